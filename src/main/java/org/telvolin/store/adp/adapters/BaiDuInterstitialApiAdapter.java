/*
 * Fetches one interstitial ad from a remote JSON API, renders it in a WebView and shows it in a
 * full-screen dialog. handle() runs first: it caches the handler, scheduler and config center, and
 * it schedules requestAd. requestAd builds the request URL from device data, fetches the response,
 * parses it into adInfo and posts loadAd to the UI handler. Later, showInterstitialAd displays the
 * webView built by loadAd and pings the logging URLs. trackClick counts clicks and pings the click
 * monitor URL, and every step reports the outcome through sendInterstitialRequestResult.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.adview.ShowFullScreenDialog;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.itl.StoreInterstitialCore;
import org.telvolin.store.model.obj.BXaXiXdXu;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.TaskScheduler;

/**
 * 百度间插API方式接口
 */

public class BaiDuInterstitialApiAdapter extends StoreAdapter {

	/**
	 * Taken from the weak config reference in handle(); every later method reads it, so handle()
	 * must have run before any of them.
	 */
	StoreConfigInterface configInterface;

	Handler handler;
	private TaskScheduler scheduler;

	private double density;

	private double screenWidth;

	private double screenHeight;

	StoreConfigCenter storeConfigCenter;
	private ShowFullScreenDialog adDialog;
	/**
	 * The 20 %s slots are filled in order by requestAd's String.format arguments; adding or
	 * removing a slot requires changing that argument list in the same order.
	 */
	String adUrlTemplate = "http://mobads.baidu.com/cpro/ui/mads.php?u=default&ie=1&n=1&tm=512&cm=512&md=1&at=2&v=api_adsmogo&q=%s&appid=%s&w=%s&h=%s&prod=%s&tp=%s&brd=%s&bdr=%s&sw=%s&sh=%s&sn=%s&nop=%s&os=android&cid=%s&g=%s&ip=%s&swi=%s&tab=%s&act=%s&pk=%s&mac=%s";
	/**
	 * Ad box size in dp, sent as w/h in the request and scaled by density in handle() to size the
	 * dialog.
	 */
	int width = 300;
	int height = 250;
	/**
	 * Built in loadAd and handed to the dialog in showInterstitialAd; it stays null if loadAd
	 * never ran or failed.
	 */
	WebView webView = null;
	/**
	 * Set by requestAd; showInterstitialAd and trackClick read its log and monitor URLs.
	 */
	BXaXiXdXu adInfo = null;

	public BaiDuInterstitialApiAdapter(StoreConfigInterface agint, Ration eration) {
		super(agint, eration);
		L.v("AdsMOGO SDK", "start BaiDuApiAdapter");
	}

