package org.telvolin.store.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class StoreScreenCalc {
	
	private final static String ADMOGO = "AdsMOGO SDK";

	private static int pngSize = -1;

	private static double density = -1;

	/**
	 * Scales by the density; a density of zero or less leaves the value unchanged. For example, 50
	 * at 1.5 gives 75.0.
	 */
	public static double convertToScreenPixels(double originalPixels, double desity) {
		if (desity > 0)
			return originalPixels * desity;
		return originalPixels;
	}

	/**
	 * Truncates toward zero: 33 at 1.5 gives 49.
	 */
	public static int convertToScreenPixels(int originalPixels, double desity) {
		return (int) convertToScreenPixels((double) originalPixels, desity);
	}

	public static int getDPI(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.densityDpi;
	}

	/**
	 * Cached for the life of the process after the first call. A lookup failure caches 1.0.
	 */
	public static double getDensity(Activity activity) {
		if (density == -1) {
			try {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
				density = dm.density;
			} catch (Exception e) {
				L.e(ADMOGO, "get density error", e);
				density = 1.0;
			}
		}
		return density;
	}

	/**
	 * Up to 120 dpi gives 1, up to 160 gives 2, and anything higher gives 3. Recomputed on every
	 * call.
	 */
	public static int getPngSize(Activity activity) {

		int dpi = getDPI(activity);

		if (dpi <= 120)
			pngSize = 1;
		else if (dpi <= 160)
			pngSize = 2;
		else
			pngSize = 3;
		return pngSize;
	}
	
	/**
	 * Any orientation other than portrait counts as horizontal.
	 */
	public static boolean getScreenIsHorizontal(Context context) {
		int scr_toward = context.getResources().getConfiguration().orientation;
		if (scr_toward == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (scr_toward == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}
		return true;
	}

	private static int[] widthAndHeight;
	/**
	 * Returns {short side, long side} whatever the orientation, so 1280×720 gives {720, 1280}. A
	 * new array is built on each call and also kept in the static field.
	 */
	public static int[] getWidthAndHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int s = windowManager.getDefaultDisplay().getWidth();
		int b = windowManager.getDefaultDisplay().getHeight();
		if (b > s) {
			widthAndHeight = new int[2];
			widthAndHeight[0] = s;
			widthAndHeight[1] = b;
		} else {
			widthAndHeight = new int[2];
			widthAndHeight[0] = b;
			widthAndHeight[1] = s;
		}
		return widthAndHeight;
	}

}
