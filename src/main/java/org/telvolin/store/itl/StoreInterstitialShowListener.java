/*
 * Callback for the point at which an interstitial has been shown successfully.
 */
package org.telvolin.store.itl;

public interface StoreInterstitialShowListener {

	/**
	 * 展示成功之后
	 */
	public void onInterstitialShowed();
	
}
