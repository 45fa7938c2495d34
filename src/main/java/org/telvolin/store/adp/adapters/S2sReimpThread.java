/*
 * Background thread that has the adapter build a re-impression URL from a flag and a base URL,
 * sends a GET to it, and logs the status code.
 */
package org.telvolin.store.adp.adapters;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;

final class S2sReimpThread extends Thread {
	private StoreS2sAdapter adapter;
	private boolean flag;
	private String url;

	S2sReimpThread(StoreS2sAdapter adapter, boolean fl, String url) {
		this.adapter = adapter;
		this.flag = fl;
		this.url = url;
	}

	public final void run() {
		// The boolean is passed as a number: true becomes 1 and false becomes 0.
		String reimpUrl = adapter.buildReImUrl(flag ? 1
				: 0, url);

		L.e("AdsMOGO SDK", "自动优化 展示地址:" + adapter + "," + reimpUrl);
		L.i("AdsMOGO SDK", "s2s reimpUrl:" + reimpUrl);
		L.i("AdsMOGO SDK", "s2s reimp statusCode:"
				+ new StoreNetWorkHelper().getStatusCodeByGetType(reimpUrl));
	}
}
