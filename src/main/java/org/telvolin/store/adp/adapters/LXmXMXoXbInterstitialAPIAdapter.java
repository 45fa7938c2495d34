/*
 * Interstitial version of the banner request flow. handle() accepts only config ad type 128, sets
 * adFormat to 8, takes the screen size and schedules an LmMobInterstitialRequestTask with this
 * adapter. Results go through sendInterstitialRequestResult instead of a listener.
 * showInterstitialAd puts webView into a ShowFullScreenDialog at three quarters of screen size,
 * and closeInterstitialAD closes that dialog. createWebView and showInterstitialAd read
 * configInterface, which handle() sets, so handle() must run before either of them.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.adview.ShowFullScreenDialog;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.itl.StoreInterstitialCore;
import org.telvolin.store.model.obj.AdResponse;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.TaskScheduler;

public class LXmXMXoXbInterstitialAPIAdapter extends StoreAdapter {
	AdResponse adInfo;
	StoreConfigInterface configInterface;
	
	StoreConfigCenter configCenter;
	int adFormat = 2; //2banner 8 插屏
	/**
	 * Defaults of 320x50, replaced in handle() by the real screen size when StoreScreenCalc
	 * returns at least two values.
	 */
	int screenWidth = 320;
	int screenHeight = 50;
	WebView webView;

	/**
	 * Same nine-placeholder template as the banner adapter: accountId, adunit, bundleid, uid,
	 * minprice, adformat, ua, height, width.
	 */
	static String adRequestUrl = "http://adserving.immob.cn/squeryad?accountId=%s&adunit=%s&bundleid=%s&uid=%s&minprice=%s&adformat=%s&ua=%s&height=%s&width=%s&returnformat=2&pv=2.2s&page=0";

	public LXmXMXoXbInterstitialAPIAdapter(StoreConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	// Encoded "manufacturer/model/android/release" string sent as ua
	static String buildUserAgent() {
		return urlEncode(Build.MANUFACTURER + "/" + Build.MODEL + "/" + "android/"
				+ Build.VERSION.RELEASE);
	}

	/**
	 * The input is returned unencoded if UTF-8 encoding is rejected.
	 */
	static String urlEncode(String s) {
		try {
			s = URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	// Parses the LmMob response into adInfo; any error is reported as a failed request
	void parseJson(String json) {
		// A null or empty response is an immediate failure.
		if (TextUtils.isEmpty(json)) {
			L.w("AdsMOGO SDK", "LmMob request Fail at json is null");
			sendInterstitialRequestResult(false);
		} else {
			try {
				L.w("AdsMOGO SDK", json);
				JSONObject object = new JSONObject(json);
				adInfo = new AdResponse();
				adInfo.setStatuscode(object.getInt("statuscode"));
				// Only status 200 goes on to read type, click URL, beacons and content.
				if (adInfo.getStatuscode() != 200) {
					L.w("AdsMOGO SDK", "LmMob request Fail at statuscode:" + adInfo.getStatuscode());
					sendInterstitialRequestResult(false);
				} else {
					adInfo.setType(object.getInt("type"));
					JSONObject camp = object.getJSONObject("data").getJSONObject("camp1");
					adInfo.setClickurl(camp.getString("clickurl"));
					JSONObject beacon = camp.getJSONObject("beacon");
					int beaconNum = beacon.getInt("beaconnum");
					Vector<String> beacons = new Vector<String>();
					// Reads beacon1 through beacon<beaconnum>. A beaconnum of 0 gives an empty
					// vector, and a missing key throws into the catch.
					for (int n = 0; n < beaconNum; n++) {
						beacons.add(beacon.getString("beacon" + (n + 1)));
					}
					adInfo.setBeacon(beacons);
					// Type 8 keeps its iconurl in the imgurl slot, and unknown types are failures.
					// A success is not reported from this method.
					switch (adInfo.getType()) {
					case 2:
					case 5:
						adInfo.setImgurl(camp.getJSONObject("content").getString("imgurl"));
						break;
					case 3:
						adInfo.setTxt(camp.getJSONObject("content").getString("txt"));
						break;
					case 8:
						adInfo.setImgurl(camp.getJSONObject("content").getString("iconurl"));
						break;
					default:
						L.w("AdsMOGO SDK", "LmMob type error");
						sendInterstitialRequestResult(false);
						break;
					}
				}
			} catch (Exception e) {
				// Any JSON error, including a missing key, is sent as a failed request.
				L.w("AdsMOGO SDK", "LmMob analysis json Fail :" + e);
				sendInterstitialRequestResult(false);
			}
		}
	}

	void createWebView(String html) {
		// Unlike the banner adapter, a missing activity here is reported as a failure instead of
		// being skipped.
		WeakReference<Activity> activityRef = configInterface.getActivityReference();
		if (activityRef == null) {
			sendInterstitialRequestResult(false);
		} else {
			Activity activity = activityRef.get();
			if (activity == null) {
				sendInterstitialRequestResult(false);
			} else {
				webView = new WebView(activity);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				webView.setHorizontalScrollBarEnabled(false);
				webView.setVerticalScrollBarEnabled(false);
				webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
				webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
				webView.setWebViewClient(new LmMobInterstitialWebViewClient(this, (byte) 0));
			}
		}
	}

	final void reportClick() {
		// Clicks are counted against the banner core for type 2 or the interstitial core for type
		// 128. Any other type counts nothing.
		if(configCenter.getAdType() == 2){
			if (adsMogoCoreReference != null) {
				StoreCore instance = adsMogoCoreReference.get();
				if (instance != null)
					instance.countClick(getRation());
			}
		}else if(configCenter.getAdType() == 128){
			if (adsMogoInterstitialCoreReference != null) {
				StoreInterstitialCore instance = adsMogoInterstitialCoreReference
						.get();
				if (instance != null)
					instance.countClick(getRation());
			}
		}
	}

	@Override
	public void clearCache() {
		if (webView != null) {
			webView.clearView();
			webView = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	/**
	 * Created in showInterstitialAd and closed in closeInterstitialAD. It stays null until an ad
	 * has been shown.
	 */
	private ShowFullScreenDialog fullScreenDialog;

	@Override
	public void closeInterstitialAD() {
		// The base close runs first, and the dialog is closed only if one was shown.
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK", "StoreItlAdapter closeInterstitialAD");
		if (fullScreenDialog != null)
			fullScreenDialog.closeDialog();
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "LmMob Finished");
		this.adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		// If any check in this chain fails, handle() returns without reporting. Only the
		// unsupported-type branch sends a failure.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface != null) {
			WeakReference<Activity> activityRef = configInterface.getActivityReference();
			if (activityRef != null) {
				Activity activity = activityRef.get();
				if (activity != null) {
					TaskScheduler scheduler = configInterface.getScheduler();
					if (scheduler != null) {
						
						configCenter = configInterface.getStoreConfigCenter();
						if(configCenter != null){
							if (configCenter.getAdType() == 128) {
								// Interstitials get a longer timeout, TIMEOUT_TIME plus 15000.
								startTimer(TIMEOUT_TIME + 15000);
								adFormat = 8;
								int[] i = StoreScreenCalc.getWidthAndHeight(activity);
								// The size is taken only when the array has at least two entries;
								// otherwise the 320x50 defaults stay.
								if(i.length > 1){
									screenWidth = i[0];
									screenHeight = i[1];
								}
								boolean fail = scheduler.scheduleTask(
										new LmMobInterstitialRequestTask(this,
												this, getRation()), 0L,
												TimeUnit.SECONDS);
								// A true return from scheduleTask counts as failure and is
								// reported at once.
								if (fail) {
									sendInterstitialRequestResult(false);
								}
							}else{
								L.e("AdsMOGO SDK", "nonsupport type");
								sendInterstitialRequestResult(false);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onPageComplete() {
		reportClick();

	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "LmMbob API time out");
		// Unlike the banner adapter, a timeout does not pass the web view along.
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		// Nothing is shown and no result is sent when the activity is gone or finishing.
		WeakReference<Activity> activityRef = configInterface.getActivityReference();
		if (activityRef != null) {
			Activity activity = activityRef.get();
			if (activity != null && !activity.isFinishing()) {
				super.showInterstitialAd();
				fullScreenDialog = new org.telvolin.store.adview.ShowFullScreenDialog(activity);
				fullScreenDialog.setStoreAdapter(this);
				// Integer math multiplies first, then divides. For example, a 1081x1920 screen
				// gives 3243/4 = 810 by 5760/4 = 1440.
				fullScreenDialog.showFullAdDialog(webView, true, screenWidth * 3/4, screenHeight * 3/4);
				// Show success is sent right after showFullAdDialog returns.
				sendInterstitialShowSucceed();
			}
		}
	}

}
