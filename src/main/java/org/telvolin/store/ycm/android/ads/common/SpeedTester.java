/*
 * Sends the speed test's result to the report URL of the server config as one GET with the
 * measured time, the network code and the device key, and logs only its status code.
 */
package org.telvolin.store.ycm.android.ads.common;

import android.content.Context;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

/**
 * Reports the speed test's result: GET {reporturl}?speed={ms}&nt={network}&uuid={device}.
 */
public final class SpeedTester {
	private SpeedTester() {
	}

	public static void sendSpeedTestReport(Context context, long speed, ConfigLoader.Config config) {
		// nt is GetUserInfo's code: 0 for no network, 1 for mobile, 2 for Wi-Fi.
		String url = config.getReportUrl() + "?speed=" + speed + "&nt=" + GetUserInfo.getNetworkType(context)
				+ "&uuid=" + GetUserInfo.getDeviceID(context);
		LogUtil.addLog("speed report " + url + " StatusCode:" + new StoreNetWorkHelper().getStatusCodeByGetType(url));
	}
}
