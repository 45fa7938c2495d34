package org.telvolin.store.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreUtilTool;

/**
 * Asks the Mojiva API for a 320x50 banner of the ration's zone (its key); the answer is the ad's
 * HTML, shown on the main thread. An empty answer fails the request.
 */
final class MojivaRequestTask implements Runnable {
	private final MojivaAdapter adapter;

	MojivaRequestTask(MojivaAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		String html = null;
		try {
			String androidId = GetUserInfo.getAndroidId(adapter.activity);
			// The arguments must keep the template's order: zone key, IP, user agent, IMEI, MAC
			// id, MD5 of the Android id, the id itself, three fixed flags, the 320x50 size, 1, and
			// the timeout in seconds (10000 ms gives 10).
			String url = String.format(adapter.requestUrlTemplate, adapter.getRation().key, GetUserInfo.getIpAddress(),
					adapter.userAgent, GetUserInfo.getImei(adapter.activity), GetUserInfo.getIDByMAC(adapter.activity),
					StoreUtilTool.md5(androidId), androidId, "1", "3", "2", 320, 50, 1, MojivaAdapter.TIMEOUT_TIME / 1000);
			html = new StoreNetWorkHelper(MojivaAdapter.TIMEOUT_TIME).getContentByGetType(url);
		} catch (Exception e) {
			L.e(L.TAG, "mojiva request err:" + e);
		}
		Handler handler = adapter.configInterface.getHandler();
		// A failed request, a blank or whitespace-only answer, or a missing main-thread handler
		// all end as a failure with no view.
		if (TextUtils.isEmpty(html) || TextUtils.isEmpty(html.trim()) || handler == null) {
			adapter.notifyAdResult(false, null);
		} else {
			handler.post(new MojivaLoadRunnable(adapter, html));
		}
	}
}
