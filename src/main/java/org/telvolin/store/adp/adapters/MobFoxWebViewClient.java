/*
 * Handles the web view that shows a MobFoxBannerApiAdapter ad. A finished load reports success
 * with the adapter's web view. Any navigation opens the click URL from adapter.adResponse rather
 * than the URL the page asked for. Click types ending in "inapp" open StoreWebView with the
 * adapter cached in SendClickSingleton under this client's toString(), and fall back to
 * ACTION_VIEW plus reportClick if that launch throws. Other click types go straight to ACTION_VIEW
 * and reportClick.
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

final class MobFoxWebViewClient extends WebViewClient {
	private MobFoxBannerApiAdapter adapter;

	MobFoxWebViewClient(MobFoxBannerApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		adapter.notifyAdResult(true, adapter.webView);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Nothing opens without an activity, a parsed response and a click URL, but true is still
		// returned, so the page never navigates itself.
		if (adapter.activity != null && adapter.adResponse != null
				&& !TextUtils.isEmpty(adapter.adResponse.getClickurl())) {
			if (adapter.adResponse.getClicktype().endsWith("inapp")) {
				String id;
				SendClickSingleton instance = SendClickSingleton.getInstance();
				id = this.toString();
				try {
					Intent intent = new Intent(adapter.activity,
							StoreWebView.class);
					Bundle b = new Bundle();
					b.putString("link", adapter.adResponse.getClickurl());
					instance.getCache().put(id, adapter);
					b.putString("sendClickSingleton", id);
					intent.putExtras(b);
					adapter.activity.startActivity(intent);

				} catch (Exception e) {
					instance.getCache().remove(id);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(adapter.adResponse
							.getClickurl()));
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				}
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(adapter.adResponse
						.getClickurl()));
				adapter.activity.startActivity(intent);
				adapter.reportClick();
			}

		}
		return true;
	}
}
