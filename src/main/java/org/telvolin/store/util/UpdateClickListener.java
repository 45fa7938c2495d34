package org.telvolin.store.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import org.telvolin.store.controller.service.UpdateService;
import org.telvolin.store.model.obj.UpdateInfo;

/**
 * Click listener of the update dialog that starts downloading the update.
 */
final class UpdateClickListener implements DialogInterface.OnClickListener {
	
	/** The handler. */
	private UpdateHandler handler;
	
	/** The update. */
	private UpdateInfo update;

	/**
	 * Instantiates a new update click listener.
	 *
	 * @param remind the remind
	 * @param update the update
	 */
	UpdateClickListener(UpdateHandler remind, UpdateInfo update) {
		this.handler = remind;
		this.update = update;
	}
	
	/**
	 * On click Download APK.
	 *
	 * @param dialog the dialog
	 * @param which the which
	 */
	public final void onClick(DialogInterface dialog, int which) { 
	    // remind.updateUrl holds the download label UpdateHandler set before showing the dialog,
	    // so this shows the quoted app name followed by that label.
	    Toast.makeText(handler.remind.activity, "\"" + update.appName + "\"" + handler.remind.updateUrl, Toast.LENGTH_SHORT).show();
	    final Intent updateIntent = new Intent(handler.remind.activity, UpdateService.class);
	    updateIntent.putExtra("mogo_title", update.appName);
	    updateIntent.putExtra("mogo_link", update.download_url);
	    // The service gets the app name and download link as extras.
	    handler.remind.activity.startService(updateIntent);
    }
}
