/*
 * Stand-in for the Baidu ad SDK's interstitial (see org.telvolin.stubs.SdkStandIn): loadAd reports
 * onAdReady (onAdFailed when "baidu.fail" is set); showAd shows the placeholder full screen and
 * reports onAdPresent, its click onAdClick, its close onAdDismissed.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

import org.telvolin.stubs.SdkStandIn;

public class InterstitialAd {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context) {
	}

	public static void setAppSec(Context context, String appSec) {
	}

	public static void setAppSid(Context context, String appSid) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		SdkStandIn.later(() -> {
			if (SdkStandIn.fails("baidu")) {
				listener.onAdFailed("no fill");
			} else {
				listener.onAdReady();
			}
		});
	}

	public void showAd(Activity activity) {
		SdkStandIn.fullScreen(activity, SdkStandIn.placeholder(activity, "Baidu", AdView.COLOR, v -> listener.onAdClick(this)),
				() -> listener.onAdDismissed());
		listener.onAdPresent();
	}
}
