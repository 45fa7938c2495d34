package org.telvolin.store.adp.adapters;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class StoreItlResultHandler extends Handler {
	private StoreItlAdapter adapter;
	StoreItlResultHandler(StoreItlAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The answer is the S2S XML; no answer, or one that does not parse, is a failed request.
		if (msg.what == StoreItlAdapter.ItlRequestS2sSucceed) {
			try {
				adapter.adResponse = adapter.parseS2sXml((String) msg.obj);
			} catch (Exception e) {
				adapter.adResponse = null;
			}
		}
		if (msg.what != StoreItlAdapter.ItlRequestS2sSucceed || adapter.adResponse == null) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		// A page ad is ready once its web view has loaded; a video (type 8) plays from its URL.
		if (adapter.adResponse.getVideoType() != 8) {
			adapter.s2sShowApiAd();
			return;
		}
		// Only ad types 1027 and 2027 with a non-empty ad id copy that id into the ration's nid
		// before success is reported.
		if (!TextUtils.isEmpty(adapter.adResponse.getAdid())&&(adapter.adResponse.getType()==1027|| adapter.adResponse.getType() == 2027)) {
			adapter.getRation().nid=adapter.adResponse.getAdid();
		}
		adapter.sendInterstitialRequestResult(true);
	}

}
