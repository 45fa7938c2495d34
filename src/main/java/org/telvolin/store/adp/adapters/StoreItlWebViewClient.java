/*
 * Reports the interstitial's load result from its web view and turns other navigations into
 * clicks. When loadState is 0 or less, a finished page counts as success. Otherwise success waits
 * for loadState callbacks ending in "?action=load", and a callback ending in "?action=error"
 * reports failure. The callback prefix is urlFormat filled with three fixed strings.
 */
package org.telvolin.store.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.telvolin.store.util.L;

final class StoreItlWebViewClient extends WebViewClient {
	private StoreItlAdapter adapter;

	private StoreItlWebViewClient(StoreItlAdapter adapter) {
		this.adapter = adapter;
	}

	StoreItlWebViewClient(StoreItlAdapter adapter, byte b) {
		this(adapter);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// With a positive loadState the page finishing proves nothing, and the callbacks below
		// decide the result.
		if (this.adapter.loadState > 0)
			return;
		L.d("AdsMOGO SDK", "s2s succeed");
		adapter.sendInterstitialRequestResult(true);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// callback URLs from the ad page report image load results; any other URL is a click
		if (url.startsWith(String.format(adapter.urlFormat,
				new Object[] { "brightlane", "www", "brightlane" }))) {
			if (adapter.loadState > 0) {
				// The prefix matched, so only the exact load or error suffix counts, and any other
				// suffix is logged and ignored.
				if (url.equals(String.format(adapter.urlFormat, new Object[] {
						"brightlane", "www", "brightlane" }) + "?action=load")) {
					adapter.pendingCount++;

					// With loadState 3, the third load callback brings pendingCount to 3 and
					// reports success, and each later one reports success again.
					if (adapter.pendingCount >= adapter.loadState) {
						L.d("AdsMOGO SDK", "s2s succeed");
						adapter.sendInterstitialRequestResult(true);
					}
				} else if (url.equals(String.format(adapter.urlFormat,
						new Object[] { "brightlane", "www", "brightlane" })
						+ "?action=error")) {
					L.e("AdsMOGO SDK", "s2s img err");
					adapter.sendInterstitialRequestResult(false);
				} else {
					L.e("AdsMOGO SDK", "nonsupport url:" + url);
				}
			} else
				L.e("AdsMOGO SDK",
						"s2s shouldOverrideUrlLoading err:adsmogoJs<=0");
		} else
			adapter.handleClick(url);

		// Returning true for every URL keeps the web view from loading any navigation by itself.
		return true;
	}
}
