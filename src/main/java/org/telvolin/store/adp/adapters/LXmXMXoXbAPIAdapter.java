/*
 * Requests a 320x50 banner from an HTTP ad endpoint and reports the result to the core listener.
 * handle() checks the config interface, activity, scheduler and config center in turn. For ad type
 * 2 it starts a timeout timer, works out the banner's pixel size from screen density and schedules
 * an LmMobRequestTask that is given this adapter. parseJson fills adInfo from the response, and
 * createWebView loads markup into a WebView driven by LmMobWebViewClient. Failures and timeouts go
 * through notifyAdResult, which clears the listener once it has delivered a result, so later calls
 * deliver nothing.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.AdResponse;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.TaskScheduler;

public class LXmXMXoXbAPIAdapter extends StoreAdapter {
	/**
	 * Screen density from handle(); the two pixel sizes below are requestHeight and requestWidth
	 * passed through StoreScreenCalc with it and later reported, truncated to int, on success.
	 */
	private double density;
	private double bannerHeightPx;
	private double bannerWidthPx;
	AdResponse adInfo;

	StoreConfigInterface configInterface;
	
	StoreConfigCenter configCenter;
	int adType = 2; // adformat: 2 banner

	int requestWidth = 320;
	int requestHeight = 50;
	WebView webView;

	Activity activity;

	/**
	 * Format template with nine %s placeholders, in order accountId, adunit, bundleid, uid,
	 * minprice, adformat, ua, height, width; the other query values are fixed.
	 */
	static String adRequestUrl = "http://adserving.immob.cn/squeryad?accountId=%s&adunit=%s&bundleid=%s&uid=%s&minprice=%s&adformat=%s&ua=%s&height=%s&width=%s&returnformat=2&pv=2.2s&page=0";

	public LXmXMXoXbAPIAdapter(StoreConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	// Encoded "manufacturer/model/android/release" string sent as ua
	static String buildUserAgent() {
		return urlEncode(Build.MANUFACTURER + "/" + Build.MODEL + "/" + "android/"
				+ Build.VERSION.RELEASE);
	}

	/**
	 * If the encoding is rejected, the input string is returned unencoded.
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
		// Covers both a null and an empty response body.
		if (TextUtils.isEmpty(json)) {
			L.w("AdsMOGO SDK", "LmMob request Fail at json is null");
			notifyAdResult(false, null);
		} else {
			try {
				L.w("AdsMOGO SDK", json);
				JSONObject object = new JSONObject(json);
				adInfo = new AdResponse();
				adInfo.setStatuscode(object.getInt("statuscode"));
				// Any status other than 200 ends parsing with a failure, and type and content are
				// not read.
				if (adInfo.getStatuscode() != 200) {
					L.w("AdsMOGO SDK", "LmMob request Fail at statuscode:" + adInfo.getStatuscode());
					notifyAdResult(false, null);
				} else {
					adInfo.setType(object.getInt("type"));
					JSONObject camp = object.getJSONObject("data").getJSONObject("camp1");
					adInfo.setClickurl(camp.getString("clickurl"));
					JSONObject beacon = camp.getJSONObject("beacon");
					int beaconNum = beacon.getInt("beaconnum");
					Vector<String> beacons = new Vector<String>();
					// Beacon keys are numbered from 1. For example, beaconnum 3 reads beacon1,
					// beacon2 and beacon3, and a missing key throws into the catch below.
					for (int n = 0; n < beaconNum; n++) {
						beacons.add(beacon.getString("beacon" + (n + 1)));
					}
					adInfo.setBeacon(beacons);
					// Types 2 and 5 carry imgurl, type 3 carries txt, and type 8 stores its
					// iconurl in the imgurl slot. Any other type is reported as a failure. A
					// recognised type reports nothing here.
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
						notifyAdResult(false, null);
						break;
					}
				}
			} catch (Exception e) {
				// Missing keys, wrong value types and malformed JSON all end here as a failed
				// request.
				L.w("AdsMOGO SDK", "LmMob analysis json Fail :" + e);
				notifyAdResult(false, null);
			}
		}
	}

	final void notifyAdResult(boolean suc, ViewGroup v) {
		// shoutdownTimer is called before the checks below, so it runs even when no result can be
		// delivered.
		super.shoutdownTimer();
		// The result is dropped if the activity is gone or finishing, or if the listener is
		// already null. In that case the listener is left as it is.
		if (activity != null && !activity.isFinishing()
				&& this.adsMogoCoreListener != null) {
			if (!suc) {
				this.adsMogoCoreListener.requestAdFail(v);
			} else {
				// Success is reported only for banner type 2, with code 46 and the pixel size from
				// handle(). For other types a success clears the listener without any callback.
				if(configCenter.getAdType() == 2){
					this.adsMogoCoreListener.requestAdSuccess(v,
							46, (int) bannerWidthPx, (int) bannerHeightPx);
				}
			}
			this.adsMogoCoreListener = null;
		}
	}

	void createWebView(String html) {
		// With no activity the call does nothing and the previous webView stays in place.
		if (activity != null) {
			webView = new WebView(activity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebViewClient(new LmMobWebViewClient(this, (byte) 0));
		}
	}

	final void reportClick() {
		// A click is counted only for type 2, and only while the core reference and its referent
		// both exist.
		if (configCenter.getAdType() == 2 && adsMogoCoreReference != null) {
			StoreCore instance = adsMogoCoreReference.get();
			if (instance != null)
				instance.countClick(getRation());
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

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "LmMob Finished");
		this.adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		// If any check in this chain fails, handle() returns silently and reports nothing. Only
		// the unsupported-type branch reports a failure.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface != null) {
			WeakReference<Activity> activityRef = configInterface.getActivityReference();
			if (activityRef != null) {
				activity = activityRef.get();
				if (activity != null) {
					TaskScheduler scheduler = configInterface.getScheduler();
					if (scheduler != null) {
						
						configCenter = configInterface.getStoreConfigCenter();
						if(configCenter != null){
							
							if (configCenter.getAdType() == 2) {
								// The timeout is the base TIMEOUT_TIME plus 8000.
								startTimer(TIMEOUT_TIME + 8000);
								adType = 2;
								requestWidth = 320;
								requestHeight = 50;
								density = StoreScreenCalc.getDensity(activity);
								bannerHeightPx = StoreScreenCalc.convertToScreenPixels(requestHeight, density);
								bannerWidthPx = StoreScreenCalc.convertToScreenPixels(requestWidth, density);
								// A true return from scheduleTask is treated as failure and
								// reported at once.
								boolean fail = scheduler
										.scheduleTask(new LmMobRequestTask(this, this,
												getRation()), 0L,
												TimeUnit.SECONDS);
								if (fail) {
									notifyAdResult(false, null);
								}
							}else{
								L.e("AdsMOGO SDK", "nonsupport type");
								notifyAdResult(false, null);
							}
							
						}
					}
				}
			}
		}
	}

	@Override
	public void onPageComplete() {
		// Finishing a page load is counted as a click.
		reportClick();

	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "LmMbob API time out");
		// The current webView is passed along with the failure, and it may still be null.
		notifyAdResult(false, webView);
	}

}
