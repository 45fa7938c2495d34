package org.telvolin.store.adp.adapters;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;

/**
 * Reports a click on the S2S banner to the S2S server's click URL
 * (api2./clk/323/{appid}/{sid}/{type}).
 */
final class SendCountThread extends Thread {
	private StoreS2sAdapter adapter;

	SendCountThread(StoreS2sAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		String url = adapter.getClickUrl();
		// Without a click URL nothing is reported. The status code is only logged.
		if (url == null) {
			return;
		}
		L.v(L.TAG, "s2s click url:" + url + " StatusCode:"
				+ new StoreNetWorkHelper().getStatusCodeByGetType(url));
	}
}
