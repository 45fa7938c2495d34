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
		// Only ad types 1027 and 2027 with a non-empty ad id copy that id into the ration's nid
		// before success is reported.
		if (!TextUtils.isEmpty(adapter.adResponse.getAdid())&&(adapter.adResponse.getType()==1027|| adapter.adResponse.getType() == 2027)) {
			adapter.getRation().nid=adapter.adResponse.getAdid();
		}
		adapter.sendInterstitialRequestResult(true);
	}

}
