/*
 * Requests a 320x50 banner from a feed endpoint and reports the result to the core listener.
 * handle() accepts only config ad type 2. It starts a timeout, captures the default WebView user
 * agent URL-encoded, computes the banner's pixel size and schedules a LeadboltRequestRunnable with
 * this adapter. createWebView wraps the returned markup, and notifyAdResult reports the outcome
 * once before clearing the listener.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.TaskScheduler;

public class LeadboltAdapter extends StoreAdapter {

	private double density;
	private double bannerHeightPx;
	private double bannerWidthPx;
	
	private StoreConfigCenter configCenter;
	
	WebView webView;
	/**
	 * Eighteen %s placeholders are filled by position, so the arguments must follow this exact
	 * order, including the keys that appear twice.
	 */
	String feedUrl = "http://api.leadbolt.net/api/ad_feed?section_id=%s"
			+ "&secret_key=%s" + "&client_ip=%s" + "&user_agent=%s"
			+ "&width=%s" + "&height=%s" + "&format=%s" + "&scr_w=%s"
			+ "&scr_h=%s" + "&ad_type=%s" + "&pf=%s" + "&mac=%s" + "&mac=%s"
			+ "&dev_mod=%s" + "&dev_con=%s" + "&dev_mnf=%s" + "&dev_mod=%s"
			+ "&ph_imei=%s";

	Activity activity;

	StoreConfigInterface configInterface;

	/**
	 * The default WebView user-agent string, URL-encoded in handle().
	 */
	String userAgent;

	public LeadboltAdapter(StoreConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.i("AdsMOGO SDK", "start Leadbolt api");
	}

	// Wraps the returned ad markup in a page without padding or margins
	void createWebView(String html) {
		if (activity != null) {
			webView = new WebView(activity);
			webView.setBackgroundColor(2);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			// A UTF-8 meta tag and a style rule setting padding and margin to zero are placed
			// ahead of the markup.
			webView.loadDataWithBaseURL(null,
					"<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style>"
					+ html, "text/html", "UTF-8", null);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebViewClient(new LeadboltWebViewClient(this));
		}
	}

	final void notifyAdResult(boolean suc, ViewGroup v) {
		// shoutdownTimer runs before the checks, so it runs even when the result is dropped.
		super.shoutdownTimer();
		if (activity != null && !activity.isFinishing()
				&& this.adsMogoCoreListener != null) {
			if (!suc) {
				this.adsMogoCoreListener.requestAdFail(v);
			} else {
				// Every success is reported with code 89 and the truncated pixel size, with no
				// ad-type check here.
				this.adsMogoCoreListener.requestAdSuccess(v, 89,
						(int) bannerWidthPx, (int) bannerHeightPx);
			}
			this.adsMogoCoreListener = null;
		}
	}

	static String urlEncode(String s) {
		try {
			s = URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	final void reportClick() {
		// A click is counted only while the core object is still reachable.
		StoreCore instance = adsMogoCoreReference.get();
		if (instance != null) instance.countClick(getRation());
	}

	@Override
	public void clearCache() {
		// Only the reference is dropped.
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

	@Override
	public void handle() {
		// If any check in this chain fails, handle() returns silently; only a non-2 ad type
		// reports a failure.
		this.configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface != null) {
			WeakReference<Activity> activityRef = configInterface.getActivityReference();
			if (activityRef != null) {
				activity = activityRef.get();
				if (activity != null) {
					TaskScheduler scheduler = configInterface.getScheduler();
					if (scheduler != null) {
						
						configCenter = configInterface.getStoreConfigCenter();
						if(configCenter != null){
							if (configCenter.getAdType() != 2) {
								L.e("AdsMOGO SDK", "nonsupport type");
								notifyAdResult(false, null);
							}else{
								startTimer(TIMEOUT_TIME + 8000);
								// A WebView is created only to read its default user agent, and
								// this needs the activity.
								userAgent = urlEncode(new WebView(activity).getSettings()
										.getUserAgentString());
								density = StoreScreenCalc.getDensity(activity);
								// The fixed 50 and 320 sizes are converted with the screen
								// density.
								bannerHeightPx = StoreScreenCalc.convertToScreenPixels(50, density);
								bannerWidthPx = StoreScreenCalc.convertToScreenPixels(320, density);
								boolean fail = scheduler.scheduleTask(new LeadboltRequestRunnable(this),
										0L, TimeUnit.SECONDS);
								// A true return from scheduleTask is treated as failure.
								if (fail) notifyAdResult(false, null);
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
		L.e("AdsMOGO SDK", "Leadbolt time out");
		// The timeout reports a failure and passes along the current webView, which may be null.
		notifyAdResult(false, webView);
	}

}
