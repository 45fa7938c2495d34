/*
 * Runnable that prepares an interstitial's request settings and then starts configuration loading.
 * run replaces interstitial.configCenter with a new StoreConfigCenter and fills it from the
 * constructor arguments and the interstitial's activity. It then schedules InterstitialConfigTask
 * with zero delay on interstitial.scheduler. The config task must see a complete configCenter, so
 * scheduling comes last.
 */
package org.telvolin.store.itl;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.telvolin.store.controller.CountryCodeHelper;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;

/**
 * Ad info gather task.
 */
final class InterstitialInfoTask implements Runnable {

	/**
	 * Creates an instance of InterstitialInfoTask.
	 * 
	 * @param adsMogoCore
	 * @param localInterstitialCore
	 * @param appKey
	 * @param expressMode
	 */
	public InterstitialInfoTask(StoreInterstitial adsMogoCore,
			StoreInterstitial localInterstitialCore, String appKey,
			boolean expressMode, int adType, ViewGroup view) {
		this.interstitial = adsMogoCore;
		this.appKey = appKey;
		this.manualRefresh = expressMode;
		this.adType = adType;
		this.view = view;
	}
	
	/**
	 * Instance of StoreInterstitial.
	 */
	private StoreInterstitial interstitial;
	
	/**
	 * Ad application key.
	 */
	private String appKey;
	
	private int adType;
	
	/**
	 * content view when adType is image
	 */
	private ViewGroup view;
	/**
	 * Determines whether the ad is refreshed manually.
	 */
	private boolean manualRefresh;

	@Override
	public final void run() {

		// A new center is built on each run, so settings from an earlier run do not carry over.
		interstitial.configCenter = new StoreConfigCenter();
		interstitial.configCenter.setAppid(appKey);
		
		// adType 1 maps to center ad type 128 and adType 3 maps to 8; the view is set only for 3
		// and only when non-null. Any other adType leaves the ad type unset here.
		if (adType == 1) {
			interstitial.configCenter.setAdType(128);
		}else if (adType == 3) {
			interstitial.configCenter.setAdType(8);
			if(view !=null)interstitial.configCenter.setView(view);
		}
		interstitial.configCenter.setManualRefresh(manualRefresh);
		interstitial.configCenter.setExpressMode(true);
		interstitial.configCenter.setCountryCode(CountryCodeHelper
		                                               .getCountryCode((Context) interstitial.activityReference.get()));
		interstitial.configCenter.setPngSize(StoreScreenCalc
                       .getPngSize((Activity) interstitial.activityReference.get()));
		
		L.d_developer("AdsMOGO SDK", "getInfo start");

		interstitial.scheduler.scheduleTask(
				new InterstitialConfigTask(interstitial), 0, TimeUnit.SECONDS);
		
		
	}
}
