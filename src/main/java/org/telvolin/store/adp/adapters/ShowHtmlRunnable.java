/*
 * Runnable that passes one URL to the adapter's showHtml, so the call can be posted to a handler
 * or thread.
 */
package org.telvolin.store.adp.adapters;

final class ShowHtmlRunnable implements Runnable {

	private PublicCustomInterstitialAdapter adapter;
	
	private String url;

	
	public ShowHtmlRunnable(PublicCustomInterstitialAdapter adapter, 
			String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void run() {
		adapter.showHtml(url);
	}
}
