/*
 * Positive-button handler for the download confirmation dialog built in
 * AdEventListener.downloadApp. It passes the URL to UpdateService and reports the click through
 * the adapter; if starting the service throws, it opens the URL with an ACTION_VIEW intent instead
 * and still reports the click.
 */
package org.telvolin.store.adp.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.telvolin.store.controller.service.UpdateService;
import org.telvolin.store.util.L;

/**
 * 文件下载提示框--->确定功能
 */
final class AdEventDownloadConfirmListener implements DialogInterface.OnClickListener {

	private String downloadUrl;
	private AdEventListener adListener;

	AdEventDownloadConfirmListener(AdEventListener adListener,String downloadUrl) {
		this.adListener = adListener;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent(adListener.adapter.activity,
					UpdateService.class);
			intent.putExtra("mogo_title", "APK");
			intent.putExtra("mogo_link", downloadUrl);
			intent.putExtra("isAXdXuXu", true);
			adListener.adapter.activity.startService(intent);
			adListener.adapter.reportClick();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "adsmogo not UpdateService");
			// Fallback path: the system picks an app to view the URL, so the click is counted on
			// both paths.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(downloadUrl);
			intent.setData(uri);
			adListener.adapter.activity.startActivity(intent);
			adListener.adapter.reportClick();
		}
	}
}
