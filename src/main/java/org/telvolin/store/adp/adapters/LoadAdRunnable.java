package org.telvolin.store.adp.adapters;

/** Shows the parsed ad in the adapter's web view, on the main thread. */
final class LoadAdRunnable implements Runnable {
	private final BaiDuInterstitialApiAdapter adapter;

	LoadAdRunnable(BaiDuInterstitialApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// Runs on the main thread, because loading touches the adapter's web view.
		BaiDuInterstitialApiAdapter.loadAd(adapter, adapter.adInfo);
	}
}
