/*
 * Requests one banner ad from a remote ad server, parses the JSON answer into an AXdXwXo record
 * and reports success or failure to the core listener. handle() checks the config chain, starts a
 * timeout, reads the WebView user agent and schedules KeyLoadTask, which calls requestAd with the
 * ration key. requestAd posts device and screen fields plus a report on the previous ad, and
 * parseAdJson fills adInfo. The static adId, adSuccess and adClicked fields carry that report
 * across adapter instances: notifyAdResult and handleClick set them, and the next requestAd sends
 * and clears them. handleClick turns an ad click into an intent chosen by action type and fires
 * charge and beacon URLs on background threads.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.controller.service.UpdateService;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.AXdXwXo;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.TaskScheduler;

public class AXdXwXoApiAdapter extends StoreAdapter {

	/**
	 * Screen density of the activity, used to turn the 320 by 50 banner size into the pixel sizes
	 * below.
	 */
	private double density;
	private int adHeight;
	private int adWidth;
	/**
	 * Taken from the config's weak activity reference in handle(); every later step that needs a
	 * Context reads this field and bails out or reports failure when it is null.
	 */
	Activity activity;

	StoreConfigInterface configInterface;
	StoreConfigCenter configCenter;
	/**
	 * Ad parsed from the last successful response; set to null by parseAdJson on any missing key,
	 * which requestAd then treats as failure.
	 */
	AXdXwXo adInfo;
	/**
	 * URL-encoded default user agent, read once in handle() and sent as the "ua" form field.
	 */
	String userAgent;
	WebView webView;
	private WebView tempWebView;
	/**
	 * Shared by all instances: set to "1" on click, to the ad id and "1" on successful load, and
	 * sent then reset to empty by the next requestAd.
	 */
	static String adClicked = "";
	static String adSuccess = "";
	static String adId = "";

	public AXdXwXoApiAdapter(StoreConfigInterface adsMogoConfigInterface,
							 Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.i("AdsMOGO SDK", "Create AdwoApiAdapter");
	}

	final class KeyLoadTask implements Runnable {

		private Ration ration;

		KeyLoadTask(Ration ration) {
			this.ration = ration;
		}

		@Override
		public void run() {
			try {
				// A missing ration or empty key fails the request at once instead of posting an
				// empty pid.
				if (ration == null || TextUtils.isEmpty(ration.key)) {
					L.e("AdsMOGO SDK", "ration is null key is null");
					notifyAdResult(false, null);
					return;
				}
				requestAd(ration.key);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "load adwo url error:" + e);
			}
		}
	}

	/** Shows the loaded ad and routes its clicks to handleClick. */
	private final class ShowAdTask implements Runnable {

		@Override
		public void run() {
			if (activity == null || adInfo == null) {
				notifyAdResult(false, null);
				return;
			}
			webView = new WebView(activity);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					handleClick();
					return true;
				}
			});
			webView.loadUrl(adInfo.getAdurl());
			notifyAdResult(true, webView);
		}
	}

	/** Calls the beacon urls of a click in the background. */
	private final class BeaconThread extends Thread {

		private final int count;
		private final String[] urls;

		BeaconThread(int count, String[] urls) {
			this.count = count;
			this.urls = urls;
		}

		@Override
		public void run() {
			// Only the first count entries are read, so count must not exceed urls.length; empty
			// entries are skipped.
			for (int i = 0; i < count; i++) {
				if (!TextUtils.isEmpty(urls[i])) {
					sendGet(urls[i]);
				}
			}
		}
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		WeakReference activityReference = configInterface
				.getActivityReference();
		if (activityReference == null) {
			return;
		}
		activity = (Activity) activityReference.get();
		if (activity == null) {
			return;
		}
		TaskScheduler scheduler = configInterface.getScheduler();
		if (scheduler == null) {
			return;
		}
		configCenter = configInterface.getStoreConfigCenter();
		if (configCenter == null) {
			return;
		}
		// Only config ad type 2 is served by this adapter; any other type is reported as a failure
		// without a network call.
		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyAdResult(false, null);
			return;
		}
		// The overall request timer is 8000 longer than the TIMEOUT_TIME each HTTP socket uses;
		// when it fires, requestTimeOut reports failure.
		startTimer(TIMEOUT_TIME + 8000);
		density = StoreScreenCalc.getDensity(activity);
		// The banner is 320 by 50 before scaling; both values are handed to requestAdSuccess.
		adHeight = StoreScreenCalc.convertToScreenPixels(50, density);
		adWidth = StoreScreenCalc.convertToScreenPixels(320, density);
		String ua;
		if (activity == null) {
			ua = "";
		} else {
			// a throwaway WebView only to read the default user agent
			tempWebView = new WebView(activity);
			String userAgentString = tempWebView.getSettings().getUserAgentString();
			tempWebView = null;
			ua = encodeUrl(userAgentString);
		}
		userAgent = ua;
		// The key load runs with no delay on the scheduler, so requestAd and its blocking HTTP
		// call happen off the calling thread.
		if (scheduler.scheduleTask(new KeyLoadTask(getRation()), 0L,
				TimeUnit.SECONDS)) {
			notifyAdResult(false, null);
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
	 * Fires a GET and ignores the response; every exception is logged and swallowed so a bad
	 * beacon URL never reaches the caller.
	 */
	public static void sendGet(String url) {
		try {
			// HttpGet builds a java.net.URI, which rejects '|' and spaces, so they are escaped
			// first: "a|b c" becomes "a%7Cb+c".
			String ret = url.replace("|", "%7C").replace(" ", "+");
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpGet request = new HttpGet(ret);
			httpClient.execute(request);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "axdxwxo load URL err:" + e);
		}
	}

	/**
	 * Blocking call: posts the form, checks for HTTP 200 and resultcode "1", and parses the ad;
	 * each failure path calls notifyAdResult(false, null).
	 */
	void requestAd(String pid) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		if (TextUtils.isEmpty("http://a-ad.adwo.com:18080/adserver")) {
			L.w("AdsMOGO SDK", "axdxwxo request Fail at URl is null");
			notifyAdResult(false, null);
			return;
		}
		HttpPost post = new HttpPost("http://a-ad.adwo.com:18080/adserver");
		List<NameValuePair> params = null;
		if (activity != null) {
			params = new ArrayList<NameValuePair>();
			String ipAddress = GetUserInfo.getIpAddress();
			String imei = GetUserInfo.getImei(activity);
			String androidId = GetUserInfo.getAndroidId(activity);
			double screenDensity = StoreScreenCalc.getDensity(activity);
			String sdCard = GetUserInfo.IsCanUseSdCard() ? "1" : "0";
			// A network type of "2" from GetUserInfo is sent as "1"; every other value is sent as
			// "0".
			String network = GetUserInfo.getNetworkType(activity).equals("2") ? "1" : "0";
			String osVersion = Build.VERSION.RELEASE;
			String manufacturer = encodeUrl(Build.MANUFACTURER);
			String model = encodeUrl(Build.MODEL);
			String mccMnc = GetUserInfo.getMccInfo(activity) + "_" + GetUserInfo.getMncInfo(activity);
			String languageCountry = GetUserInfo.getLanguageCountry();
			String latitudeAndlongitude = configCenter.getLatitudeAndlongitude();
			String os = encodeUrl("android");
			params.add(new BasicNameValuePair("pid", pid));
			params.add(new BasicNameValuePair("pit", "6"));
			params.add(new BasicNameValuePair("muip", ipAddress));
			params.add(new BasicNameValuePair("muid", imei));
			params.add(new BasicNameValuePair("aid", androidId));
			params.add(new BasicNameValuePair("s", "" + screenDensity));
			params.add(new BasicNameValuePair("ua", userAgent));
			params.add(new BasicNameValuePair("sd", sdCard));
			params.add(new BasicNameValuePair("net", network));
			params.add(new BasicNameValuePair("osv", osVersion));
			params.add(new BasicNameValuePair("manu", manufacturer));
			params.add(new BasicNameValuePair("bn", model));
			params.add(new BasicNameValuePair("mcc_mnc", mccMnc));
			// report of the previous ad: id | shown | clicked
			params.add(new BasicNameValuePair("ads", adId + "|" + adSuccess + "|" + adClicked));
			adId = "";
			adSuccess = "";
			adClicked = "";
			params.add(new BasicNameValuePair("l", languageCountry));
			params.add(new BasicNameValuePair("loc", latitudeAndlongitude));
			params.add(new BasicNameValuePair("os", os));
			// Width and height are added only when the helper returns at least two values.
			int[] widthAndHeight = StoreScreenCalc.getWidthAndHeight(activity);
			if (widthAndHeight.length > 1) {
				String width = "" + widthAndHeight[0];
				String height = "" + widthAndHeight[1];
				params.add(new BasicNameValuePair("w", width));
				params.add(new BasicNameValuePair("h", height));
			}
		}
		try {
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() != 200) {
				L.w("AdsMOGO SDK",
						"axdxwxo request Fail at StatusCode:" + response.getStatusLine().getStatusCode());
				notifyAdResult(false, null);
				return;
			}
			// The body is read as a whole string; an empty body counts as failure just like a
			// non-200 status.
			String json = EntityUtils.toString(response.getEntity());
			if (TextUtils.isEmpty(json)) {
				L.w("AdsMOGO SDK", "axdxwxo request Fail at json is null");
				notifyAdResult(false, null);
			} else {
				try {
					JSONObject object = new JSONObject(json);
					String resultCode = object.getString("resultcode");
					if (resultCode.equals("1")) {
						parseAdJson(object.getJSONObject("ad"));
					} else {
						L.e("AdsMOGO SDK", "axdxwxo fail at:" + resultCode);
						notifyAdResult(false, null);
					}
				} catch (JSONException e) {
					L.w("AdsMOGO SDK", "axdxwxo analysis json Fail :" + e);
					notifyAdResult(false, null);
				}
			}
			// Catches both a failed parse and a non-"1" result code; notifyAdResult may then run
			// twice, but the second call finds the listener already cleared and does not report
			// again.
			if (adInfo == null) {
				L.e("AdsMOGO SDK", "axdxwxo fail at axdxwxo is null");
				notifyAdResult(false, null);
				return;
			}
			if (configInterface != null) {
				Handler handler = configInterface.getHandler();
				if (handler != null) {
					handler.post(new WebViewLoadTask(this, (byte) 0));
				}
			}
		} catch (Exception e) {
			L.w("AdsMOGO SDK", "axdxwxo request Fail :" + e);
			notifyAdResult(false, null);
		}
	}

	/**
	 * Each key read with getString or getJSONArray throws when absent, so any missing field drops
	 * the whole ad rather than leaving a partly filled record.
	 */
	private void parseAdJson(JSONObject jsonObject) {
		try {
			adInfo = new AXdXwXo();
			adInfo.setActiontype(jsonObject.getString("actiontype"));
			adInfo.setAdclickinfo(jsonObject.getString("adclickinfo"));
			adInfo.setAdid(jsonObject.getString("adid"));
			adInfo.setAdtype(jsonObject.getString("adtype"));
			adInfo.setAdurl(jsonObject.getString("adurl"));
			adInfo.setChargeurl(jsonObject.getString("chargeurl"));
			// Both beacon arrays hold objects with a "url" field; only those strings are kept, in
			// response order.
			JSONArray array = jsonObject.getJSONArray("showbeaconurl");
			int length = array.length();
			String[] urls = new String[length];
			for (int i = 0; i < length; i++) {
				urls[i] = array.getJSONObject(i).getString("url");
			}
			adInfo.setShowbeaconurl(urls);

			array = jsonObject.getJSONArray("beaconurl");
			length = array.length();
			urls = new String[length];
			for (int i = 0; i < length; i++) {
				urls[i] = array.getJSONObject(i).getString("url");
			}
			adInfo.setBeaconurl(urls);
		} catch (Exception e) {
			adInfo = null;
			L.e("AdsMOGO SDK",
					"axdxwxo analysisAdsJson err :" + e);
		}
	}

	/**
	 * Sends the charge URL first, then dispatches on actiontype, then fires all beacon URLs. The
	 * early returns for null activity, ad, action type, bad map data or short mail data skip the
	 * beacons as well.
	 */
	void handleClick() {
		if (activity == null) {
			L.e("AdsMOGO SDK", "axdxwxo click activity is null");
			return;
		}
		if (adInfo == null) {
			L.e("AdsMOGO SDK", "axdxwxo click axdxwxo is null");
			return;
		}
		String chargeurl = adInfo.getChargeurl();
		if (!TextUtils.isEmpty(chargeurl)) {
			new BeaconThread(1, new String[] { chargeurl }).start();
		}
		String actiontype = adInfo.getActiontype();
		if (TextUtils.isEmpty(actiontype)) {
			L.e("AdsMOGO SDK", "axdxwxo click actiontype is null");
			return;
		}
		String adclickinfo = adInfo.getAdclickinfo();
		// Marks the click for the next request's "ads" report before any action runs, so it is
		// counted even when the intent below fails.
		adClicked = "1";
		if (!TextUtils.isEmpty(adclickinfo)) {
			if (actiontype.equals("1")) {
				openInStoreWebView(adclickinfo);
			} else if (actiontype.equals("3")) {
				// The suffix test ignores case, so ".APK" links also go to UpdateService; if
				// starting the service throws, the link opens with a plain VIEW intent.
				if (adclickinfo.toLowerCase().endsWith(".apk")) {
					try {
						Intent intent = new Intent(activity, UpdateService.class);
						intent.putExtra("mogo_title", "APK");
						intent.putExtra("mogo_link", adclickinfo);
						activity.startService(intent);
						reportClick();
					} catch (Exception e) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(adclickinfo));
						activity.startActivity(intent);
						reportClick();
					}
				} else {
					openInStoreWebView(adclickinfo);
				}
			} else if (actiontype.equals("8")) {
				try {
					Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + adclickinfo));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
					reportClick();
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Can't call");
				}
			} else if (actiontype.equals("9")) {
				// The pipe sits inside a character class because a bare "|" would be regex
				// alternation and split between every character.
				String[] parts = adclickinfo.split("[|]");
				if (parts == null || parts.length <= 0) {
					return;
				}
				// Expects "lat;lng" in the first field: "31.2;121.4|rest" gives the URI
				// geo:31.2,121.4. Fewer than two parts return without opening a map.
				String[] coordinates = parts[0].split(";");
				if (coordinates == null || coordinates.length < 2) {
					return;
				}
				try {
					Uri uri = Uri.parse("geo:" + coordinates[0] + "," + coordinates[1]);
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					activity.startActivity(intent);
					reportClick();
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Can't open map");
				}
			} else if (actiontype.equals("10")) {
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.WEB_SEARCH");
					intent.putExtra("query", adclickinfo);
					activity.startActivity(intent);
					reportClick();
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Can't search");
				}
			} else if (actiontype.equals("12")) {
				try {
					String[] parts = adclickinfo.split("[|]");
					if (parts.length >= 2) {
						// Expects "number|body": the first field goes into the smsto URI and the
						// second into the message body; with fewer than two fields nothing is
						// sent.
						Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + parts[0]));
						intent.putExtra("sms_body", parts[1]);
						activity.startActivity(intent);
						reportClick();
					}
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Cannot send a message");
				}
			} else if (actiontype.equals("13")) {
				String[] parts = adclickinfo.split("[|]");
				// Needs "recipient|subject|text"; parts[1] becomes the subject and parts[2] the
				// body text.
				if (parts.length < 3) {
					return;
				}
				try {
					Intent intent = new Intent("android.intent.action.SENDTO");
					intent.setData(Uri.parse("mailto:" + parts[0]));
					intent.putExtra("android.intent.extra.TEXT", parts[2]);
					intent.putExtra("android.intent.extra.SUBJECT", parts[1]);
					activity.startActivity(intent);
					reportClick();
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "Can't send email");
				}
			} else if (actiontype.equals("14")) {
				try {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(adclickinfo));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse(adclickinfo), "video/*");
					activity.startActivity(intent);
					reportClick();
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "onclick open activity err:" + e);
				}
			} else if (actiontype.equals("15")) {
				try {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(adclickinfo));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse(adclickinfo), "audio/*");
					activity.startActivity(intent);
					reportClick();
				} catch (Exception e) {
					L.w("AdsMOGO SDK", "onclick open activity err:" + e);
				}
			}
		}
		String[] beaconurl = adInfo.getBeaconurl();
		int length = beaconurl.length;
		new BeaconThread(length, beaconurl).start();
	}

	/** Opens the link in StoreWebView, falling back to the system browser. */
	private void openInStoreWebView(String link) {
		SendClickSingleton.getInstance();
		String key = toString();
		try {
			SendClickSingleton.getCache().put(key, this);
			Intent intent = new Intent(activity, StoreWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", link);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} catch (Exception e) {
			// If the activity cannot start, the cache entry is dropped and the system VIEW intent
			// is used, with the click reported right away.
			SendClickSingleton.getCache().remove(key);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(link));
			activity.startActivity(intent);
			reportClick();
		}
	}

	/**
	 * The timer is stopped on every call. The listener is cleared after one report, so a later
	 * timeout or repeat failure produces no second callback.
	 */
	final void notifyAdResult(boolean ok, ViewGroup viewGroup) {
		shoutdownTimer();
		// A missing or finishing activity suppresses the callback but keeps the listener, since
		// the clearing step is never reached.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (adsMogoCoreListener == null) {
			return;
		}
		if (!ok) {
			adsMogoCoreListener.requestAdFail(viewGroup);
		} else {
			// Records the shown ad for the next request's "ads" report only when an ad was parsed.
			if (null != adInfo) {
				adId = adInfo.getAdid();
				adSuccess = "1";
			}
			adsMogoCoreListener.requestAdSuccess(viewGroup,
					33, adWidth, adHeight);
		}
		adsMogoCoreListener = null;
	}

	final void reportClick() {
		StoreCore core = adsMogoCoreReference.get();
		if (core != null) {
			core.countClick(getRation());
		}
	}

	/**
	 * Encodes with UTF-8 form encoding, so spaces become '+'; if the charset were unsupported, the
	 * input is returned unchanged.
	 */
	static String encodeUrl(String url) {
		String re = url;
		try {
			re = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return re;
	}

	@Override
	public void clearCache() {
		// Drops the ad WebView; calling this again, or before any ad was shown, does nothing.
		if (null != webView) {
			webView.clearView();
			webView = null;
		}
	}

	@Override
	public void onPageComplete() {
		// Counts a click against the current ration each time a page finishes loading.
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK",
				"axdxwxo API time out");
		// Passes the current WebView, which may be null, to the failure callback; if a result was
		// already reported, the listener is gone and nothing more is sent.
		notifyAdResult(false, webView);
	}
}
