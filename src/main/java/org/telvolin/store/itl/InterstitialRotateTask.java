/*
 * TimerTask that calls StoreInterstitialCore.requestNextRation for the given core, using the
 * adapter index fixed at construction.
 */
package org.telvolin.store.itl;

import java.util.TimerTask;

import org.telvolin.store.util.L;

final class InterstitialRotateTask extends TimerTask {

	private StoreInterstitialCore core;
	private int index = 0;
	
	/**
	 * 
	 * Creates an instance of InterstitialRotateTask.
	 * 
	 * @param interstitialCore
	 * @param interstitialAdapterIndex
	 */
	public InterstitialRotateTask(StoreInterstitialCore interstitialCore, int interstitialAdapterIndex) {
		this.core = interstitialCore;
		this.index = interstitialAdapterIndex;
	}
	
	@Override
	public final void run() {
		// Exceptions are caught because one that escaped run would end the Timer thread and cancel
		// the Timer's other tasks.
		try {
			StoreInterstitialCore.requestNextRation(core, index);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "full or video Core RotateTimerTask err:"+e);
		}
	}
}
