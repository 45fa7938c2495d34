package org.telvolin.store.adp.adapters;

/**
 * A plain Runnable, not a TimerTask. It only forwards to closeTimeoutCallback.
 */
final class BaiDuCloseTimeoutTask implements Runnable {

	private BaiDuInterstitialApiAdapter adapter;

	BaiDuCloseTimeoutTask(BaiDuInterstitialApiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.closeInterstitialAD();
	}

}
