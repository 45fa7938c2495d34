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
				// Without a size this reports ERROR_CODE_INVALID_REQUEST, and the unit id is never
				// checked; Google Mobile Ads throws IllegalStateException when either is unset at
				// loadAd.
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
		addView(placeholder(getContext(), new OnClickListener() {
			public void onClick(View v) {
				if (adListener != null) {
					adListener.onAdOpened();
					adListener.onAdLeftApplication();
				}
			}
		}), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * A loaded banner takes the size it was asked for, FULL_WIDTH being the width it is given;
	 * before an ad is loaded it takes no room.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getChildCount() == 0 || adSize == null) {
			setMeasuredDimension(0, 0);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.getWidth() == AdSize.FULL_WIDTH ? MeasureSpec.getSize(widthMeasureSpec)
				: (int) (adSize.getWidth() * density);
		int height = (int) ((adSize.getHeight() == AdSize.AUTO_HEIGHT ? AUTO_HEIGHT_DP : adSize.getHeight()) * density);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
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
