/*
 * WebView client for the public custom interstitial. On page load, a type 6 record with ad type
 * 128 triggers showAd. Any link the page tries to open is blocked; before that, the video is
 * closed when the ad type is 128 and the record is not type 6.
 */
package org.telvolin.store.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PublicCustomWebViewClient extends WebViewClient {

	private PublicCustomInterstitialAdapter adapter;

	private PublicCustomWebViewClient(
			PublicCustomInterstitialAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	PublicCustomWebViewClient(
			PublicCustomInterstitialAdapter adapter, byte marker) {
		this(adapter);
	}
	
    @Override  
    public void onPageFinished(WebView view, String url) {
    	if (adapter.publicCustom.type == 6 && adapter.adEntity.getAdType() == 128) {
			adapter.showAd();
		}
    	
    }

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (adapter.adEntity.getAdType() == 128) {
			if(adapter.publicCustom != null){
				if(adapter.publicCustom.type != 6){
					adapter.closeVideo();
				}
			}
		}
		// Returning true always keeps the WebView on its current page.
		return true;
	}
}
