/*
 * Background thread that sends a GET to each tracking URL in turn and logs its status code. If one
 * request fails, the error is logged and the loop moves on. The adapter argument is not kept.
 */
package org.telvolin.store.adp.adapters;

import java.util.ArrayList;
import java.util.Iterator;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.Logger;

final class UrlLoadThread extends Thread {
	private ArrayList urls;

	public UrlLoadThread(BeiJingMobileApiAdapter beiJingMobileApiAdapter,
			ArrayList clickUrls) {
		this.urls = clickUrls;
	}

	@Override
	public final void run() {
		if ((this.urls == null) || (this.urls.size() <= 0))
			return;
		Iterator iterator = this.urls.iterator();
		while (iterator.hasNext()) {
			// Every element must be a String; the cast sits outside the try, so any other type
			// ends the thread.
			String url = (String) iterator.next();
			try {
				int i = new StoreNetWorkHelper().getStatusCodeByGetType(url);
				Logger.i("AdsMOGO SDK", "BeiJingMobile LoadUrl StatusCode:" + i);
			} catch (Exception e) {
				Logger.e("AdsMOGO SDK", "BeiJingMobile banner LoadUrlThread err:" + e);
			}
		}
	}
}
