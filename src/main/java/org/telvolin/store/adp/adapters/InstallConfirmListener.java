package org.telvolin.store.adp.adapters;

import android.content.DialogInterface;

import org.telvolin.store.util.StoreUtilTool;

/**
 * The "download?" dialog's confirm button: starts the house ad's download, then counts the
 * click and records the app for the duplicate check.
 */
final class InstallConfirmListener implements DialogInterface.OnClickListener {
	private PublicCustomAdapter adapter;

	InstallConfirmListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The download starts first, then the click is reported and the app recorded. customAd
		// must still be set when the dialog is confirmed.
		StoreUtilTool.startDownload(adapter.customAd.promptInstall, adapter.customAd.link,
				adapter.customAd.appName, adapter.activity, adapter.customAd.cpapkg, adapter.customAd.cpaiurl,
				adapter.customAd.cparurl, adapter.customAd.cpadurl);
		adapter.reportClick();
		adapter.checkRepeat();
	}
}
