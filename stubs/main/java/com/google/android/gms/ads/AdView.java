/*
 * Stand-in for Google Mobile Ads' banner AdView (an ad service: not rebuilt, no registry serves
 * it). loadAd answers on the main looper after ANSWER_DELAY_MS: it shows a plain placeholder of the requested size and
 * reports onAdLoaded, or, when the system property "gms.ads.failCode" holds an error code,
 * reports onAdFailedToLoad with that code. A click on the placeholder reports onAdOpened and
 * onAdLeftApplication. Counters let a run see what reached the service.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	/** Height in dp that the stand-in gives to AUTO_HEIGHT. */
	static final int AUTO_HEIGHT_DP = 50;
	/** The service answers a load after this many milliseconds, as over a network. */
	static final long ANSWER_DELAY_MS = 200;

	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	public int loadCount;
	public int pauseCount;
	public int resumeCount;
	public boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		loadCount++;
		handler.postDelayed(new Runnable() {
			public void run() {
				if (destroyed || adListener == null) {
					return;
				}
				Integer failCode = Integer.getInteger("gms.ads.failCode");
				if (failCode != null || adSize == null) {
					adListener.onAdFailedToLoad(failCode != null ? failCode : AdRequest.ERROR_CODE_INVALID_REQUEST);
					return;
				}
				showPlaceholder();
				adListener.onAdLoaded();
			}
		}, ANSWER_DELAY_MS);
	}

	private void showPlaceholder() {
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.getWidth() == AdSize.FULL_WIDTH ? LayoutParams.MATCH_PARENT
				: (int) (adSize.getWidth() * density);
		int heightDp = adSize.getHeight() == AdSize.AUTO_HEIGHT ? AUTO_HEIGHT_DP : adSize.getHeight();
		addView(placeholder(getContext(), new OnClickListener() {
			public void onClick(View v) {
				if (adListener != null) {
					adListener.onAdOpened();
					adListener.onAdLeftApplication();
				}
			}
		}), new LayoutParams(width, (int) (heightDp * density)));
	}

	/** The ad the stand-in service shows: a solid box with the word "Ad". */
	static TextView placeholder(Context context, OnClickListener onClick) {
		TextView placeholder = new TextView(context);
		placeholder.setText("Ad");
		placeholder.setTextColor(Color.WHITE);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa0));
		placeholder.setOnClickListener(onClick);
		return placeholder;
	}

	public void pause() {
		pauseCount++;
	}

	public void resume() {
		resumeCount++;
	}

	public void destroy() {
		destroyed = true;
		removeAllViews();
	}
}
