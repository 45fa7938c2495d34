/*
 * Background thread that sends a GET request to each URL in the list in turn and logs each status
 * code or error.
 */
package org.telvolin.store.adp.adapters;

import java.util.ArrayList;
import java.util.Iterator;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;

final class LoadUrlThread extends Thread {
	private ArrayList urls;

	public LoadUrlThread(BeiJingMobileInterstitialApiAdapter adapter, ArrayList list) {
		urls = list;
	}

	@Override
	public final void run() {
		// A null or empty list ends the thread at once.
		if (urls == null || urls.size() <= 0)
			return;
		for (Iterator it = urls.iterator(); it.hasNext();) {
				String url = (String) it.next();
			// Each URL gets its own helper, and an exception is logged without stopping the
			// remaining URLs.
			try {
				StoreNetWorkHelper helper = new StoreNetWorkHelper();
				L.i("AdsMOGO SDK", "BeiJingMobile LoadUrl StatusCode:" + helper.getStatusCodeByGetType(url));
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "BeiJingMobile banner LoadUrlThread err:" + e);
			}
		}
	}
}
