package org.telvolin.store.informationflow.util;

import android.app.Activity;
import android.content.SharedPreferences;

import java.net.URLEncoder;

import org.telvolin.store.controller.CountryCodeHelper;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;

/**
 * Reports the impression of a native ad: GET imp./stat/323/{appId}/{cn}/{type}/{adid|type}/0?uuid={key}.
 * A report that does not reach the server is kept, and OfflineDataSender sends it at the next
 * start.
 */
public final class ImpressionReporter {
	/** Preferences of the reports not sent yet, per app id: report URL to 1. */
	static final String OFFLINE_PREFS = "store_flow_offline_";

	public void sendImpression(Activity activity, String appId, String adid, int type, String key) {
		try {
			// The ad type fills both the type segment and the part after "|", and the blank flag
			// is always 0.
			String path = String.format(StoreRequestDomain.urlStat, appId, CountryCodeHelper.getCountryCode(activity), type,
					URLEncoder.encode(adid + "|" + type, "UTF-8"), 0, key);
			String url = StoreRequestDomain.firstImpDomain + StoreRequestDomain.getSecondDomain()
					+ StoreRequestDomain.getThirdDomain() + path;
			// Any status but 200 counts as unsent. The URL is the key, so a repeat of the same
			// report is stored once.
			if (!send(url)) {
				// One preferences file per app id, the same name OfflineDataSender reads.
				SharedPreferences offline = activity.getSharedPreferences(OFFLINE_PREFS + appId, 0);
				offline.edit().putInt(url, 1).commit();
			}
		} catch (Exception e) {
			L.e(L.TAG, "native ad impression err:" + e);
		}
	}

	static boolean send(String url) {
		int statusCode = new StoreNetWorkHelper().getStatusCodeByGetType(url);
		L.i(L.TAG, "native ad report " + url + " StatusCode:" + statusCode);
		return statusCode == 200;
	}
}
