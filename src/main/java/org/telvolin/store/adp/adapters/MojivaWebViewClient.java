/*
 * Handles the web view that shows a MojivaAdapter ad. A finished load reports success with the
 * adapter's web view. Each URL the page tries to open is taken over and opened in StoreWebView,
 * with the adapter cached in SendClickSingleton under this client's toString() so that screen can
 * find it. If that launch throws, the cache entry is removed, the URL goes to an ACTION_VIEW
 * intent and reportClick is called. Errors from that fallback are only logged.
 */
package org.telvolin.store.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.util.L;

final class MojivaWebViewClient extends WebViewClient {

	private MojivaAdapter adapter;

	MojivaWebViewClient(MojivaAdapter adapter_) {
		adapter = adapter_;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		adapter.notifyAdResult(true,adapter.webView);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (adapter.activity != null && !TextUtils.isEmpty(url)) {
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

			} catch (Exception e) {
				try {
					instance.getCache().remove(id);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				} catch (Exception e1) {
					L.e("AdsMOGO SDK", "mojiva open err:" + e);
				}
			}
		}
		// True is returned even when nothing was opened, so the web view never loads the URL
		// itself.
		return true;
	}
}
