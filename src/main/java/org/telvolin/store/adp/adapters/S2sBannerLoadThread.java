/*
 * Background thread that sends a GET to each URL in its list and only logs the status code. The
 * adapter argument is not kept.
 */
package org.telvolin.store.adp.adapters;

import java.util.ArrayList;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;

final class S2sBannerLoadThread extends Thread {
	private ArrayList urls;

	public S2sBannerLoadThread(StoreAdapter adapter, ArrayList list) {
		this.urls = list;
	}

	public final void run() {
		if ((this.urls != null) && (this.urls.size() > 0))
			for (Object url : this.urls)
				try {
					String urlStr = (String) url;
					L.i("AdsMOGO SDK", "banner LoadUrl ：" + urlStr);
					L.i(
							"AdsMOGO SDK",
							"LoadUrl StatusCode:"
									+ new StoreNetWorkHelper()
											.getStatusCodeByGetType(urlStr));
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "s2s banner LoadUrlThread err:"
							+ e);
				}
	}
}
