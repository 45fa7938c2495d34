package org.telvolin.store.itl;

import org.telvolin.store.model.obj.Ration;

final class InterstitialRationTask implements Runnable {

	/**
	 * Instance of StoreInterstitialCore.
	 */
	private StoreInterstitialCore core;
	
	/**
	 * Instance of Ration.
	 */
	private Ration ration;
	
	/**
	 * 
	 * Creates an instance of InterstitialRationTask.
	 * 
	 * @param interstitialCore
	 * @param ration
	 */
	public InterstitialRationTask(StoreInterstitialCore interstitialCore,
			Ration ration) {
		this.core = interstitialCore;
		this.ration = ration;
	}
	
	/**
	 * Reports the fixed ration to the core as shown. Both are bound when the task is built.
	 */
	@Override
	public final void run() {
		core.onShowSucceed(ration);
	}
}
