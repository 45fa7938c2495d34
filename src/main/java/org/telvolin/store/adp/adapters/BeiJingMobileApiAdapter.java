/*
 * Runs one ad request for a given configuration and turns the reply into a display and click flow.
 * handle() first pulls the activity, scheduler and config center from the config interface. For
 * banner type 2 it also starts a timer and sizes a 320x50 slot. It then schedules the request
 * task. parseAd builds a RichMediaAdInfo from the reply JSON, and createWebView renders the HTML.
 * reportResult sends one result to the core listener and then drops it. handleClick fires the
 * click trackers once per request and opens an intent chosen by click type.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.itl.StoreInterstitialCore;
import org.telvolin.store.model.obj.RichMediaAdInfo;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.Logger;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.TaskScheduler;

public class BeiJingMobileApiAdapter extends StoreAdapter {

	/**
	 * The web view and activity are package-visible so that the JavaScript bridge and the static
	 * helpers can reach them.
	 */
	WebView webView = null;
	Activity activity;

	StoreConfigInterface configInterface;

	StoreConfigCenter configCenter;

	public String dispatchUrl = "http://app.4mp.cn/dispatch?key=%s&plat=%s&appid=%s&packagename=%s&uuid=%s&client=%s&operator=%s&adspacetype=%s&ip=%s&os_version=%s&aw=%s&ah=%s&timestamp=%s&sign=%s&density=%s&pw=%s&ph=%s";

	public BeiJingMobileApiAdapter(StoreConfigInterface vAdsMogoConfigInterface, Ration ration) {
		super(vAdsMogoConfigInterface, ration);

	}

	/**
	 * 数据签名：参数按键排序后拼接为 key=value，再加上秘钥，取 MD5 的十六进制串
	 */
	public static String signParams(HashMap param, String appSecret) {
		// 排序
		Map sortedParams = new TreeMap(param);
		// TreeMap sorts by key, so the signature does not depend on HashMap order. For example,
		// {b=2, a=1} with secret s hashes "a=1b=2s".
		Set<Entry<String, String>> entrys = sortedParams.entrySet();

		// 拼串
		StringBuilder paramsStr = new StringBuilder();
		// Pairs are joined with no separator between them.
		for (Entry<String, String> param1 : entrys) {
			paramsStr.append(param1.getKey()).append("=")
					.append(param1.getValue());
		}
		paramsStr.append(appSecret);

		// MD5
		MessageDigest messageDigest = null;
		byte[] digest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			digest = messageDigest.digest(paramsStr.toString().getBytes(
					"UTF-8"));
		} catch (GeneralSecurityException gse) {
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
		}
		StringBuilder hexstr = new StringBuilder();
		String shex = "";
		for (int i = 0; i < digest.length; i++) {
			// Masking with 0xFF turns the signed byte into 0–255, so -1 becomes "ff". Single
			// digits get a leading zero, so 10 becomes "0a". The result is 32 lowercase hex
			// characters.
			shex = Integer.toHexString(digest[i] & 0xFF);
			if (shex.length() == 1)
				hexstr.append("0");
			hexstr.append(shex);
		}
		return hexstr.toString();
	}

	/**
	 * Walks data.ad[0].creative. A missing key, a wrong type or an empty array throws
	 * JSONException, and then the method returns null instead of a partial object.
	 */
	static RichMediaAdInfo parseAd(String response) {

		RichMediaAdInfo adObj = new RichMediaAdInfo();
		JSONObject jObject;
		try {
			jObject = new JSONObject(response);
			jObject = jObject.getJSONObject("data");
			jObject = (JSONObject) jObject.getJSONArray("ad").get(0);
			jObject = jObject.getJSONObject("creative");

			// 创意展示信息
			int type = jObject.getJSONObject("displayinfo").getInt("type");
			adObj.setAd_type(type);
			JSONObject ad_obj = jObject.getJSONObject("displayinfo");
			// Types 1 and 4 both read img, and 3 reads body. Any other type sets only ad_type.
			switch (type) {
			// 文字
			case 2:
				String adtext = ad_obj.getJSONObject("text").getString("adtext");
				String iconurl = ad_obj.getJSONObject("icon").getString("iconurl");
				String bgcolor = ad_obj.getString("backgroundcolor");
				adObj.setBackgroundcolor(bgcolor);
				adObj.setAdtext(adtext);
				adObj.setIconurl(iconurl);
				break;

			// 单图
			case 4:
				String img = ad_obj.getString("img");
				adObj.setImg(img);
				break;
			case 3:
				String body = ad_obj.getString("body");
				adObj.setBody(body);
				break;
			case 1:
				img = ad_obj.getString("img");
				adObj.setImg(img);

				break;
			}

			// 跟踪链接
			JSONArray jarray = jObject.getJSONObject("trackers").getJSONArray(
					"clicks");

			// Every url of every clicks entry is flattened into a single list, and handleClick
			// sends all of them.
			for (int i = 0; i < jarray.length(); i++) {
				JSONArray jarray2 = ((JSONObject) jarray.get(i))
						.getJSONArray("urls");
				for (int j = 0; j < jarray2.length(); j++) {
					adObj.getClick_count().add(jarray2.getString(j));

				}
			}

			jarray = jObject.getJSONObject("trackers").getJSONObject("display")
					.getJSONArray("urls");
			for (int j = 0; j < jarray.length(); j++) {
				adObj.getDisplay_count().add(jarray.getString(j));

			}

			// 点击
			jarray = jObject.getJSONArray("clkinfos");
			// Only the first clkinfos entry decides the click behaviour.
			JSONObject job = (JSONObject) jarray.get(0);

			int click_type = job.getInt("type");
			adObj.setClick_type(click_type);
			// Type 3 gets a tel: URI, and type 5 stores the SMS number and text with no url.
			// Unknown types leave the url unset.
			switch (click_type) {
			// webview
			case 1:
				adObj.setUrl(job.getString("url"));
				break;
			case 2:
				adObj.setAppname(job.getString("appname"));
				adObj.setUrl(job.getString("url"));
				break;
			// tel
			case 3:
				adObj.setUrl("tel:" + job.getString("tel"));
				break;
			case 4:
				adObj.setUrl(job.getString("url"));
				break;
			case 5:
				adObj.setSms_tel(job.getString("tel"));
				adObj.setSms_text(job.getString("text"));
				break;
			case 6:
				adObj.setUrl(job.getString("url"));
				break;
			case 7:
				adObj.setUrl(job.getString("url"));
				break;

			}

		} catch (JSONException e) {
			e.printStackTrace();
			adObj = null;
		}
		return adObj;
	}

	/**
	 * Does nothing until handle() has set the activity. JavaScript is enabled so that the page can
	 * call the bridge registered as "javaScriptInterface".
	 */
	static void createWebView(BeiJingMobileApiAdapter adapter, String html) {
		if (adapter.activity != null) {
			adapter.webView = new WebView(adapter.activity);
			adapter.webView.getSettings().setJavaScriptEnabled(true);
			adapter.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			adapter.webView.setHorizontalScrollBarEnabled(false);
			adapter.webView.setVerticalScrollBarEnabled(false);
			adapter.webView.addJavascriptInterface(new BeiJingMobileJavaScriptInterface(adapter),
					"javaScriptInterface");
			adapter.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			adapter.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			adapter.webView.setWebViewClient(new AdWebViewClient(adapter, (byte) 0));
			// The touch listener is added only for type 3, whose creative is raw body HTML.
			if (adapter.adData != null && adapter.adData.getAd_type() == 3) {
				adapter.webView.setOnTouchListener(new BeiJingMobileTouchListener(adapter));
			}
		}
	}



	RichMediaAdInfo adData = null;

	/**
	 * Reset to true in handle() and cleared after the first tracker send, so click trackers go out
	 * at most once per request.
	 */
	private boolean clickPending = true;


	/**
	 * Stops the timer first. The listener is nulled after reporting, so any later call, such as an
	 * image error or a second load, does nothing. Success is reported only for ad types 2 (with
	 * pixel size) and 128, but the listener is cleared for any type.
	 */
	void reportResult(boolean result, ViewGroup adView) {
		shoutdownTimer();
		if(activity == null)
			return;
		if(activity.isFinishing())
			return;
		if (adsMogoCoreListener == null) {
			return;
		} else {

			if (!result) {
				adsMogoCoreListener.requestAdFail(adView);
			} else {
				if (configCenter.getAdType() == 2) {
					adsMogoCoreListener.requestAdSuccess(adView, 115, (int)widthPx, (int)heightPx);
				}
				else if (configCenter.getAdType() == 128) {
					adsMogoCoreListener.requestAdSuccess(adView, 115);
				}
			}
			adsMogoCoreListener = null;
		}
	}

	/**
	 * Routes the click count to the banner core for type 2 or the interstitial core for type 128.
	 * Either core may already have been collected behind its weak reference.
	 */
	private void countClick() {
		
		if(configCenter.getAdType() == 2){
			if (adsMogoCoreReference != null) {
			StoreCore adsMogoCore = adsMogoCoreReference.get();
				if (adsMogoCore != null) {
					adsMogoCore.countClick(getRation());
				}
			}
		}
		else if (configCenter.getAdType() == 128) {
			if (adsMogoInterstitialCoreReference != null) {
				StoreInterstitialCore adsMogoInterstitialCore = adsMogoInterstitialCoreReference
						.get();
				if (adsMogoInterstitialCore != null) {
					adsMogoInterstitialCore.countClick(getRation());
				}
			}
			
		}
	}

	/**
	 * For interstitials, the ad is closed before anything else, even when there is no activity.
	 * Click types 5, 4 and 6 open SMS, video and audio intents and count the click at once. Every
	 * other type opens StoreWebView.
	 */
	public final void handleClick() {
		if (configCenter.getAdType() == 128) {
			closeInterstitialAD();
		}

		if(activity == null){
			return;
		}
		if (adData != null && adData.getClick_count().size() > 0
				&& clickPending) {

			new UrlLoadThread(this,
					adData.getClick_count()).start();
			clickPending = false;
		}


		if (adData != null && adData.getClick_type() == 5) {

			countClick();
			try{
			Uri smsToUri = Uri.parse("smsto:" + adData.getSms_tel());
			Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			mIntent.putExtra("sms_body", adData.getSms_text());
			activity.startActivity(mIntent);
			}catch(Exception e){
				Logger.w("AdsMOGO SDK","beiJingMoblie API send sms error ",e);
			}
		} else if (adData != null && adData.getClick_type() == 4) {
		
			countClick();
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.parse(adData.getUrl()),
						"video/*");
				activity.startActivity(intent);
			} catch (Exception e) {
				Logger.w("AdsMOGO SDK", "beiJingMoblie API video error ", e);
			}

		}else if (adData != null && adData.getClick_type() == 6) {

			countClick();
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.parse(adData.getUrl()),
						"audio/*");
				activity.startActivity(intent);
			} catch (Exception e) {
				Logger.w("AdsMOGO SDK", "BeiJingMobile API audio error ", e);
			}
		}
		else {

			SendClickSingleton.getInstance();
			String key = toString();
			try {
				Intent intent = new Intent(activity, StoreWebView.class);
				Bundle bund = new Bundle();
				bund.putString("link",
						adData.getUrl());
				// The adapter is cached under its toString() key, which is passed in the bundle,
				// so the browser activity can look it up. The entry is removed if the launch
				// fails.
				SendClickSingleton.getCache().put(key, BeiJingMobileApiAdapter.this);
				bund.putString(
						"sendClickSingleton",
						key);
				intent.putExtras(bund);
				activity.startActivity(intent);
			} catch (Exception e) {
				SendClickSingleton.getCache().remove(key);
				// The fallback opens the url with ACTION_VIEW and counts the click here, because
				// onPageComplete is not reached on this path.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse(adData.getUrl()));
				activity.startActivity(intent);
				countClick();
			}
		}

	}

	@Override
	public void clearCache() {
		
		if (webView != null) {
			webView = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		
	}

	/**
	 * Each lookup must succeed in order, or the request is silently abandoned with no result
	 * reported.
	 */
	@Override
	public void handle() {	
		Logger.d("AdsMOGO SDK", "BeiJingMobile API");
		configInterface = (StoreConfigInterface) adsMogoConfigInterfaceReference.get();
		if(configInterface == null){
			return;
		}
		WeakReference<Activity> ar = configInterface.getActivityReference();
		if (ar == null)
			return;
		activity = ar.get();
		if(activity == null){
			return;
		}
		TaskScheduler taskScheduler = configInterface.getScheduler();
		if(taskScheduler == null){
			return;
		}
		configCenter = configInterface.getStoreConfigCenter();
		if(configCenter == null){
			return;
		}
		
		clickPending = true;
		if(configCenter.getAdType() == 2){
			// Banner requests get a timeout of 8000 plus TIMEOUT_TIME. The 320x50 slot is
			// converted to pixels with the screen density and later passed to requestAdSuccess.
			startTimer(8000 + TIMEOUT_TIME);
			density = StoreScreenCalc.getDensity(activity);
			heightPx = StoreScreenCalc.convertToScreenPixels(50, density);
			widthPx = StoreScreenCalc.convertToScreenPixels(320, density);
		}
		// The request task is scheduled with zero delay.
		boolean result = taskScheduler.scheduleTask(new AdRequestTask(this), 0, TimeUnit.SECONDS);
		if(result){
			reportResult(false, null);
		}
	}

	private double density;
	private double heightPx;
	private double widthPx;
	/**
	 * Counts the click once the in-app browser page finishes, which covers the StoreWebView path
	 * of handleClick.
	 */
	@Override
	public void onPageComplete() {
		countClick();
	}
}
