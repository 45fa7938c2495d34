/*
 * Stand-in for the Domob ad SDK's splash (see org.telvolin.stubs.SdkStandIn): it is ready at
 * once unless "domob.fail" is set; splash() puts the placeholder into the given ViewGroup,
 * reports onSplashPresent, and after DISPLAY_MS removes it and reports onSplashDismiss.
 */
package cn.domob.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.telvolin.stubs.SdkStandIn;

public class DomobSplashAd {
	static final long DISPLAY_MS = 1000;
	private DomobSplashAdListener listener;

	public enum DomobSplashMode {
		DomobSplashModeFullScreen
	}

	public DomobSplashAd(Context context, String publisherId, String placementId, DomobSplashMode mode) {
	}

	public void setSplashAdListener(DomobSplashAdListener listener) {
		this.listener = listener;
	}

	public boolean isSplashAdReady() {
		return !SdkStandIn.fails("domob");
	}

	public void splash(Activity activity, ViewGroup view) {
		View ad = SdkStandIn.placeholder(activity, "Domob", DomobAdView.COLOR, null);
		view.addView(ad, new ViewGroup.LayoutParams(-1, -1));
		if (listener != null) {
			listener.onSplashPresent();
		}
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			view.removeView(ad);
			if (listener != null) {
				listener.onSplashDismiss();
			}
		}, DISPLAY_MS);
	}

	private void domobAdLoad() {
	}

	private void domobAdImpression() {
	}

	private void domobAdDismiss() {
	}
}
