/*
 * Banner WebView client. When the config's ad type is 2, a finished page is reported through
 * notifyAdResult together with the loaded WebView. Each link is opened in StoreWebView, with the
 * adapter cached in SendClickSingleton under this client's toString key.
 */
package org.telvolin.store.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;

final class LmMobWebViewClient extends WebViewClient {

	private LXmXMXoXbAPIAdapter adapter;

	private LmMobWebViewClient(LXmXMXoXbAPIAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	LmMobWebViewClient(LXmXMXoXbAPIAdapter adapter, byte marker) {
		this(adapter);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if(this.adapter.configCenter.getAdType() == 2){
			this.adapter.notifyAdResult(true, view);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String view) {
		// With no activity the link is dropped, and returning true keeps the WebView from loading
		// it itself.
		if (adapter.activity == null) {
			return true;
		}
		SendClickSingleton.getInstance();
		// the click cache is keyed by this client's own identity string
		String sendClickSingletonKey = toString();
		try {
			Intent adIntent = new Intent(adapter.activity, StoreWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", view);
			SendClickSingleton.getCache().put(sendClickSingletonKey, adapter);
			bundle.putString("sendClickSingleton", sendClickSingletonKey);
			adIntent.putExtras(bundle);
			adapter.activity.startActivity(adIntent);
		} catch (Exception e) {
			// If StoreWebView cannot be started, the cache entry is removed so it does not linger.
			// The link then goes to the system viewer, and the click is reported from here.
			SendClickSingleton.getCache().remove(sendClickSingletonKey);
			Intent adIntent = new Intent();
			adIntent.setAction(Intent.ACTION_VIEW);
			adIntent.setData(Uri.parse(view));
			adapter.activity.startActivity(adIntent);
			adapter.reportClick();
		}
		return true;
	}
}
