/*
 * Background thread that sends a GET to the interstitial adapter's click URL, together with a map
 * holding a fixed auth key and a signature, and logs the status code.
 */
package org.telvolin.store.adp.adapters;

import java.util.HashMap;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.StoreUtilTool;
import org.telvolin.store.util.L;

final class S2sClickThread extends Thread {
	private StoreItlAdapter adapter;

	S2sClickThread(StoreItlAdapter adapter) {
		this.adapter = adapter;
	}

	public final void run() {
		String url = adapter.getClickUrl();
		L.e("AdsMOGO SDK", "自动优化 点击地址:" + url + "," + adapter.hashCode());
		L.v("AdsMOGO SDK", "s2s click url:" + url);
		HashMap map = new HashMap();
		map.put("AuthKey", "mogo_sdk");

		// The signature is the MD5 of these six values joined as text in this order. Changing the
		// order or any value changes the digest.
		String encryptionStr = "323"
				+ adapter.horizontal
				+ adapter.getRation().type
				+ adapter.adResponse.getSid()
				+ adapter.appId
				+ adapter.clickCounted;

		map.put("Signature",
				StoreUtilTool.md5(encryptionStr));
		L.v("AdsMOGO SDK", "s2s send StatusCode:"
				+ new StoreNetWorkHelper().getStatusCodeByGetType(url,
						map));
	}
}
