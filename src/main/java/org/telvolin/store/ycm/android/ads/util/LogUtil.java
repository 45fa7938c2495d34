package org.telvolin.store.ycm.android.ads.util;

import android.util.Log;

/**
 * Log of the embedded SDK; AdManager.setLogMode switches it.
 */
public final class LogUtil {
	private static final String TAG = "AdSdk";
	/**
	 * Off by default: nothing is logged, errors included, until setEnabled(true).
	 */
	static boolean enabled = false;

	private LogUtil() {
	}

	/** Whether the SDK logs, as the app set it with AdManager.setLogMode. */
	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static void addLog(String msg) {
		if (enabled) Log.d(TAG, msg);
	}

	public static void addErrorLog(String msg) {
		if (enabled) Log.e(TAG, msg);
	}
}
