/*
 * Handler that calls showAd for every message it receives, ignoring what. Sending any message from
 * another thread therefore shows the ad on the thread whose looper this handler was created with.
 */
package org.telvolin.store.adp.adapters;

import android.os.Handler;
import android.os.Message;

final class ShowAdHandler extends Handler{
	
	ShowAdHandler(PublicCustomInterstitialAdapter adapter){
		super();
		this.adapter = adapter;
	}
	
	private PublicCustomInterstitialAdapter adapter;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		adapter.showAd();
	}
	
}
