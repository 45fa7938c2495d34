package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.AxPxIxAxD;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.TaskScheduler;

/**
 * StoreApi广告商的adapter。
 *
 */
public class APIAdapter extends StoreAdapter {

	Activity activity;//当前Activity对象
	StoreConfigInterface configInterface;//核心配置中心提供的接口对象
	StoreConfigCenter configCenter;
	WebView webView;//展示广告内容的WebView
	private double density;//当前密度
	private double adWidth;//广告条宽度
	private double adHeight;//广告条高度
	/**
	 * Holds 23 %s placeholders, so whatever fills it must supply 23 arguments in exactly this
	 * order.
	 */
	static String adUrlTemplate = "http://api.mediation.example/ad.mh?appid=%s&width=%s&height=%s&imei=%s&mac=%s&v=%s&imsi=%s&net=%s&mno=%s&manu=%s&device=%s&os=%s&screen_w=%s&screen_h=%s&la=%s&ua=%s&cell=%s&lac=%s&sd=%s&desity=%s&pkg=%s&pn=%s&androidid=%s";//tempty对象 -> 字符串 的模型，用于生成广告请求拼接字符串
	/**
	 * Ensures the API click event is scheduled at most once per adapter instance, however many
	 * times reportClick runs.
	 */
	private boolean clickSent = false;
	static String userAgent = "";//当前默认的userAgent
	/**
	 * Static and short-lived: handle() assigns it only to read the user agent, then nulls it.
	 */
	private static WebView uaWebView;//获得userAgent时，用于初始化的WebView对象，获得userAgent后应该置空
	String sessionId;//本次请求的sessionId
	/**
	 * Three placeholders, filled in the order type, appid, sessionid.
	 */
	static String eventUrlTemplate = "http://api.mediation.example/Event.mh?type=%s&appid=%s&sessionid=%s";//tempty对象 -> 字符串 的模型，用于生成Api计数请求拼接字符串
	String version = "1.0.1";
	/**
	 * Single-thread executor shared by all instances, so API click events run one at a time in
	 * submission order.
	 */
	public final static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	AxPxIxAxD adInfo;//广告对象，由服务器返回的json解析而来，包含StoreApi广告的信息

	public APIAdapter(StoreConfigInterface storeConfigInterface, Ration ration) {
		super(storeConfigInterface, ration);
	}

	/**
	 * 通知当前广告商数据请求的结果
	 */
	void notifyResult(boolean isSuccess, ViewGroup adsMogoLayout) {
		// The timer is cancelled first so a timeout cannot follow the result. The listener is
		// nulled after reporting, so later calls report nothing. With a null or finishing
		// activity, nothing is reported and the listener is kept.
		shoutdownTimer();
		if (activity != null && !activity.isFinishing() && adsMogoCoreListener != null) {
			if (!isSuccess) {
				adsMogoCoreListener.requestAdFail(adsMogoLayout);
			} else {
				// The pixel sizes computed in handle() are truncated to int here.
				adsMogoCoreListener.requestAdSuccess(adsMogoLayout, 66, (int)adWidth, (int)adHeight);
			}
			adsMogoCoreListener=null;
		}

	}

	/**
	 * 打开广告链接，优先使用内置WebView页面，失败时交给系统浏览器并统计点击
	 */
	void openLink(Context context, String link) {
		SendClickSingleton.getInstance();
		// The adapter's toString() is the cache key. It is passed to StoreWebView under the extra
		// "sendClickSingleton" so the page can find this adapter.
		String key = this.toString();
		try {
			SendClickSingleton.getCache().put(key, this);
			Intent intent = new Intent(context, StoreWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", link);
			bundle.putString("sendClickSingleton", key);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} catch (Exception e) {
			// If the in-app page cannot start, the cache entry is removed and a VIEW intent opens
			// the link instead. The click is reported immediately on this path.
			SendClickSingleton.getCache().remove(key);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(link));
			context.startActivity(intent);
			reportClick();
		}
	}

