/*
 * Sends one GET report of a touch point from its own thread, so the caller does not wait on the
 * network; the status code goes only into the debug line.
 */
package org.telvolin.store.adp.adapters;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;

/**
 * Reports where a two-click house ad was first touched:
 * imp./pclk/323/{appid}/{type}/{nid}?cp=x,y.
 */
final class ClickPositionThread extends Thread {
	private PublicCustomAdapter adapter;
	private int x;
	private int y;

	ClickPositionThread(PublicCustomAdapter adapter, int x, int y) {
		this.adapter = adapter;
		this.x = x;
		this.y = y;
	}

	@Override
	public final void run() {
		// The template is filled in this order: 323, the app id, the ration type, nid, then the
		// point; x 12 and y 30 give the text 12,30.
		String url = String.format(adapter.buildImpressionUrl(), Integer.valueOf(323),
				adapter.configCenter.getAppid(), Integer.valueOf(adapter.getRation().type), adapter.getRation().nid,
				x + "," + y);
		L.i(L.TAG, "tow Click url:" + url + ",StatusCode:"
				+ new StoreNetWorkHelper().getStatusCodeByGetType(url));
	}
}
