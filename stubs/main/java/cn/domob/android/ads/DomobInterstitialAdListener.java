/* Stand-in for the Domob ad SDK's interstitial listener (see org.telvolin.stubs.SdkStandIn). */
package cn.domob.android.ads;

public interface DomobInterstitialAdListener {
	void onInterstitialAdClicked(DomobInterstitialAd ad);
	void onInterstitialAdDismiss();
	void onInterstitialAdFailed(DomobAdManager.ErrorCode code);
	void onInterstitialAdLeaveApplication();
	void onInterstitialAdPresent();
	void onInterstitialAdReady();
	void onLandingPageClose();
	void onLandingPageOpen();
}
