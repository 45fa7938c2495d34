/*
 * Stand-in for the Otomod ad SDK (see org.telvolin.stubs.SdkStandIn). request() answers with
 * onAdSuccess, or onAdFailed when "otomod.fail" is set: a banner puts its placeholder into its
 * layout; a popup or full-screen ad shows it in a dialog, whose close reports onClose; an
 * open-screen (splash) ad shows that dialog for DISPLAY_MS and closes it. Clicks report onClick.
 */
package com.otomod.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.otomod.ad.listener.O2OAdListener;

import org.telvolin.stubs.SdkStandIn;

public class AdView {
	static final int COLOR = Color.rgb(46, 125, 50);
	static final long DISPLAY_MS = 1000;
	private final Activity activity;
	private final ViewGroup banner;
	private final boolean openScreen;
	private O2OAdListener listener;

	private AdView(Activity activity, ViewGroup banner, boolean openScreen) {
		this.activity = activity;
		this.banner = banner;
		this.openScreen = openScreen;
	}

	public static AdView createBanner(Activity activity, ViewGroup layout, int size, String appKey) {
		return new AdView(activity, layout, false);
	}

	public static AdView createPopup(Activity activity, String appKey) {
		return new AdView(activity, null, false);
	}

	public static AdView createFullScreen(Activity activity, String appKey) {
		return new AdView(activity, null, false);
	}

	public static AdView createOpenScreen(Activity activity, String appKey) {
		return new AdView(activity, null, true);
	}

	public void isCraousel(boolean carousel) {
	}

	public void setAdListener(O2OAdListener listener) {
		this.listener = listener;
	}

	public void request() {
		SdkStandIn.later(() -> {
			if (SdkStandIn.fails("otomod")) {
				listener.onAdFailed();
				return;
			}
			View ad = SdkStandIn.placeholder(activity, "Otomod", COLOR, v -> listener.onClick());
			if (banner != null) {
				float density = activity.getResources().getDisplayMetrics().density;
				banner.addView(ad, new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density)));
			} else {
				Dialog dialog = SdkStandIn.fullScreen(activity, ad, () -> listener.onClose());
				if (openScreen) {
					new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, DISPLAY_MS);
				}
			}
			listener.onAdSuccess();
		});
	}
}
