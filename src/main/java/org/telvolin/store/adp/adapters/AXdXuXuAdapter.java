/*
 * Requests one banner from an HTTP API and shows it in a WebView. handle checks the config
 * interface, the activity and the config center, starts the timeout timer and hands an
 * AppKeyParseTask to the scheduler. startLoad posts the form built by buildParams to adUrl and, on
 * a non-empty answer, posts an AppStringTask to the main-thread handler. handleContent parses the
 * JSON into adInfo and loads it as one link. Every path ends in notifyResult, which stops the
 * timer and reports success or failure to the core listener, then clears that listener.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.AdDisplayInfo;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;

/**
 * The banner of ration type of this network's API: the ration's key ({"appid", "appsecret"})
 * asks adUrl for an ad; its picture or text is shown in a web view (AppWebViewClient), and its
 * show (event 1) and click (event 2) are posted to postUrl.
 */
public class AXdXuXuAdapter extends StoreAdapter {
	/**
	 * Static, so every instance sends its ad request to the same address.
	 */
	static String adUrl = "http://api.axdxuxu.example/ad";
	String postUrl = "http://api.axdxuxu.example/event";

	Activity context;
	StoreConfigInterface config;
	StoreConfigCenter region;
	String[] keys;
	AdDisplayInfo adInfo;
	private WebView webView;

	public AXdXuXuAdapter(StoreConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		config = adsMogoConfigInterfaceReference.get();
		// The config interface is held by reference and may already be gone; any missing piece
		// ends handle before the timer starts, and no result is reported.
		if (config == null || config.getActivityReference() == null || config.getScheduler() == null) {
			return;
		}
		context = config.getActivityReference().get();
		region = config.getStoreConfigCenter();
		if (context == null || region == null) {
			return;
		}
		// The timer starts before the task is scheduled, so requestTimeOut can end a request whose
		// task never answers.
		startTimer();
		if (config.getScheduler().execute(new AppKeyParseTask(this, (byte) 0))) {
			notifyResult(false, null);
		}
	}

	/** The event's form: the app's id, the event type (0 asks for an ad) and the device. */
	static ArrayList buildParams(AXdXuXuAdapter adapter, String eventType) {
		// keys must hold at least two entries before this runs: keys[0] goes out as appid and
		// keys[1] as appsecret.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("appid", adapter.keys[0]));
		params.add(new BasicNameValuePair("appsecret", adapter.keys[1]));
		params.add(new BasicNameValuePair("evttype", eventType));
		// adid and reqid are added only after handleContent has set adInfo, so the first ad
		// request carries neither.
		if (adapter.adInfo != null) {
			params.add(new BasicNameValuePair("adid", adapter.adInfo.getAdid()));
			params.add(new BasicNameValuePair("reqid", adapter.adInfo.getReqid()));
		}
		params.add(new BasicNameValuePair("uuid", GetUserInfo.getDeviceID(adapter.context)));
		// The os value is Android_ followed by the release, e.g. Android_4.4.
		params.add(new BasicNameValuePair("os", "Android_" + Build.VERSION.RELEASE));
		return params;
	}

	/** Asks for the ad, off the main thread; its answer is shown on the main thread. */
	static void startLoad(AXdXuXuAdapter adapter) {
		String content = null;
		try {
			HttpPost request = new HttpPost(adUrl);
			// Event type "0" marks the ad request; the form is sent URL-encoded as UTF-8.
			request.setEntity(new UrlEncodedFormEntity(buildParams(adapter, "0"), "UTF-8"));
			content = EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity(), "UTF-8");
		} catch (Exception e) {
			// Any network or read failure leaves content null, and the check below turns that into
			// a failed result.
			L.e(L.TAG, "aXdXuXu request err:" + e);
		}
		Handler handler = adapter.config.getHandler();
		// The answer is handed over only through the config's handler, so parsing and view work
		// run on the main thread; without a handler the request fails here.
		if (TextUtils.isEmpty(content) || handler == null) {
			adapter.notifyResult(false, null);
		} else {
			handler.post(new AppStringTask(adapter, content));
		}
	}

	/** Shows the ad of the answer {"result":"0","ad":{...}}; another answer fails the request. */
	void handleContent(String content) {
		try {
			JSONObject answer = new JSONObject(content);
			// getJSONObject throws when "ad" is missing, so such an answer fails through the catch
			// before result is checked; optString gives "" for absent ad fields.
			JSONObject ad = answer.getJSONObject("ad");
			if (!"0".equals(answer.optString("result"))) {
				notifyResult(false, null);
				return;
			}
			adInfo = new AdDisplayInfo();
			adInfo.setAdid(ad.optString("adid"));
			adInfo.setReqid(ad.optString("reqid"));
			adInfo.setClicktype(ad.optString("clicktype"));
			adInfo.setClickcontent(ad.optString("clickcontent"));
			adInfo.setText(ad.optString("text"));
			adInfo.setPic(ad.optString("pic"));
		} catch (Exception e) {
			notifyResult(false, null);
			return;
		}
		// A non-empty pic wins and becomes an img tag that fills the view; otherwise the ad's text
		// is the body. With pic "" and text "Hi", the body is just "Hi".
		String body = TextUtils.isEmpty(adInfo.getPic()) ? adInfo.getText()
				: "<img src='" + adInfo.getPic() + "' width='100%' height='100%'/>";
		webView = new WebView(context);
		webView.setWebViewClient(new AppWebViewClient(this, (byte) 0));
		// The whole body sits inside one anchor, so a tap anywhere on it follows that link; the
		// meta tag makes the page decode as UTF-8.
		webView.loadDataWithBaseURL(null, "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'/>"
				+ "<a href='http://click/'>" + body + "</a>", "text/html", "UTF-8", null);
	}

	/** Reports the request's result to the core once. */
	void notifyResult(boolean success, ViewGroup view) {
		// The timer stops on every call, even when no listener is left.
		shoutdownTimer();
		// When the activity is finishing, nothing is reported and the listener is kept.
		if (adsMogoCoreListener != null && context != null && !context.isFinishing()) {
			if (success) {
				adsMogoCoreListener.requestAdSuccess(view, getRation().type);
			} else {
				adsMogoCoreListener.requestAdFail(view);
			}
			// With the listener cleared, a later timeout or second answer reports nothing.
			adsMogoCoreListener = null;
		}
	}

	void recordClick() {
		StoreCore core = adsMogoCoreReference != null ? adsMogoCoreReference.get() : null;
		if (core != null) {
			core.countClick(getRation());
		}
	}

	@Override
	public void onPageComplete() {
		recordClick();
	}

	@Override
	public void requestTimeOut() {
		// The failure carries the web view, which is still null if handleContent has not built
		// one.
		notifyResult(false, webView);
	}

	@Override
	public void clearCache() {
		// Only the reference is dropped; the view itself is not destroyed here.
		webView = null;
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}
}
