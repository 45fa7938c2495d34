/*
 * Chrome client that copies page-load progress into the StoreWebView's progress bar, shows the bar
 * while loading unless the view is paused, and calls finishProgress at 100.
 */
package org.telvolin.store.adview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	private StoreWebView webView;
	
	ProgressChromeClient(StoreWebView webView){
		this.webView = webView;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// A progress of 0 is skipped, which leaves the bar as it was.
		if (newProgress > 0){
			this.webView.progressBar.setProgress(newProgress);
			if (newProgress < 100) {
				if (!this.webView.paused){
					StoreWebView.showProgress(this.webView);
				}
			} else {
				StoreWebView.finishProgress(this.webView);
			}
		}
		super.onProgressChanged(view, newProgress);
	}
}
