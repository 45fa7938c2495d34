package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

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
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;

/**
 * The AnMob API banner (ration type 39): the ration's key asks the API for an HTML ad, which is
 * shown in a web view that the AnMob helper (AdEventListener) serves; its show is logged when the
 * page has loaded.
 */
public class AnMobAPIAdapter extends StoreAdapter {
	static String adUrl = "http://api.anmob.example/lite/ad";

	/** The API's answer: status "0" carries an ad. */
	static final class AnMobAd {
		/**
		 * The fields start empty and are filled with optString, so they are never null. Any
		 * failure in post() sets status to "-1".
		 */
		String status = "";
		String sid = "";
		String adid = "";
		String html = "";
	}

	Activity activity;
	StoreConfigInterface configInterface;
	StoreConfigCenter configCenter;
	AnMobAd adResponse = new AnMobAd();
	AdEventListener webHelper;
	private WebView webView;

	public AnMobAPIAdapter(StoreConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null || configInterface.getActivityReference() == null) {
			return;
		}
		activity = configInterface.getActivityReference().get();
		configCenter = configInterface.getStoreConfigCenter();
		if (activity == null || configCenter == null || configInterface.getScheduler() == null) {
			return;
		}
		startTimer();
		if (configInterface.getScheduler().scheduleTask(new RationResultTask(this, this, getRation()), 0, TimeUnit.SECONDS)) {
			startBackgroundRefresh(false, null);
		}
	}

	/** Asks the API for an ad of the key; a failed or empty answer is reported at once. */
	void post(String key) {
		try {
			BannerSize size = new BannerSize(this, 320);
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("key", key));
			params.add(new BasicNameValuePair("w", size.getWidth()));
			params.add(new BasicNameValuePair("h", size.getHeight()));
			params.add(new BasicNameValuePair("uuid", GetUserInfo.getDeviceID(activity)));
			HttpPost request = new HttpPost(adUrl);
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			JSONObject json = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity(), "UTF-8"));
			adResponse.status = json.optString("status");
			adResponse.sid = json.optString("sid");
			adResponse.adid = json.optString("adid");
			adResponse.html = json.optString("html");
		} catch (Exception e) {
			L.e(L.TAG, "AnMob request err:" + e);
			adResponse.status = "-1";
		}
		// Any status other than "0", including the "-1" set on an exception, reports failure at
		// once. Status "0" leaves the report to the web view client when the page finishes.
		if (!"0".equals(adResponse.status)) {
			startBackgroundRefresh(false, null);
		}
	}

	/** Shows the ad's page; its web view client reports the result when it has loaded. */
	void showBanner() {
		// A new WebView is built on every call. As an Android view it has to be created on the
		// main thread.
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webHelper = new AdEventListener(this, activity, webView);
		webView.setWebViewClient(new AnMobWebViewClient(this, (byte) 0));
		webView.loadDataWithBaseURL(null, adResponse.html, "text/html", "UTF-8", null);
	}

	/** Reports the request's result to the core once. */
	void startBackgroundRefresh(boolean success, WebView view) {
		shoutdownTimer();
		if (adsMogoCoreListener != null && activity != null && !activity.isFinishing()) {
			if (success) {
				adsMogoCoreListener.requestAdSuccess((ViewGroup) view, getRation().type);
			} else {
				adsMogoCoreListener.requestAdFail((ViewGroup) view);
			}
			adsMogoCoreListener = null;
		}
	}

	void reportClick() {
		// Nothing is counted when the core reference is missing or already cleared.
		StoreCore core = adsMogoCoreReference != null ? adsMogoCoreReference.get() : null;
		if (core != null) {
			core.countClick(getRation());
		}
	}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	@Override
	public void requestTimeOut() {
		startBackgroundRefresh(false, webView);
	}

	@Override
	public void clearCache() {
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
