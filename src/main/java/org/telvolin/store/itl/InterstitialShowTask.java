package org.telvolin.store.itl;

import org.telvolin.store.adp.StoreAdapter;

/**
 * Ad display task.
 */
final class InterstitialShowTask implements Runnable {

	/**
	 * Instance of StoreInterstitialCore.
	 */
	private StoreInterstitialCore core;
	
	/**
	 * Adapter that shows the ad.
	 */
	private StoreAdapter adapter;
	
	/**
	 * 
	 * Creates an instance of InterstitialShowTask.
	 * 
	 * @param interstitialCore
	 * @param storeAdapter
	 */
	InterstitialShowTask(StoreInterstitialCore interstitialCore, StoreAdapter storeAdapter) {
		this.core = interstitialCore;
		this.adapter = storeAdapter;
	}
	
	/**
	 * Config type 128, set for adType 1 in InterstitialInfoTask, shows an interstitial. Any other
	 * type starts video playback.
	 */
	@Override
	public final void run() {
		if (core.interstitial.getStoreConfigCenter().getAdType() == 128) {
			adapter.showInterstitialAd();
		} else {
			adapter.startVideo();
		}
		
	}
}
