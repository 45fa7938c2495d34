/*
 * Builds a signed GET request for one ad from app, device and screen data held by the adapter,
 * fetches the reply and turns it into an HTML snippet whose layout depends on the returned ad
 * type. The adapter's activity, ration, configCenter, configInterface and dispatchUrl must be set
 * before run is called. The parsed ad is stored in adapter.adData, which the click and success
 * helpers read later. The HTML is handed to BeiJingMobileLoadRunnable through the adapter's
 * Handler, so the WebView work happens on that handler's thread. Every failure path, including any
 * thrown exception, ends in reportResult(false, null).
 */
package org.telvolin.store.adp.adapters;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.Logger;
import org.telvolin.store.util.StoreScreenCalc;

final class AdRequestTask implements Runnable {
	private BeiJingMobileApiAdapter adapter;

	AdRequestTask(BeiJingMobileApiAdapter bjmApiAdapter) {
		adapter = bjmApiAdapter;
	}

	@Override
	public final void run() {
		try {
			String appId = adapter.getRation().key;// appid
			String packageName = GetUserInfo.getPackageName(adapter.activity);// 包名
			String uuid = GetUserInfo.getImei(adapter.activity);// imei
			String phoneOperator = GetUserInfo.getProvidersName(adapter.activity);
			// Three known carrier names map to codes "1" to "3", and any other name, including an
			// empty one, becomes "4"; a null name makes equals throw, which lands in the catch and
			// reports failure.
			if (phoneOperator.equals("中国移动"))
				phoneOperator = "1";
			else if (phoneOperator.equals("中国联通"))
				phoneOperator = "2";
			else if (phoneOperator.equals("中国电信"))
				phoneOperator = "3";
			else {
				phoneOperator = "4";
			}
			String ip = GetUserInfo.getIpAddress();
			String os = Build.VERSION.RELEASE;

			// Ad type 2 asks for a 320x50 slot, and every other ad type asks for 480x700.
			String appw = adapter.configCenter.getAdType() == 2 ? "320" : "480";
			String apph = adapter.configCenter.getAdType() == 2 ? "50" : "700";

			// Milliseconds since the epoch, as a decimal string.
			String timestamp = new Date().getTime() + "";
			String screenSize = StoreScreenCalc.getDensity(adapter.activity) + "";
			int[] screenWidthHeight = StoreScreenCalc
					.getWidthAndHeight(adapter.activity);
			String screenWidth = "";
			String screenHeight = "";
			// Width and height stay empty strings unless the helper returns at least two values.
			if (screenWidthHeight.length > 1) {
				screenWidth = screenWidthHeight[0] + "";
				screenHeight = screenWidthHeight[1] + "";
			}
			// The map only feeds signParams, while the URL is built positionally below, so the
			// values here and the arguments to String.format must describe the same request.
			Map paramMap = new HashMap();
			paramMap.put("key", "YOUR_API_KEY");
			paramMap.put("plat", "3");
			paramMap.put("appid", appId);
			paramMap.put("packagename", packageName);
			paramMap.put("uuid", uuid);
			paramMap.put("client", "1");
			paramMap.put("operator", phoneOperator);
			paramMap.put("adspacetype", "1");
			paramMap.put("ip", ip);
			paramMap.put("os_version", os);
			paramMap.put("aw", appw);
			paramMap.put("ah", apph);
			paramMap.put("timestamp", timestamp);
			paramMap.put("density", screenSize);
			paramMap.put("pw", screenWidth);
			paramMap.put("ph", screenHeight);
			String sign = BeiJingMobileApiAdapter.signParams((HashMap) paramMap, "YOUR_API_KEY");
			// Argument order must match the placeholders in dispatchUrl: sign comes right after
			// timestamp and before density, which is a different order from the map.
			String url = String.format(adapter.dispatchUrl, new Object[] { "YOUR_API_KEY", "3", appId, packageName,
					uuid, "1", phoneOperator, "1", ip, os, appw, apph, timestamp, sign, screenSize, screenWidth, screenHeight });
			Logger.d("AdsMOGO SDK", "BeiJingMobile api reurl:" + url);
			StoreNetWorkHelper networkHelper = new StoreNetWorkHelper(
					BeiJingMobileApiAdapter.TIMEOUT_TIME);
			String htmlStr = networkHelper.getContentByGetType(url);
			Logger.i("AdsMOGO SDK", "BeiJingMobile api htmlStr:" + htmlStr);
			// A null or empty body counts as no ad.
			if (TextUtils.isEmpty(htmlStr)) {
				adapter.reportResult(false, null);
				Logger.e("AdsMOGO SDK", "BeiJingMobile api htmlStr is null");
				return;
			}
			JSONObject jsonObject = new JSONObject(htmlStr);
			String status = jsonObject.getString("status");
			// Only status "100" is accepted; a missing status key makes getString throw, and the
			// catch reports failure.
			if (!status.equals("100")) {
				adapter.reportResult(false, null);
				Logger.e("AdsMOGO SDK", "BeiJingMobile api status is not 100  status == "
						+ status);
				return;
			}
			adapter.adData = BeiJingMobileApiAdapter.parseAd(htmlStr);
			if (adapter.adData == null) {
				adapter.reportResult(false, null);
				return;
			}
			// Shared header that removes padding and link underlines; cases 1, 2 and 4 append to
			// it, and case 3 replaces it with the server's body.
			String htmlAdView = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
			switch (adapter.adData.getAd_type()) {
			case 1:
				if ((TextUtils.isEmpty(adapter.adData.getUrl()))
						|| (TextUtils.isEmpty(adapter.adData.getImg()))) {
					adapter.reportResult(false, null);
					return;
				}
				// Image markup is appended only when the configured ad type is 2, otherwise only
				// the header is posted.
				if (adapter.configCenter.getAdType() == 2)
					htmlAdView = htmlAdView
							+ String
									.format(
											"<a href='%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='320' height='50' src='%s'></img></a>",
											new Object[] { TextUtils.htmlEncode(String.valueOf(adapter.adData
													.getUrl())),
													TextUtils.htmlEncode(String.valueOf(adapter.adData.getImg())) });
				break;
			// Icon-and-text layout: '#' is put before the background color, then color, icon URL
			// and text are HTML-encoded into a 320x50 block.
			case 2:
				if ((TextUtils.isEmpty(adapter.adData.getIconurl()))
						|| (TextUtils.isEmpty(adapter.adData.getAdtext()))) {
					adapter.reportResult(false, null);
					return;
				}
				htmlAdView = htmlAdView
						+ String
								.format(
										"<div style='width:320px;height:50px;background-color:%s'><a href='www.baidu.com'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" style='width:44px;height:44px;float:left;padding-bottom:3; padding-left:3; padding-right:6; padding-top:3;' src='%s'></img> <table width=\"267\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" ><tr height=\"50\"><td height=\"50\"align=\"left\" >%s</td></tr></table></a></div>",
										new Object[] {
												"#"
														+ TextUtils.htmlEncode(String.valueOf(adapter.adData
																.getBackgroundcolor())),
												TextUtils.htmlEncode(String.valueOf(adapter.adData.getIconurl())),
												TextUtils.htmlEncode(String.valueOf(adapter.adData.getAdtext())) });
				break;
			// The server's markup is used verbatim, with no header and no encoding.
			case 3:
				if (TextUtils.isEmpty(adapter.adData.getBody())) {
					adapter.reportResult(false, null);
					return;
				}
				htmlAdView = adapter.adData.getBody();
				break;
			case 4:
				if (TextUtils.isEmpty(adapter.adData.getImg())) {
					adapter.reportResult(false, null);
					return;
				}
				htmlAdView = htmlAdView
						+ String
								.format(
										"<a href='www.baidu.com'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='320' height='50' src='%s'></img></a>",
										new Object[] { TextUtils.htmlEncode(String.valueOf(adapter.adData.getImg())) });
				break;
			// Any other ad type is rejected.
			default:
				adapter.reportResult(false, null);
				return;
			}

			// Posting to the handler moves the WebView creation onto the thread that owns the
			// handler.
			Handler handler = adapter.configInterface.getHandler();
			if (handler == null) {
				adapter.reportResult(false, null);
				Logger.e("AdsMOGO SDK", "BeiJingMobile api handler is null");

			} else
				handler.post(new BeiJingMobileLoadRunnable(adapter,
						htmlAdView));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("AdsMOGO SDK", "BeiJingMobile api RequestAd error : "
					+ e.getMessage());
			adapter.reportResult(false, null);
		}
	}
}
