/*
 * Stand-in for the Domob ad SDK's interstitial (see org.telvolin.stubs.SdkStandIn): a load reports
 * onInterstitialAdReady (onInterstitialAdFailed when "domob.fail" is set); a show puts the
 * placeholder full screen, its click reports onInterstitialAdClicked and its close
 * onInterstitialAdDismiss. The reflective aggregation reports do nothing.
 */
package cn.domob.android.ads;

import android.app.Activity;
import android.content.Context;

import org.telvolin.stubs.SdkStandIn;

public class DomobInterstitialAd {
	private DomobInterstitialAdListener listener;

	public DomobInterstitialAd(Context context, String publisherId, String placementId, String size) {
	}

	public void setInterstitialAdListener(DomobInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadInterstitialAd() {
		SdkStandIn.later(() -> {
			if (SdkStandIn.fails("domob")) {
				listener.onInterstitialAdFailed(DomobAdManager.ErrorCode.NO_FILL);
			} else {
				listener.onInterstitialAdReady();
			}
		});
	}

	public void showInterstitialAd(Activity activity) {
		SdkStandIn.fullScreen(activity,
				SdkStandIn.placeholder(activity, "Domob", DomobAdView.COLOR, v -> listener.onInterstitialAdClicked(this)),
				() -> listener.onInterstitialAdDismiss());
		listener.onInterstitialAdPresent();
	}

	private void domobAdLoad() {
	}

	private void domobAdImpression() {
	}

	private void domobAdDismiss() {
	}
}
