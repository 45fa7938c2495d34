/*
 * Timer task that, when it fires, cancels the adapter's close timer and then reports the
 * interstitial as closed with a false flag, covering shows for which no close notification
 * arrives.
 */
package org.telvolin.store.adp;

import java.util.TimerTask;

import org.telvolin.store.util.L;

final class InterstitialCloseTimeoutTask extends TimerTask {
	
	private StoreInterstitialCustomEventPlatformAdapter adapter;

	InterstitialCloseTimeoutTask(StoreInterstitialCustomEventPlatformAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform colseedTimeOut");
		adapter.shutdownCloseTimer();
		adapter.sendInterstitialCloseed(false);
	}

}
