/*
 * Takes a banner's results from the URLs its page navigates to. A URL starting with the fail
 * action reports failure. A URL starting with the onload action reports success only when its
 * width and height parameters both exceed 1. Any other URL is treated as a click: it opens
 * StoreWebView with the adapter cached in SendClickSingleton under this client's toString(), and
 * falls back to ACTION_VIEW and reportClick if that launch throws. onPageFinished reports nothing,
 * so results come only from these URLs.
 */
package org.telvolin.store.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.util.L;

final class SmaatoWebViewClient extends WebViewClient {
	/** The adapter. */
	private SXmXaXaXtXoAdapter adapter;

	/**
	 * Instantiates a new smaato app web view client.
	 * 
	 * @param adapter_
	 *            the smaato api adapter
	 */
	SmaatoWebViewClient(SXmXaXaXtXoAdapter adapter_) {
		adapter = adapter_;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (url.startsWith("adsmogo://banner.example/?action=fail")) {
			adapter.notifyResult(false, webView);
		} else if (url
				.startsWith("adsmogo://banner.example/?action=onload")) {
			// the page reports the size of the loaded image as query parameters
			int width = 0;
			int height = 0;
			try {
				// Each "&"-separated part is split on "="; "...onload&width=320&height=50" gives
				// width 320 and height 50, and parts with other names are skipped. A width or
				// height value that is missing or not a number throws and is reported as failure.
				String[] str = url.split("&");
				for (int i = 0; i < str.length; i++) {
					String[] str1 = str[i].split("=");
					if (str1[0].equals("width")) {
						width = Integer.parseInt(str1[1]);
					} else if (str1[0].equals("height")) {
						height = Integer.parseInt(str1[1]);
					}
				}
				L.d("AdsMOGO SDK", "smaato loading img width*height :" + width + "*" + height);
				// If either size stays at 1 or less, including 0 when the parameter is absent, no
				// result is reported at all.
				if (width > 1 && height > 1) {
					L.d("AdsMOGO SDK", "smaato success width*height :" + width + "*" + height);
					adapter.notifyResult(true, webView);
				}
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "smaato error " + e.getMessage());
				adapter.notifyResult(false, webView);
			}
		} else {
			if (adapter.activity != null) {
				SendClickSingleton instance = SendClickSingleton.getInstance();
				String id = toString();
				try {
					Intent intent = new Intent(adapter.activity, StoreWebView.class);
					Bundle b = new Bundle();
					b.putString("link", url);
					instance.getCache().put(id, adapter);
					b.putString("sendClickSingleton", id);
					intent.putExtras(b);
					adapter.activity.startActivity(intent);
				} catch (Exception e1) {
					instance.getCache().remove(id);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				}
			}
		}
		// Every branch returns true, so the web view never loads these URLs itself.
		return true;
	}
}
