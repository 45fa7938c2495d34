package org.telvolin.store.adp.adapters;

/**
 * Builds and loads the S2S interstitial's web view on the main thread, once its answer is parsed.
 */
final class S2sShowRunnable implements Runnable {
	private StoreItlAdapter adapter;

	S2sShowRunnable(StoreItlAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		// Must run on the main thread, because it builds and loads a web view.
		adapter.loadS2sWebView();
	}
}
