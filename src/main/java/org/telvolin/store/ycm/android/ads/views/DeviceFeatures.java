package org.telvolin.store.ycm.android.ads.views;

import android.content.Context;
import android.os.Build;

import org.telvolin.store.ycm.android.ads.util.EnumUtil;

/**
 * The MRAID features the device offers a creative.
 */
public final class DeviceFeatures {
	private final Context context;

	public DeviceFeatures(Context context) {
		this.context = context;
	}

	/** Inline video needs hardware acceleration (API 11). */
	public boolean isSupported(EnumUtil.FEATURES feature) {
		// Only inlineVideo can be true; every other feature is reported missing.
		switch (feature) {
		case inlineVideo:
			// Also false without a context.
			return Build.VERSION.SDK_INT >= 11 && context != null;
		default:
			return false;
		}
	}
}
