package org.telvolin.store.model;

/**
 * The adapter classes of one network type, as StoreUtilTool.getPlatformInfo fills them in and
 * StoreHelper.getNetworkAdapter reads them. A *Type is 0 for the SDK adapter, 1 for the API
 * adapter, 2 for the SDK adapter with the API adapter as fallback and 3 for the app's own
 * adapter; a *Flag of 0 turns preloading off. The video fields serve ad type 8, the splash fields
 * ad type 32. An empty class name means the network has no such adapter.
 */
public class AdPlatform {
	public int bannerType;
	public String bannerApiAdapter = "";
	public String bannerSdkAdapter = "";
	/**
	 * Unlike the other adapter names, the two S2s names start filled in, so every network has an
	 * S2s banner and interstitial class even when none is configured.
	 */
	public String bannerS2sAdapter = "org.telvolin.store.adp.adapters.StoreS2sAdapter";

	public int interstitialType;
	public String interstitialApiAdapter = "";
	public String interstitialSdkAdapter = "";
	public String interstitialS2sAdapter = "org.telvolin.store.adp.adapters.StoreItlAdapter";
	public int interstitialFlag;

	public int videoType;
	public String videoApiAdapter = "";
	public String videoSdkAdapter = "";
	public int videoFlag;

	public int splashType;
	public String splashApiAdapter = "";
	public String splashSdkAdapter = "";
}
