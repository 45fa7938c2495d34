package org.telvolin.store.informationflow.util;

import android.app.Activity;

import org.telvolin.store.util.GetUserInfo;

/**
 * The key that the native ads' reports are filed under on the server: the device's id.
 */
public final class ReportKeyProvider {
	private ReportKeyProvider() {
	}

	/**
	 * The same device id the banner reports send as uuid, so native and banner reports share one
	 * key.
	 */
	public static String getReportKey(Activity activity) {
		return GetUserInfo.getDeviceID(activity);
	}
}
