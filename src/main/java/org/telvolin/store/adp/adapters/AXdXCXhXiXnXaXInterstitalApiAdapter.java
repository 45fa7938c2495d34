/*
 * Adapts a third-party interstitial ad SDK to the StoreAdapter lifecycle, following the same steps
 * as the video adapter. handle() resolves the activity and config center, sets the global
 * AdManager options, and only for ad type 128 arms a timeout and starts an AdInterstitial load.
 * The SDK callbacks map to the inherited reports. Received and failed give a request result,
 * display gives a show, click gives a click count, and close gives a close. showInterstitialAd()
 * needs handle() to have run first, since it uses the configInterface and adInterstitial fields
 * that handle() sets.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import java.lang.ref.WeakReference;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;
import org.telvolin.store.ycm.android.ads.api.AdInterstitial;
import org.telvolin.store.ycm.android.ads.api.AdInterstitialListener;
import org.telvolin.store.ycm.android.ads.common.AdManager;

public class AXdXCXhXiXnXaXInterstitalApiAdapter extends StoreAdapter implements AdInterstitialListener {
	
	/**
	 * Stays null unless handle() reached the ad type 128 branch. showInterstitialAd() treats null
	 * as a failed request.
	 */
	private AdInterstitial adInterstitial;
	/**
	 * Kept from handle() so showInterstitialAd() can get the activity reference later.
	 */
	private StoreConfigInterface configInterface;
	private StoreConfigCenter configCenter;
	
	public AXdXCXhXiXnXaXInterstitalApiAdapter(
			StoreConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}
	
	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK","ycmInterstital clearCache");
		// Runs after the base cleanup so the core listener reference is dropped.
		adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "ycmInterstital finish");
		if(adInterstitial != null)
			adInterstitial.stop();

	}

	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "ycmInterstital api  handle");
		
		// Any missing weak target or config makes handle() return silently, with no result sent
		// and no timer armed.
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		final WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		final Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}
		configCenter = configInterface.getStoreConfigCenter();
		if (configCenter == null) {
			return;
		}
		
		try {
			// An exception while setting the global SDK options counts as a failed request, and no
			// timer is started.
			AdManager.setAnimation(false);
			AdManager.setLocationManager((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
			AdManager.setDebugMode(false);
			AdManager.setLogMode(true);
		} catch (Exception e) {
			L.e("AdsMOGO SDK","adhcina err :" + e);
			sendInterstitialRequestResult(false);
			return;
		}
		
		
		try {
			// ad type 128: interstitial
			if(configCenter.getAdType() == 128){
				try {
					// The plain timer is the fallback if startFullTimer() throws, so a timeout is
					// always armed before start().
					startFullTimer();
				} catch (Exception e) {
					startTimer();
				}
				adInterstitial = new AdInterstitial(activity, getRation().key);
				// The listener is attached before start() so load callbacks reach this adapter.
				adInterstitial.setAdInterstitialListener(this);
				adInterstitial.start();
				
			}else{
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
				return;
			}
		} catch (IllegalArgumentException e) {
			sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK", "ycmInterstital err :" + e);
		}
	}

	
	@Override
	public void onClickItst() {
		
		sendInterstitialClickCount();
	}

	@Override
	public void onCloseItst() {
		
		L.d("AdsMOGO SDK",
				"ycmInterstital FullScreenAd onCloseItst");
		
		sendInterstitialCloseed(false);
	}

	@Override
	public void onDisplayItst() {
		L.d_developer("AdsMOGO SDK","ycmInterstital onDisplayItst");
		sendInterstitialShowSucceed();
	}

	@Override
	public void onFailedToReceiveItstAd() {
		L.d("AdsMOGO SDK",
				"ycmInterstital onFailedToReceiveItstAd");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void onReceivedItstAd() {
		L.d("AdsMOGO SDK",
				"ycmInterstital onReceivedItstAd");
		sendInterstitialRequestResult(true);
	}
	@Override
	public void requestTimeOut() {
		// Base timeout handling comes first, then the timeout is reported as a failed request.
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ycmInterstital Time out");
		sendInterstitialRequestResult(false);
	}
	
	@Override
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK",
				"ycmInterstital FullScreenAd success");
		// Returns without showing or reporting if the activity has been collected or is finishing.
		final WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		final Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		// Base handling runs first. If handle() never created an AdInterstitial, a failed request
		// result is sent instead of showing.
		super.showInterstitialAd();
		if(adInterstitial != null)
		adInterstitial.showItst();
		else
		sendInterstitialRequestResult(false);
	}
}
