/*
 * After the ad page in the WebView finishes loading, starts the adapter's background refresh for
 * that view and, when a web helper is set, sends a show log with the response's sid and adid.
 */
package org.telvolin.store.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AnMobWebViewClient extends WebViewClient {

	private AnMobAPIAdapter adapter;

	private AnMobWebViewClient(AnMobAPIAdapter out) {
		adapter = out;
	}

	// package-level entry to the private constructor; the byte is unused
	AnMobWebViewClient(AnMobAPIAdapter out, byte unused) {
		this(out);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		adapter.startBackgroundRefresh(true, view);
		if (adapter.webHelper != null) {
			adapter.webHelper.sendShowlog(adapter.adResponse.sid, adapter.adResponse.adid, "");
		}
	}

}
