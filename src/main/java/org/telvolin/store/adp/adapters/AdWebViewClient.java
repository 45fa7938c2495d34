/*
 * Intercepts every URL the ad's WebView tries to open. It always returns true, so the page itself
 * never navigates, and it reports a click to the adapter unless the ad type is 3, for which no
 * click is reported.
 */
package org.telvolin.store.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
	private BeiJingMobileApiAdapter adapter;

	private AdWebViewClient(BeiJingMobileApiAdapter bjmApiAdapter) {
		this.adapter = bjmApiAdapter;
	}

	AdWebViewClient(BeiJingMobileApiAdapter bjmApiAdapter, byte b) {
		this(bjmApiAdapter);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if ((adapter.adData != null) && (adapter.adData.getAd_type() != 3))
			adapter.handleClick();
		return true;
	}
}
