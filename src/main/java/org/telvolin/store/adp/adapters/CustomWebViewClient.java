package org.telvolin.store.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of the house banner. An HTML ad (type 6) is ready when its page has loaded;
 * image ads report through the page's image callbacks instead. The page never navigates
 * itself: a click is the adapter's.
 */
final class CustomWebViewClient extends WebViewClient {
	private PublicCustomAdapter adapter;

	CustomWebViewClient(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Only an HTML ad (type 6) reports on page load. Image ads report from their image
		// callback.
		if (adapter.customAd != null && adapter.customAd.type == 6) {
			adapter.notifyAdResult(true, view);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true keeps every link in the page from loading in this WebView.
		return true;
	}
}
