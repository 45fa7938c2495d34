package org.telvolin.store.itl;

import org.telvolin.store.model.obj.Ration;

/**
 * Builds and requests the adapter of one ration on the interstitial's handler thread.
 */
final class BuildAdapterRunnable implements Runnable {
	private StoreInterstitialCore core;
	private Ration ration;

	BuildAdapterRunnable(StoreInterstitialCore core, Ration ration) {
		this.core = core;
		this.ration = ration;
	}

	@Override
	public final void run() {
		// Until it runs, a queued runnable holds the core and the ration strongly.
		StoreInterstitialCore.buildAndRequestAdapter(core, ration);
	}
}
