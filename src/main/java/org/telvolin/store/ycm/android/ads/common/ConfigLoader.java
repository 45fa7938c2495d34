package org.telvolin.store.ycm.android.ads.common;

import android.content.Context;

import org.json.JSONObject;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.ycm.android.ads.util.HttpUtil;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.util.Utils;

/**
 * Loads the embedded SDK's server config: whether to run the network speed test, the file to time
 * and where to report the result. Its JSON keys are "dotest" (true or 1), "testurl" and
 * "reporturl".
 */
public final class ConfigLoader {

	/** The server config. */
	public static final class Config {
		private final boolean doTest;
		private final String testUrl;
		private final String reportUrl;

		Config(boolean doTest, String testUrl, String reportUrl) {
			this.doTest = doTest;
			this.testUrl = testUrl;
			this.reportUrl = reportUrl;
		}

		public boolean isDoTest() {
			return doTest;
		}

		public String getTestUrl() {
			return testUrl;
		}

		public String getReportUrl() {
			return reportUrl;
		}
	}

	/** GETs the config (AdManager.SERVER_CONFIG_URL); null when there is none. Blocks. */
	public Config loadServerConfig(Context context) {
		try {
			String url = AdManager.SERVER_CONFIG_URL + "?pk=" + AdManager.getInitData().getPk() + "&uuid="
					+ GetUserInfo.getDeviceID(context);
			JSONObject json = new JSONObject(Utils.convertStreamToString(HttpUtil.requestGet(url)));
			// true, "true", 1 or "1" turn the test on; a missing or other value means no test.
			boolean doTest = json.optBoolean("dotest", false) || json.optInt("dotest", 0) == 1;
			// A missing URL becomes "", so a caller must still check the URLs when doTest is set.
			return new Config(doTest, json.optString("testurl", ""), json.optString("reporturl", ""));
		} catch (Exception e) {
			LogUtil.addErrorLog("server config: " + e);
			// Network, empty-answer and JSON failures all give null, never a partial config.
			return null;
		}
	}
}
