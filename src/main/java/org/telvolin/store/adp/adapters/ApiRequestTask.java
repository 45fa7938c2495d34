/*
 * Builds the request URL from the ration key and device details, fetches the answer and hands it
 * to the adapter to parse, then posts the banner's HTML to the main thread, where
 * createBannerWebView loads it. adInfo and sessionId on the adapter are the state it leaves
 * behind.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.net.URLEncoder;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;

/**
 * Asks the API for an ad (adUrlTemplate, the ration's key as the app id), parses the answer and
 * has the banner web view built on the main thread. Runs on the config's scheduler.
 */
final class ApiRequestTask implements Runnable {
	private final APIAdapter adapter;
	private final Ration ration;

	ApiRequestTask(APIAdapter adapter, APIAdapter owner, Ration ration) {
		this.adapter = adapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		Activity activity = adapter.activity;
		String url;
		try {
			// screen[0] and screen[1] fill the screen width and height slots; the banner size
			// itself is fixed at 320 by 50.
			int[] screen = StoreScreenCalc.getWidthAndHeight(activity);
			// The arguments must stay in the order of adUrlTemplate's placeholders; free-text
			// values pass through enc first.
			url = String.format(APIAdapter.adUrlTemplate, ration.key, 320, 50, GetUserInfo.getImei(activity),
					GetUserInfo.getIDByMAC(activity), adapter.version, GetUserInfo.getImsi(activity),
					GetUserInfo.getNetworkType(activity), GetUserInfo.getOperators(activity), enc(Build.MANUFACTURER),
					enc(Build.MODEL), enc(Build.VERSION.RELEASE), screen[0], screen[1], GetUserInfo.getLanguage(),
					enc(APIAdapter.userAgent), GetUserInfo.getCell(activity), GetUserInfo.getLac(activity),
					GetUserInfo.IsCanUseSdCard() ? 1 : 0, StoreScreenCalc.getDensity(activity),
					GetUserInfo.getPackageName(activity), enc(GetUserInfo.getApplicationName(activity)),
					GetUserInfo.getAndroidId(activity));
		} catch (Exception e) {
			// A failure while reading device values fails the request at once, without a network
			// call.
			L.e("Mediation SDK", "API request url err:" + e);
			adapter.notifyResult(false, null);
			return;
		}
		adapter.parseAdResponse(new StoreNetWorkHelper().getContentByGetType(url));
		// When parsing leaves no ad, this task stops without posting anything.
		if (adapter.adInfo == null) {
			return;
		}
		// The ad's id is kept as the session id for later event reports.
		adapter.sessionId = adapter.adInfo.id;
		// An image, when given, fills the whole banner; otherwise the ad text is shown. Either one
		// is wrapped in a link to link_Url, with padding and margin reset.
		String content = TextUtils.isEmpty(adapter.adInfo.Img) ? adapter.adInfo.Text
				: "<img src='" + adapter.adInfo.Img + "' width='100%' height='100%'/>";
		final String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/>"
				+ "<style>*{padding:0;margin:0}</style><a href='" + adapter.adInfo.link_Url + "'>" + content + "</a>";
		Handler handler = adapter.configInterface.getHandler();
		// Without a handler the HTML is dropped and no web view is built.
		if (handler != null) {
			handler.post(new Runnable() {
				public void run() {
					adapter.createBannerWebView(html);
				}
			});
		}
	}

	/**
	 * null is encoded as an empty string, so a missing model gives ""; spaces become +.
	 */
	private static String enc(String value) throws Exception {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
