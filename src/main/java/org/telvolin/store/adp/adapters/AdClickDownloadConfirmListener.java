package org.telvolin.store.adp.adapters;

import android.content.DialogInterface;
import android.content.Intent;

import org.telvolin.store.controller.service.UpdateService;

/**
 * The download confirm of the API's app ad: the download service fetches the ad's APK
 * (adclickurl2), and the click is counted.
 */
final class AdClickDownloadConfirmListener implements DialogInterface.OnClickListener {
	private final AdClickWebViewClient client;

	AdClickDownloadConfirmListener(AdClickWebViewClient client) {
		this.client = client;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The service gets the adapter's activity as context. The click is counted only after
		// startService returns, so a throwing start skips the count.
		Intent intent = new Intent(client.adapter.activity, UpdateService.class);
		intent.putExtra("mogo_title", "APK");
		intent.putExtra("mogo_link", client.adapter.ad.getAdclickurl2());
		client.adapter.activity.startService(intent);
		client.adapter.reportClick();
	}
}
