/*
 * Runnable that passes one URL to the adapter's loadBackgroundUrl, so that call can be posted to a
 * handler or run on another thread.
 */
package org.telvolin.store.adp.adapters;

final class LoadBackgroundUrlRunnable implements Runnable {

	private PublicCustomInterstitialAdapter adapter;
	
	private String url;

	
	public LoadBackgroundUrlRunnable(PublicCustomInterstitialAdapter adapter, 
			String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void run() {
		adapter.loadBackgroundUrl(url);
	}
}