	/**
	 * Uses only the first entry of the "ad" array. A missing required field (type, act, curl,
	 * w_picurl, clklogurl) throws and returns null without sending a result here; only empty
	 * content reports failure itself.
	 */
	final BXaXiXdXu parseAd(String content) {
		if (TextUtils.isEmpty(content)) {
			L.e("AdsMOGO SDK", "BaiDuApiAdapter json is null");
			this.sendInterstitialRequestResult(false);
			return null;
		}

		try {
			JSONObject object = new JSONObject(content);
			object = object.getJSONArray("ad").getJSONObject(0);
			BXaXiXdXu info = new BXaXiXdXu();
			String type = object.getString("type");
			info.setType(type);
			int act = object.getInt("act");
			info.setAct(act);
			String curl = object.getString("curl");
			info.setCurl(curl);
			String wpicurl = object.getString("w_picurl");
			info.setPicurl(wpicurl);
			String clklogurl = object.getString("clklogurl");
			info.setClklogurl(clklogurl);
			// appname is read only for act 2, so for other act values the key is not required.
			if (info.getAct() == 2) {
				String appName = object.getString("appname");
				info.setAppName(appName);
			}
			// The "mon" block is optional; if it or either URL is absent, MonC/MonS stay unset and
			// the later pings are skipped.
			try {
				JSONObject mon = object.getJSONObject("mon");
				String monc = mon.getString("c");
				info.setMonC(monc);
				String mons = mon.getString("s");
				info.setMonS(mons);
			} catch (Exception e) {

			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	// Builds the ad request from the ration key and device info, then loads the ad on the UI thread
	static void requestAd(BaiDuInterstitialApiAdapter adapter) {
		WeakReference<Activity> reference = adapter.configInterface.getActivityReference();
		if (reference == null) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		Activity activity = reference.get();
		if (activity == null) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		try {
			// The ration key must be a JSON object with AppID and AppSEC; a missing key throws and
			// lands in the catch as a failure.
			JSONObject keyObject = new JSONObject(adapter.getRation().key);
			String appId = keyObject.getString("AppID");
			String appSec = keyObject.getString("AppSEC");
			if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSec)) {
				L.e("AdsMOGO SDK", "BaiDuApiAdapter key is null");
				adapter.sendInterstitialRequestResult(false);
				return;
			}
			// For example, AppSEC "abc" gives q=abc_cpr.
			String query = appSec + "_cpr";
			String adWidth = "" + adapter.width;
			String adHeight = "" + adapter.height;
			// Only model, manufacturer and SDK level are URL-encoded; the other values go into the
			// URL as returned.
			String model = urlEncode(Build.MODEL);
			String manufacturer = urlEncode(Build.MANUFACTURER);
			String sdkVersion = urlEncode("" + Build.VERSION.SDK_INT);
			int[] widthAndHeight = StoreScreenCalc.getWidthAndHeight(activity);
			String deviceWidth = "" + widthAndHeight[0];
			String deviceHeight = "" + widthAndHeight[1];
			String imei = GetUserInfo.getImei(activity);
			// MCC and MNC are joined directly, e.g. "460" + "01" gives "46001".
			String operator = GetUserInfo.getMccInfo(activity) + GetUserInfo.getMncInfo(activity);
			String ipAddress = GetUserInfo.getIpAddress();
			// A network type of "2" sends swi=1; any other type sends 0.
			String wifi = GetUserInfo.getNetworkType(activity).equals("2") ? "1" : "0";
			String packageName = GetUserInfo.getPackageName(activity);
			String mac = GetUserInfo.getIDByMAC(activity);
			String response = adapter.fetchResponse(String.format(adapter.adUrlTemplate, query, appId, adWidth,
					adHeight, "int", model, manufacturer, sdkVersion, deviceWidth, deviceHeight, imei, operator, "",
					"", ipAddress, wifi, "0", "LP,DL", packageName, mac));
			L.i("AdsMOGO SDK", "BaiDuApiAdapter response json:" + response);
			adapter.adInfo = adapter.parseAd(response);
			if (adapter.adInfo != null) {
				// Parsing happens on the calling thread; loadAd is moved to the handler because it
				// creates a WebView.
				adapter.handler.post(new LoadAdRunnable(adapter));
			} else {
				adapter.sendInterstitialRequestResult(false);
			}
		} catch (Exception e) {
			adapter.sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK", "BaiDuApiAdapter requestAd error:" + e);
		}
	}

	// Opens the link in the built-in web view, falling back to the system browser
	static void openLink(BaiDuInterstitialApiAdapter adapter, String link) {
		WeakReference<Activity> reference = adapter.configInterface.getActivityReference();
		if (reference == null) {
			return;
		}
		Activity activity = reference.get();
		if (activity == null) {
			return;
		}
		SendClickSingleton.getInstance();
		String adapterKey = adapter.toString();
		try {
			// The adapter is cached under its toString key, and that key is passed to the web view
			// activity, which can look the adapter up there. On failure the entry is removed so it
			// is not left behind.
			SendClickSingleton.getCache().put(adapterKey, adapter);
			Intent intent = new Intent(activity, StoreWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", link);
			bundle.putString("sendClickSingleton", adapterKey);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} catch (Exception e) {
			SendClickSingleton.getCache().remove(adapterKey);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(link));
			activity.startActivity(intent);
			// In the browser fallback the click is counted here directly.
			adapter.trackClick();
		}
	}

	/**
	 * Creates the WebView with JavaScript on and a client that gets this adapter and the ad info.
	 * An exception is only printed; no result is sent from here.
	 */
	static void loadAd(BaiDuInterstitialApiAdapter adapter, BXaXiXdXu info) {
		if (info == null) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		WeakReference<Activity> reference = adapter.configInterface.getActivityReference();
		if (reference == null) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		Activity activity = reference.get();
		if (activity == null) {
			adapter.sendInterstitialRequestResult(false);
			return;
		}
		try {
			adapter.webView = new WebView(activity);
			adapter.webView.getSettings().setDefaultTextEncodingName("UTF-8");
			adapter.webView.setScrollBarStyle(33554432);
			adapter.webView.getSettings().setJavaScriptEnabled(true);
			adapter.webView.setWebViewClient(new BaiDuInterstitialWebViewClient(adapter, info));
			// For "image" ads, the page is a single image filling the view, linked through a
			// redirect URL carrying the encoded curl, the IMEI as sn and clk=1. Any other type
			// gets only the meta and style header, with no visible content.
			String html = info.getType().equals("image")
					? "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
							+ String.format("<a href='%s'><img width='%s' height='%s' src='%s'></img></a>",
									TextUtils.htmlEncode("http://mobads.baidu.com/ad.html?url=" + urlEncode(info.getCurl()) + "&sn="
											+ GetUserInfo.getImei(activity) + "&clk=1"),
									"100%", "100%", TextUtils.htmlEncode(info.getPicurl()))
					: "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
			adapter.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The boolean is ignored; failure is always sent.
	 */
	static void notifyRequestFailed(BaiDuInterstitialApiAdapter adapter, boolean result) {
		adapter.sendInterstitialRequestResult(false);
	}

	/**
	 * Static access for callers holding the adapter; the adapter argument is unused.
	 */
	static String ping(BaiDuInterstitialApiAdapter adapter, String url) {
		return pingUrl(url);
	}

	/**
	 * Like notifyRequestFailed, ignores its flag and always reports failure.
	 */
	static void notifyPageFailed(BaiDuInterstitialApiAdapter adapter, boolean result) {
		adapter.sendInterstitialRequestResult(false);
	}

	static void notifyRequestSucceeded(BaiDuInterstitialApiAdapter adapter) {
		adapter.sendInterstitialRequestResult(true);
	}

	@Override
	public Ration click() {

		// Returns null, so no ration is handed back on click.
		return null;
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK", "StoreItlAdapter closeInterstitialAD");
		if (adDialog != null) {
			adDialog.closeDialog();
		}
	}

	@Override
	public void finish() {

	}

	@Override
	public void handle() {

		// Each null dependency below ends the request silently, without sending a result.
		configInterface = (StoreConfigInterface) adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {

			return;
		}

		handler = configInterface.getHandler();

		if (handler == null) {

			return;
		}
		WeakReference<Activity> reference = configInterface.getActivityReference();
		if (reference == null) {

			return;
		}
		Activity activity = reference.get();
		if (activity == null) {

			return;
		}
		scheduler = configInterface.getScheduler();
		if (scheduler == null) {

			return;
		}
		storeConfigCenter = configInterface.getStoreConfigCenter();
		if (storeConfigCenter == null) {

			return;
		}
		// Only ad type 128 is served; any other type fails immediately.
		if (storeConfigCenter.getAdType() == 128) {
			// The timeout allows one HTTP timeout plus 15000 ms before requestTimeOut reports
			// failure.
			this.startTimer(TIMEOUT_TIME + 15000);
			density = StoreScreenCalc.getDensity(activity);
			screenWidth = StoreScreenCalc.convertToScreenPixels(width, density);
			screenHeight = StoreScreenCalc.convertToScreenPixels(height, density);
			// A true return from scheduleTask is reported as a failed request.
			if (scheduler.scheduleTask(new RequestAdRunnable(this), 0L, TimeUnit.SECONDS)) {
				this.sendInterstitialRequestResult(false);
			}
		} else {
			L.e("AdsMOGO SDK", "nonsupport type");
			this.sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void onPageComplete() {

		trackClick();
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "BaiDuApiAdapter time out");
		this.sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		WeakReference<Activity> reference = configInterface.getActivityReference();
		if (reference == null) {

			return;
		}
		Activity activity = reference.get();
		// A finishing activity is skipped, so the dialog is not attached to a closing window.
		if (activity == null || activity.isFinishing()) {

			return;
		}

		super.showInterstitialAd();
		adDialog = new ShowFullScreenDialog(activity);
		adDialog.setStoreAdapter(this);
		// Dialog size is the 300x250 dp box converted in handle(), truncated to int pixels.
		adDialog.showFullAdDialog(webView, true, (int) screenWidth, (int) screenHeight);
		this.sendInterstitialShowSucceed();

		if (adInfo != null) {
			String clklog = adInfo.getClklogurl();
			if (clklog != null && !clklog.equals("")) {
				// The click log URL is requested at show time, with the fixed query suffix
				// appended to whatever clklogurl the server sent.
				String finalClkUrl = clklog
						+ "&v=mgKGg1D8nafb&extra2=nj0snjDsnj0snj0snj0sniskrHTsnjDsnH0snj0sn0Cb";
				scheduler.scheduleTask(new BaiDuClickLogRunnable(this,
						finalClkUrl), 0L, TimeUnit.SECONDS);
			}

			if (!TextUtils.isEmpty(adInfo.getMonS())) {
				// Pinged on the scheduler, as the platform refuses network calls on the UI thread.
				final String monS = adInfo.getMonS();
				scheduler.scheduleTask(new Runnable() {
					@Override
					public void run() {
						String result = pingUrl(monS);
						if (result != null) {
							L.d("AdsMOGO SDK",
									"BaiDuApiAdapter load MonS:" + monS + "," + result);
						}
					}
				}, 0L, TimeUnit.SECONDS);
			}
		}
	}

	/**
	 * Relies on storeConfigCenter and scheduler set in handle(). The click count happens only for
	 * type 128 while the core reference is still live; the MonC ping is independent of that count.
	 */
	final void trackClick() {
		if (storeConfigCenter.getAdType() == 128
				&& adsMogoInterstitialCoreReference != null) {
			StoreInterstitialCore interstitialCore = (StoreInterstitialCore) adsMogoInterstitialCoreReference
					.get();
			if (interstitialCore != null) {
				interstitialCore.countClick(getRation());
			}
		}
		if (adInfo == null) {
			return;
		}
		if (TextUtils.isEmpty(adInfo.getMonC())) {
			return;
		}

		// Pinged on the scheduler: the clicks reach this on the UI thread.
		final String monC = adInfo.getMonC();
		scheduler.scheduleTask(new Runnable() {
			@Override
			public void run() {
				String result = pingUrl(monC);
				if (result != null) {
					L.d("AdsMOGO SDK",
							"BaiDuApiAdapter load MonC:" + monC + "," + result);
				}
			}
		}, 0L, TimeUnit.SECONDS);
	}

	/**
	 * Both connect and read timeouts use TIMEOUT_TIME. The body is returned as UTF-8 only on
	 * status 200; any other status or exception sends failure and returns null, so callers also
	 * see null.
	 */
	final String fetchResponse(String url) {
		if (TextUtils.isEmpty(url)) {
			L.e("AdsMOGO SDK", "BaiDuApiAdapter url is null");
			this.sendInterstitialRequestResult(false);
			return null;
		}
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
			HttpClient client = new DefaultHttpClient(params);
			L.i("AdsMOGO SDK", "url:" + url);
			HttpGet getRequest = new HttpGet(url);
			HttpResponse getResponse = client.execute(getRequest);
			if (getResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(getResponse.getEntity(), "utf-8");
				return result;
			} else {
				L.e("AdsMOGO SDK", "BaiDuApiAdapter http request error code:"
						+ getResponse.getStatusLine().getStatusCode());
				this.sendInterstitialRequestResult(false);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "BaiDuApiAdapter http request err:" + e);
			this.sendInterstitialRequestResult(false);
		}
		return null;
	}

	/**
	 * Form-encodes as UTF-8, e.g. "Nexus 5" becomes "Nexus+5"; if the charset is unsupported the
	 * input is returned unchanged.
	 */
	static String urlEncode(String obj) {
		try {

			String enc = URLEncoder.encode(obj, "utf-8");
			return enc;

		} catch (UnsupportedEncodingException e) {
			return obj;
		}
	}

	/**
	 * Returns the HTTP status code as text, e.g. "200", without reading the body; on any exception
	 * it returns null.
	 */
	static String pingUrl(String url) {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
		HttpClient client = new DefaultHttpClient(params);
		HttpGet getRequest = new HttpGet(url);
		String errLog = null;
		try {
			HttpResponse getResponse = client.execute(getRequest);
			errLog = "" + getResponse.getStatusLine().getStatusCode();
			return errLog;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "BaiDuApiAdapter load URL err:" + e);
			return errLog;
		}
	}
}
