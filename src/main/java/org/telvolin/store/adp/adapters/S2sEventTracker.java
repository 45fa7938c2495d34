package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Show tracking of the S2S ad types that are themselves mediated (1039, 2039, 1051, 2051):
 * their show is logged back to the S2S server under their session and ad ids.
 */
final class S2sEventTracker {
	private StoreS2sAdapter adapter;

	S2sEventTracker(StoreS2sAdapter adapter, Activity activity, WebView webView) {
		this.adapter = adapter;
	}

	/** Logs the show: api2./req/323/{appid}/{sid}/1/{ssid}/{adid}{extra}. */
	final void sendShowlog(String ssid, String adid, String extra) {
		// extra is appended right after the ad id, so it must begin with its own separator.
		new S2sReimpThread(adapter, true, "/" + ssid + "/" + adid + extra).start();
	}
}
