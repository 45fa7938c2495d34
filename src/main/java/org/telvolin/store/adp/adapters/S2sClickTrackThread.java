/*
 * Background thread that fills the adapter's click-tracking URL template and sends a GET to it,
 * logging only the status code.
 */
package org.telvolin.store.adp.adapters;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;

final class S2sClickTrackThread extends Thread {
	private StoreS2sAdapter adapter;
	private int x;
	private int y;

	S2sClickTrackThread(StoreS2sAdapter adapter, int x, int y) {
		this.adapter = adapter;
		this.x = x;
		this.y = y;
	}

	public final void run() {
		// The template needs five placeholders in this order. A touch at 12,40 gives "12,40" as
		// the last argument.
		String url = String.format(adapter.getPclkUrl(),
				new Object[] { Integer.valueOf(323),
						adapter.configCenter.getAppid(),
						Integer.valueOf(adapter.getRation().type),
						adapter.getRation().nid, x + "," + y });

		L.i("AdsMOGO SDK", "tow Click url:" + url + ",StatusCode:"
				+ new StoreNetWorkHelper().getStatusCodeByGetType(url));
	}
}
