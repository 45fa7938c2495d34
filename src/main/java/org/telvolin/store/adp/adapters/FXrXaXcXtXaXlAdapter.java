/*
 * Requests one ad by form POST, reads the first entry of ftad.adcontents.adcontent and renders it
 * as HTML for a 320x50 WebView. handle runs first: it resolves the config interface, activity,
 * scheduler and config center, reads the WebView user agent, starts a timeout and schedules
 * FtadLoadTask. requestAd does the blocking network work and posts the HTML through the config
 * Handler. The outcome goes through finishRequest, which stops the timer, notifies the core
 * listener and then drops it. Once the listener is gone, later success, failure or timeout calls
 * have no effect.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.FXtXaXd;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.Logger;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.TaskScheduler;

public class FXrXaXcXtXaXlAdapter extends StoreAdapter {
	private static final String FTAD_REQUEST_URL = "http://www.admarket.mobi/ftad/apiadreq";
	private static final String HTML_HEADER = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
	/**
	 * Static only while the user agent is read in handle; it is cleared right afterwards.
	 */
	private static WebView uaWebView;
	private WebView webView;
	/**
	 * Comma-separated ad types and click types sent with the request; handle resets them to these
	 * same values.
	 */
	String adType = "1,2,3";// 广告类型
	String adClickType = "1,2,3,4";// 点击类型
	Activity activity;
	/**
	 * Pixel size of the 320x50 slot at the device density; set in handle and passed on success.
	 */
	private int adWidth, adHeight;

	StoreConfigInterface configInterface;
	StoreConfigCenter configCenter;
	FXtXaXd ad = null;
	private double density;
	String userAgent = "";
	
	public FXrXaXcXtXaXlAdapter(StoreConfigInterface configInterface, Ration ration){
		super(configInterface, ration);
		Logger.i("AdsMOGO SDK", "Create FXrXaXcXtXaXlApiAdapter");
	}
	
	/**
	 * Reads only the first array element; any missing key makes getString or getInt throw, and the
	 * whole ad is then discarded as null.
	 */
	private static FXtXaXd parseAd(JSONArray response) {  
		FXtXaXd ad = null;
		if(response==null|TextUtils.isEmpty(response.toString())|response.length()<=0){  
        }else{  
            try {  
            	ad = new FXtXaXd();
				JSONObject arrObj = response.getJSONObject(0);
				ad.setAdviewparam1(arrObj.getString("adviewparam1"));
				ad.setAdviewparam2(arrObj.getString("adviewparam2"));
				ad.setAdviewurl1(arrObj.getString("adviewurl1"));
				ad.setAdviewurl2(arrObj.getString("adviewurl2"));
				ad.setAdclicktype(arrObj.getString("adclicktype"));
				ad.setAdclickslogan(arrObj.getString("adclickslogan"));
				ad.setAdclickurl1(arrObj.getString("adclickurl1"));
				ad.setAdclickurl2(arrObj.getString("adclickurl2"));
				ad.setAdclickurl3(arrObj.getString("adclickurl3"));
				ad.setAdviewtype(arrObj.getInt("adviewtype"));
				ad.setAdtitle(arrObj.getString("adtitle"));
				ad.setBeacon(arrObj.getString("beacon"));
				ad.setAddesc(arrObj.getString("addesc"));
            } catch (JSONException e) {
            	Logger.w("AdsMOGO SDK", "FXrXaXcXtXaXl analysis ftad Fail :" + e);
            	ad = null;
            }  
        }
		return ad;  
    }
	
	/**
	 * 请求广告并构建展示用的 HTML
	 */
	static void requestAd(FXrXaXcXtXaXlAdapter adapter, String pid) {
		// Each call makes a new client with connect and read timeouts of TIMEOUT_TIME; execute
		// blocks, so this must run off the UI thread.
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
		HttpClient httpclient = new DefaultHttpClient(params);
		if (TextUtils.isEmpty(FTAD_REQUEST_URL)) {
			Logger.w("AdsMOGO SDK", "FXrXaXcXtXaXl request Fail at URl err:" + FTAD_REQUEST_URL);
			adapter.finishRequest(false, null);
			return;
		}
		HttpPost post = new HttpPost(FTAD_REQUEST_URL);
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("version", "2.0"));
		nameValuePairs.add(new BasicNameValuePair("pid", pid));
		nameValuePairs.add(new BasicNameValuePair("adtype", adapter.adType));
		nameValuePairs.add(new BasicNameValuePair("adclicktype", adapter.adClickType));
		nameValuePairs.add(new BasicNameValuePair("devicename", Build.MODEL));
		nameValuePairs.add(new BasicNameValuePair("deviceos", "android" + Build.VERSION.RELEASE));
		// deviceua is sent only if handle managed to read a user agent.
		if (!TextUtils.isEmpty(adapter.userAgent)) {
			nameValuePairs.add(new BasicNameValuePair("deviceua", adapter.userAgent));
		}
		// udid carries the config center's app id; configCenter is set whenever activity is,
		// because handle assigns both before scheduling.
		if (adapter.activity != null) {
			nameValuePairs.add(new BasicNameValuePair("udid", adapter.configCenter.getAppid()));
			nameValuePairs.add(new BasicNameValuePair("mac", GetUserInfo.getIDByMAC(adapter.activity)));
		}
		try {
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(post);
			// Any status other than 200 ends the request as failed.
			if (response.getStatusLine().getStatusCode() != 200) {
				Logger.w("AdsMOGO SDK", "FXrXaXcXtXaXl request Fail at StatusCode:" + response.getStatusLine().getStatusCode());
				adapter.finishRequest(false, null);
				return;
			}
			String content = EntityUtils.toString(response.getEntity());
			if (TextUtils.isEmpty(content)) {
				Logger.w("AdsMOGO SDK", "FXrXaXcXtXaXl request Fail at json is null");
				adapter.finishRequest(false, null);
			} else {
				// If parsing throws, failure is reported here, and the null check below calls
				// finishRequest again; that second call has no further effect because the first
				// one cleared the listener or returned early.
				try {
					adapter.ad = parseAd(new JSONObject(content).getJSONObject("ftad").getJSONObject("adcontents").getJSONArray("adcontent"));
				} catch (JSONException e) {
					Logger.w("AdsMOGO SDK", "FXrXaXcXtXaXl analysis json Fail :" + e);
					adapter.finishRequest(false, null);
				}
			}
			if (adapter.ad == null) {
				Logger.w("AdsMOGO SDK", "FXrXaXcXtXaXl request Fail at ftadAD is null");
				adapter.finishRequest(false, null);
				return;
			}
			String html = HTML_HEADER;
			// Type 1 is centred title text, 2 is a 45x45 image beside text, and 3 is a 320x50
			// image; any other type leaves only the header.
			switch (adapter.ad.getAdviewtype()) {
			case 1:
				html = HTML_HEADER + String.format("<a href='www.baidu.com'><div style='width:%dpx;height:%dpx;'><p style='line-height:%dpx;text-align:center'>%s</p></div></a>",
						320, 50, 50, TextUtils.htmlEncode(String.valueOf(adapter.ad.getAdtitle())));
				break;
			case 2:
				html = HTML_HEADER + String.format("<a href='www.baidu.com'><div style='width:%dpx;height:%dpx;'><img style='width:%dpx;height:%dpx;float:left;padding:2px' src='%s'></img> <p style='line-height:%dpx;color:#000;'>%s</p></div></a>",
						320, 50, 45, 45, TextUtils.htmlEncode(String.valueOf(adapter.ad.getAdviewurl2())), 50, TextUtils.htmlEncode(String.valueOf(adapter.ad.getAdviewparam1())));
				break;
			case 3:
				html = HTML_HEADER + String.format("<a href='www.baidu.com'><img width='%d' height='%d' src='%s'></img></a>",
						320, 50, TextUtils.htmlEncode(String.valueOf(adapter.ad.getAdviewurl1())));
				break;
			default:
				break;
			}
			// Type 4, or a missing interface or handler, posts nothing, and no result is reported
			// here.
			if (adapter.configInterface != null && adapter.ad.getAdviewtype() != 4) {
				Handler handler = adapter.configInterface.getHandler();
				if (handler != null) {
					handler.post(new AdapterCallRunnable(adapter, html));
				}
			}
		} catch (Exception e) {
			Logger.w("AdsMOGO SDK", "FXrXaXcXtXaXl request Fail :" + e);
			adapter.finishRequest(false, null);
		}
	}
	
	// 按请求结果结束请求
	static void notifyRequestResult(FXrXaXcXtXaXlAdapter adapter, boolean isSuccess, ViewGroup view) {
		adapter.finishRequest(isSuccess, view);
	}
	
	/**
	 * 结束请求
	 * 
	 */
	final void finishRequest(boolean isSuccess, ViewGroup view) {
		// The timer is stopped first, even when the listener is already gone.
		shoutdownTimer();
		// Returns without clearing the listener if the activity is gone or finishing.
		if (activity == null || activity.isFinishing() || adsMogoCoreListener == null) {
			return;
		} else if (!isSuccess) {
			adsMogoCoreListener.requestAdFail(view);
		} else {
			adsMogoCoreListener.requestAdSuccess(view, 50, adWidth, adHeight);
		}
		adsMogoCoreListener = null;
	}
	
	/**
	 * Fire-and-forget GET: the response is ignored and errors are only logged; it blocks, so call
	 * it off the UI thread.
	 */
	public static void loadUrl(String url){
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
		HttpClient httpclient = new DefaultHttpClient(params);
		HttpGet get = new HttpGet(url);
		try {
			httpclient.execute(get);
		} catch (Exception e) {
			Logger.e("AdsMOGO SDK", "FXrXaXcXtXaXl load URL err:"+e);
		}
	}
	
	public final void reportClick() {
		// A click is counted only for ad type 2, and only while the core is still reachable
		// through its weak reference.
		if (configCenter != null && configCenter.getAdType() == 2) {
			final StoreCore storeCore = adsMogoCoreReference.get();
			if(storeCore != null){
				storeCore.countClick(getRation());
			}
		}
	}
	
	public final void loadHtmlAd(String html) {
		// Creates a new WebView each time, so it must run on the UI thread; JavaScript is enabled
		// and link clicks go to AdClickWebViewClient.
		if (!TextUtils.isEmpty(html) && activity != null) {
			webView = new WebView(activity);
			// Color.alpha(0) is 0, which makes the background fully transparent.
			webView.setBackgroundColor(Color.alpha(0));
			webView.setWebViewClient(new AdClickWebViewClient(this, (byte) 0));
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		}
	}
	
	@Override
	public void clearCache() {
		if (webView != null) {
			webView.clearCache(true);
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
		adsMogoCoreListener = null;		
	}
	
	@Override
	public void handle() {
		// Each early return below leaves the request without any reported result, because no timer
		// has been started yet.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		final WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		activity = activityReference.get();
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
		density = StoreScreenCalc.getDensity(activity);
		
		// A throwaway WebView is created only to read the default user agent string; activity
		// cannot be null at this point because of the earlier check, so the ternary always reads
		// it.
		uaWebView = new WebView(activity);
		userAgent = activity==null?"":uaWebView.getSettings().getUserAgentString();
		uaWebView = null;
		
		// Only ad type 2 is supported; its timeout is 8000 ms longer than the HTTP timeout.
		if (configCenter.getAdType() == 2) {
			startTimer(TIMEOUT_TIME + 8000);
			adType = "1,2,3";
			adClickType = "1,2,3,4";
			adHeight = StoreScreenCalc.convertToScreenPixels(50, density);
			adWidth = StoreScreenCalc.convertToScreenPixels(320, density);
			// A true result is treated as the task not being scheduled, and the request fails at
			// once.
			boolean shutdown = scheduler.scheduleTask(new FtadLoadTask(this, getRation()), 0L, TimeUnit.SECONDS);
			if (shutdown) {
				finishRequest(false, null);
			}
		} else {
			Logger.e("AdsMOGO SDK", "nonsupport type");
			finishRequest(false, null);
		}
	}
	
	@Override
	public void onPageComplete() {
		// A click is reported each time the page completes.
		reportClick();
	}
	
	@Override
	public void requestTimeOut() {
		Logger.e("AdsMOGO SDK", "FXrXaXcXtXaXl API time out");
		// On timeout, the current WebView, which may be null, is passed to the failure callback.
		finishRequest(false, webView);
	}
}
