/*
 * Handles the messages UpdateCheckTask posts: on this handler's thread, what 1 shows an update
 * dialog and what 2 passes the UpdateInfo to the registered listener, while other codes are
 * ignored. Dialog labels are Chinese when the country code is "cn" and English otherwise.
 * remind.updateUrl is set to the download-started text, which UpdateClickListener later shows in a
 * toast.
 */
package org.telvolin.store.util;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import org.telvolin.store.controller.CountryCodeHelper;
import org.telvolin.store.model.obj.UpdateInfo;

/**
 * The Class UpdateHandler.
 */
final class UpdateHandler extends Handler {

	/** The remind. */
	final StoreAppUpdateRemind remind;
	
	/**
	 * Instantiates a new update handler.
	 *
	 * @param remind the remind
	 */
	UpdateHandler(StoreAppUpdateRemind remind){
		this.remind = remind;
	}
	
	/* 
	 * 处理UpdateHandler Message
	 */
	public final void handleMessage(final Message message) {
    	// The cast is made before the switch; a null update in case 1 makes building the dialog
    	// text throw inside the try, where it is only logged.
    	UpdateInfo update = (UpdateInfo)message.obj;
	    switch (message.what) {
		    case 1:
		    	String version = "版本名称:";
		    	String releaseDate = "发布时间:";
		    	String hasUpdate = "发现新版本应用";
		    	String updateLabel = "立即更新";
		    	String later = "以后再说";
				remind.updateUrl = "开始下载";
			    String countryFlag = CountryCodeHelper.getCountryCode(remind.activity);
			    if(!countryFlag.equals("cn")) {
			    	version = "Version:";
			    	releaseDate = "Release Date:";
			    	hasUpdate = "New Version";
			    	updateLabel = "Update";
			    	remind.updateUrl = "Downloading";
			    	later = "Remind me later";
			    }
				try {
				    String message2 = version+update.version+"\n"+releaseDate+update.date+"\n\n"+update.description;
				    // The positive button starts the download through UpdateClickListener, and the
				    // null negative listener just dismisses the dialog.
				    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(remind.activity).
						    setTitle(hasUpdate).setMessage(message2).
						    setPositiveButton(updateLabel, new UpdateClickListener(this, update))
						    .setNegativeButton(later, null);
				    alertDialogBuilder.show();
				} catch (Exception e) {
				    L.e("StoreLog", "Show Update Dialog", e);
				}

				break;
		    case 2:
				// Without a listener, or with a null update, nothing is delivered.
				if (remind.updateListener != null) {
				    if(update != null) {
						remind.updateListener.onAppUpdateRemindReturnedInfo(update);
				    } else {
						L.e("StoreLog", "update is null");
				    }
				}
				break;
	    }
	}
}
