/*
 * When run, passes its stored URL and adapter to BeiJingMobileApiAdapter.createWebView and does
 * nothing else.
 */
package org.telvolin.store.adp.adapters;

final class BeiJingMobileLoadRunnable implements Runnable {
	 private String url;
	 private BeiJingMobileApiAdapter adapter;
	 
	 public BeiJingMobileLoadRunnable(BeiJingMobileApiAdapter cp, String ad) {

	    this.url = ad;
	    this.adapter = cp;
	 }
	 @Override
	 public final void run() {
	    BeiJingMobileApiAdapter.createWebView(this.adapter, this.url);
	 }
}