	/**
	 * 解析服务器返回的广告json，失败时通知请求失败
	 */
	void parseAdResponse(String json) {
		// Null or empty text counts as a failed request.
		if (TextUtils.isEmpty(json)) {
			L.w("Mediation SDK", "API request Fail at json is null");
			notifyResult(false, null);
		} else {
			try {
				// The helpers give missing fields "" or 0, so only a malformed document reaches
				// the catch. A successful parse reports nothing here.
				JSONObject jsonObject = new JSONObject(json);
				adInfo = new AxPxIxAxD();
				adInfo.setId(getJsonString(jsonObject, "sid"));
				adInfo.setText(getJsonString(jsonObject, "ad_text"));
				adInfo.setImg(getJsonString(jsonObject, "ad_img"));
				adInfo.setLink_Url(getJsonString(jsonObject, "link_url"));
				adInfo.setApk(getJsonString(jsonObject, "apk"));
				adInfo.setType(getJsonInt(jsonObject, "ad_type"));
				adInfo.setLink_Type(getJsonInt(jsonObject, "link_type"));
			} catch (JSONException e) {
				L.w("Mediation SDK", "API analysis json Fail :" + e);
				notifyResult(false, null);
			}
		}
	}

	/**
	 * 创建展示横幅广告html的WebView
	 */
	void createBannerWebView(String html) {
		// Without an activity no view is created and webView keeps its previous value.
		if (activity != null) {
			L.d("Mediation SDK", "Serving API type: banner");
			webView = new WebView(activity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			// The HTML is loaded with a null base URL, so it has no origin to resolve relative
			// links against.
			webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebViewClient(new ApiWebViewClient(this, (byte) 0));
		}
	}
	
	/**
	 * 统计点击的方法
	 */
	public final void reportClick(){
		//点击数统计
		StoreCore core = adsMogoCoreReference.get();
		if(null != core){
			core.countClick(this.getRation());
		}
		
		//Api统计
		if(clickSent == false){
			// Requires adInfo from a parsed response, because its id is read when the task is
			// built. The flag is set before scheduling.
			clickSent = true;
			Runnable runnable = new ApiCountTask(this, "2", this.sessionId,
					adInfo.id);
			scheduler.schedule(runnable, 0, TimeUnit.MILLISECONDS);
		}	
	}
	
	@Override
	public void clearCache() {
		// Only the WebView is released; the listener and adInfo stay as they are.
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
		L.d("Mediation SDK", "API Finished");
		adsMogoCoreListener = null;
	}

	@Override
	public void handle() {
		// Each missing dependency ends handle() silently with no result reported. The timer is not
		// yet armed at this point, so no timeout follows either.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}

		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if (activityReference == null) {
			return;
		}

		activity = activityReference.get();
		if (activity == null) {
			return;
		}
		TaskScheduler scheduler = configInterface.getScheduler();
		if ( scheduler == null) {
			return;
		}

		configCenter = configInterface.getStoreConfigCenter();
		if (configCenter == null) {
			return;
		}
		
		// Only ad type 2 is served; any other type fails at once.
		if (configCenter.getAdType() != 2) {
			L.e("Mediation SDK", "nonsupport type");
			notifyResult(false, null);
			return;
		}
		
		// The timeout is 8000 ms longer than the inherited TIMEOUT_TIME.
		int timeoutupper = TIMEOUT_TIME + 8000;
		startTimer(timeoutupper);
		
		density = StoreScreenCalc.getDensity(activity);
		// The 50 and 320 values are scaled by the screen density.
		adHeight = StoreScreenCalc.convertToScreenPixels(50, density);
		adWidth = StoreScreenCalc.convertToScreenPixels(320, density);
		
		configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
		// A throwaway WebView supplies the default user agent. It is stored in the static field
		// shared by all instances, and the view reference is dropped right away.
		uaWebView = new WebView(activity); 
		userAgent = activity == null ? "" : uaWebView.getSettings().getUserAgentString() ;
		uaWebView = null;

		Runnable runnable = new ApiRequestTask(this, this, getRation());
		// A true return from scheduleTask is treated as a failure and reported at once.
		if(scheduler.scheduleTask(runnable, 0, TimeUnit.SECONDS)){
			notifyResult(false, null);
		}
	}

	@Override
	public void onPageComplete() {
		reportClick();
	}
	
	@Override
	public void requestTimeOut() {
		L.e("Mediation SDK", "API time out");
			// The current webView, possibly null, is passed with the failure.
			notifyResult(false, webView);
	}

	/**
	 * Returns 0 when the property is absent or cannot be read as an int. For example,
	 * {"ad_type":"x"} throws inside getInt and yields 0.
	 */
	static int getJsonInt(JSONObject jsonObject, String propertyName) {
		int value = 0;
		try {
			if (jsonObject.has(propertyName)) {
				value = jsonObject.getInt(propertyName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Returns "" when the property is absent or getString throws.
	 */
	private static String getJsonString(JSONObject jsonObject, String propertyName) {
		String value = "";
		try {
			if (jsonObject.has(propertyName)) {
				value = jsonObject.getString(propertyName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

}
