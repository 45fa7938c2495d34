package org.telvolin.store.itl;

/**
 * How an interstitial adapter tells its core that the ad went away.
 */
public interface StoreInterstitialCloseedListener {
	/** The user closed the ad. */
	public void onInterstitialCloseed();

	/** The ad closed itself, for example when its countdown ran out. */
	public void onInterstitialAutomaticClosingCloseed();

	/** The ad can no longer be shown and the next one is due. */
	public void onInterstitialEnd();
}
