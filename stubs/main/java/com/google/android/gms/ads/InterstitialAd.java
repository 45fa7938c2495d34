/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service: not rebuilt, no registry serves
 * it). loadAd answers on the main looper, after AdView.ANSWER_DELAY_MS, with onAdLoaded, or
 * with onAdFailedToLoad when the system property "gms.ads.failCode" holds an error code. show() opens a plain full-screen
 * placeholder dialog and reports onAdOpened; closing it reports onAdClosed, a click on it
 * onAdLeftApplication.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InterstitialAd {
	private final Context context;
	private AdListener adListener;
	private boolean loaded;
	private Dialog dialog;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public InterstitialAd(Context context) {
		this.context = context;
	}

	/**
	 * The unit id is dropped here; Google Mobile Ads keeps it, and its loadAd throws
	 * IllegalStateException when none was set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		handler.postDelayed(new Runnable() {
			public void run() {
				Integer failCode = Integer.getInteger("gms.ads.failCode");
				loaded = failCode == null;
				if (adListener == null) {
					return;
				}
				if (loaded) {
					adListener.onAdLoaded();
				} else {
					adListener.onAdFailedToLoad(failCode);
				}
			}
		}, AdView.ANSWER_DELAY_MS);
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(AdView.placeholder(context, new View.OnClickListener() {
			public void onClick(View v) {
				if (adListener != null) {
					adListener.onAdLeftApplication();
				}
			}
		}));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (adListener != null) {
					adListener.onAdClosed();
				}
			}
		});
		dialog.show();
		if (adListener != null) {
			adListener.onAdOpened();
		}
	}
}
