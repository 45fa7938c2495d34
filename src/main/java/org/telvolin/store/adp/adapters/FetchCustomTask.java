package org.telvolin.store.adp.adapters;

import org.telvolin.store.util.L;

/**
 * Fetches the house ad on its own thread, then renders it; no ad ends the request as failed.
 */
final class FetchCustomTask implements Runnable {
	private PublicCustomAdapter adapter;

	FetchCustomTask(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.customAd = adapter.fetchCustomAd(adapter.getRation().nid, adapter.getRation().type);
		// A null ad reports failure with no view. Otherwise renderAd shows the ad stored just
		// above.
		if (adapter.customAd == null) {
			L.w(L.TAG, "fetchCustomAd fail customAd is null");
			adapter.notifyAdResult(false, null);
		} else {
			adapter.renderAd();
		}
	}
}
