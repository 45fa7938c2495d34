/*
 * Web view client that routes each navigation through StoreWebView.handleUrl and notifies the
 * store view when a page finishes loading.
 */
package org.telvolin.store.adview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class StoreLinkWebViewClient extends WebViewClient {
	private StoreWebView webView;
	StoreLinkWebViewClient(StoreWebView webView){
		this.webView = webView;
	}
	
	@Override
	public final void onPageFinished(WebView webView, String url) {
		this.webView.notifyPageComplete();
		super.onPageFinished(webView, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 0: handled by the store view, 1: let the WebView load it, otherwise default handling
		int flag = this.webView.handleUrl(url);
		switch (flag) {
		case 0:
			return true;
		case 1:
			return false;
		}
		// Any other code falls back to WebViewClient's default, which returns false and so lets
		// the WebView load the URL.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
