/*
 * WebView client for the interstitial. When the config's ad type is 128, it reports success once
 * the page loads. It routes every link the page opens into the in-app StoreWebView activity,
 * passing along a SendClickSingleton cache key built from this client's toString. If that launch
 * fails, the cache entry is removed, the link goes to a plain ACTION_VIEW intent, and the click is
 * reported here.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;

final class LmMobInterstitialWebViewClient extends WebViewClient {

	private LXmXMXoXbInterstitialAPIAdapter adapter;

	private LmMobInterstitialWebViewClient(LXmXMXoXbInterstitialAPIAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/**
	 * The byte argument is never read; it only picks this package-visible constructor.
	 */
	LmMobInterstitialWebViewClient(LXmXMXoXbInterstitialAPIAdapter adapter, byte marker) {
		this(adapter);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if(this.adapter.configCenter.getAdType() == 128){
			this.adapter.sendInterstitialRequestResult(true);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String view) {

		WeakReference<Activity> mogoReference = adapter.configInterface.getActivityReference();
		Activity activity=null;
		if (mogoReference == null) {
			// Returning true stops the WebView from navigating, even when no activity is left to
			// open the link.
			return true;
		}
		else {
			activity = (Activity) mogoReference.get();
			if (activity == null) {
				return true;
			}
		}
		if (activity == null) {
			return true;
		}
		SendClickSingleton.getInstance();
		// the click cache is keyed by this client's own identity string
		String sendClickSingletonKey = toString();
		try {
			Intent adIntent = new Intent(activity, StoreWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", view);
			SendClickSingleton.getCache().put(sendClickSingletonKey, adapter);
			bundle.putString("sendClickSingleton", sendClickSingletonKey);
			adIntent.putExtras(bundle);
			activity.startActivity(adIntent);
		} catch (Exception e) {
			SendClickSingleton.getCache().remove(sendClickSingletonKey);
			Intent adIntent = new Intent();
			adIntent.setAction(Intent.ACTION_VIEW);
			adIntent.setData(Uri.parse(view));
			activity.startActivity(adIntent);
			adapter.reportClick();
		}
		return true;
	}
}
