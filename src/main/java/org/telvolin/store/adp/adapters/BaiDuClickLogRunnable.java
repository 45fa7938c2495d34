/*
 * Pings a click-log URL through the adapter's static ping helper on whatever thread runs it. It
 * logs the URL with the response only when one comes back.
 */
package org.telvolin.store.adp.adapters;

import org.telvolin.store.util.Logger;

final class BaiDuClickLogRunnable implements Runnable {
	 private String url;
	 private BaiDuInterstitialApiAdapter adapter;
	 
	 BaiDuClickLogRunnable(BaiDuInterstitialApiAdapter cp, String ad) {
	    url = ad;
	    adapter = cp;
	 }
	 @Override
	 public final void run() {
	    String str = BaiDuInterstitialApiAdapter.ping(adapter, this.url);
	    if (str != null)
	      Logger.d("AdsMOGO SDK", "BaiDuApiAdapter load Clklogurl:" + this.url + "," + str);
	 }
}
