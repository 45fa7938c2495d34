/*
 * Stand-in for Google Mobile Ads' AdListener (ad service SDK, not served by any registry):
 * the callbacks that the project's code overrides, each doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
