/*
 * Runnable that builds an AudienceSender for the given StoreInterstitial and calls sendAudience
 * once per run, holding the interstitial strongly until the task is dropped.
 */
package org.telvolin.store.itl;

import org.telvolin.store.controller.audience.AudienceSender;

/**
 * 开始加载AudienceSender
 */
final class InterstitialLoadTask implements Runnable {

	/**
	 * Instance of StoreInterstitial.
	 */
	private StoreInterstitial interstitial;

	InterstitialLoadTask(StoreInterstitial interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public final void run() {
		AudienceSender audienceSender = new AudienceSender(interstitial);
		audienceSender.sendAudience();
	}

}
