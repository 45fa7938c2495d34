/*
 * When the full-screen dialog's page finishes loading, notifies its web-loaded listener if one is
 * set, then starts the dialog's countdown, so the countdown begins only after content has loaded.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FsWebViewClient extends WebViewClient {
	private FsDialog fsDialog;
	
	FsWebViewClient(FsDialog fsDialog) {
		this.fsDialog = fsDialog;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (fsDialog.mAdWebLoadedListener != null) {
			fsDialog.mAdWebLoadedListener.onWebViewLoadFinished();
		}
		fsDialog.countDowntimer.start();
	}
}
