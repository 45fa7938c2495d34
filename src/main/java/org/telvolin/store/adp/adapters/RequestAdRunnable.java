package org.telvolin.store.adp.adapters;

/** Asks the API for the interstitial, on the config's scheduler. */
final class RequestAdRunnable implements Runnable {
	private final BaiDuInterstitialApiAdapter adapter;

	RequestAdRunnable(BaiDuInterstitialApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		BaiDuInterstitialApiAdapter.requestAd(adapter);
	}
}
