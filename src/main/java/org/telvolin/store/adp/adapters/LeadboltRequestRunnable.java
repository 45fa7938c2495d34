/*
 * Fetches an ad for LeadboltAdapter: it reads the section id and secret key from the ration's JSON
 * key, fills the adapter's feedUrl template with device, network and size details, and downloads
 * the HTML. A non-empty response goes to the configured Handler inside a LeadboltLoadRunnable, so
 * the web view is built on the handler's thread. Each failure path calls notifyAdResult(false,
 * null) once and stops.
 */
package org.telvolin.store.adp.adapters;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;

final class LeadboltRequestRunnable implements Runnable {
	private LeadboltAdapter adapter;
	LeadboltRequestRunnable(LeadboltAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		String feedId = "";
		String feedkey = "";
		String ipAddress;
		String userAgent;
		try {
			// getString throws when either field is absent, so a missing field ends in the catch
			// and fails the request instead of leaving an empty key.
			JSONObject leadbolt = new JSONObject(adapter.getRation().key);
			feedId = leadbolt.getString("section_id");
			feedkey = leadbolt.getString("secret_key");
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Leadbolt api get key err:" + e);
			adapter.notifyAdResult(false, null);
			return;
		}
		// Fields that are present but empty also fail here.
		if (!TextUtils.isEmpty(feedId) && !TextUtils.isEmpty(feedkey)) {
			ipAddress = GetUserInfo.getIpAddress();
			userAgent = adapter.userAgent;
			String hegth = "";
			String width = "";
			int[] widthAndHeight = StoreScreenCalc.getWidthAndHeight(adapter.activity);
			// Element 0 goes into hegth and element 1 into width; with fewer than two elements
			// both stay empty strings.
			if (widthAndHeight.length > 1) {
				hegth = widthAndHeight[0] + "";
				width = widthAndHeight[1] + "";
			}
			String mac = GetUserInfo.getIDByMAC(adapter.activity);
			String sysVersion = android.os.Build.VERSION.RELEASE;
			String imei = GetUserInfo.getImei(adapter.activity);
			String type = "Carrier";
			String typetmp = GetUserInfo.getNetworkType(adapter.activity);
			// A network type of "2" is reported as Wifi; any other value is reported as Carrier.
			if (typetmp.equals("2")) {
				type = "Wifi";
			}
			String brand = LeadboltAdapter.urlEncode(android.os.Build.MANUFACTURER);
			String model = LeadboltAdapter.urlEncode(android.os.Build.MODEL);
			// The arguments fill feedUrl's placeholders by position, so their order must follow
			// the template: the fixed 320 by 50 size and "xhtml" come after the user agent, and
			// model is passed twice.
			String reqUrl = String.format(adapter.feedUrl, feedId, feedkey,
					ipAddress, userAgent, "320", "50", "xhtml", hegth, width,
					"Text,Image", "2", mac, sysVersion, model, type, brand,
					model, imei);
			// The secret key is masked before the URL is logged.
			L.i("AdsMOGO SDK", "Leadbolt api reurl:" + reqUrl.replace(feedkey, "***"));
			String htmlStr = new StoreNetWorkHelper(LeadboltAdapter.TIMEOUT_TIME).getContentByGetType(reqUrl);
			L.i("AdsMOGO SDK", "Leadbolt api htmlStr:" + htmlStr);
			if (TextUtils.isEmpty(htmlStr)) {
				adapter.notifyAdResult(false, null);
				L.e("AdsMOGO SDK", "Leadbolt api htmlStr is null");
				return;
			}else {	
				// The web view is created on the handler's thread rather than on this one, which
				// did the network fetch.
				Handler handler = adapter.configInterface.getHandler();
				if (handler == null) {
					adapter.notifyAdResult(false, null);
					L.e("AdsMOGO SDK", "Leadbolt api handler is null");
				} else {
					handler.post(new LeadboltLoadRunnable(adapter, htmlStr));
				}
			}
		} else {
			adapter.notifyAdResult(false, null);
			L.e("AdsMOGO SDK", "Leadbolt api key is null");
		}
	}
}
