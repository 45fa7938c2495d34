/*
 * Dialog confirm handler that starts the app download described by the adapter's publicCustom
 * record, then reports a click and an impression and ends the download flow.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.content.DialogInterface;

import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.util.StoreUtilTool;

final class DownloadClickListener implements DialogInterface.OnClickListener {

	DownloadClickListener(PublicCustomInterstitialAdapter adapter) {
		this.adapter = adapter;
	}

	private PublicCustomInterstitialAdapter adapter;

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Activity activity = null;
		// Any failure while resolving the activity through the weak references, such as a cleared
		// reference, leaves activity null.
		try {
			activity = (Activity) ((StoreConfigInterface) adapter.adsMogoConfigInterfaceReference.get())
					.getActivityReference().get();
		} catch (Exception e) {}
		
		// Without a live activity nothing is started or reported.
		if(activity != null){
			int promptInstall = adapter.publicCustom.promptInstall;
			int type =adapter.getRation().type;
			
			String cid = adapter.publicCustom.cid;
			
			StoreUtilTool.startDownload(promptInstall,
					adapter.publicCustom.link,adapter.publicCustom.appName,activity,
					adapter.publicCustom.cpapkg,adapter.publicCustom.cpaiurl,
					adapter.publicCustom.cparurl,adapter.publicCustom.cpadurl
					);
			// Reporting happens only after startDownload returns, in the order click, impression,
			// then finishDownload.
			adapter.reportClick();
			adapter.reportImpressions(adapter.getRation().type);
			adapter.finishDownload();
		}
	}
}
