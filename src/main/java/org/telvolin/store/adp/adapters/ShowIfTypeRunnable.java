/*
 * Runnable that shows the ad only when the ad entity's type is 128; for any other type, running it
 * does nothing.
 */
package org.telvolin.store.adp.adapters;

final class ShowIfTypeRunnable implements Runnable{

	private PublicCustomInterstitialAdapter adapter;
	
	ShowIfTypeRunnable(PublicCustomInterstitialAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void run() {
		if (adapter.adEntity.getAdType() == 128) {
			adapter.showAd();
		}
	}
}
