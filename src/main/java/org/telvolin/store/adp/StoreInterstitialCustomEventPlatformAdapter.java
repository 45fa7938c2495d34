/*
 * Base for adapters of interstitial networks. handle() starts the inherited full timer and asks
 * the subclass to request an ad, and showInterstitialAd() runs the base show before the subclass's
 * show hook. Subclasses report outcomes through the notify methods, which forward to the inherited
 * send methods. A successful show arms a 90-second close timer; either the subclass's close
 * notification or InterstitialCloseTimeoutTask firing cancels it and reports the close, with the
 * closeTimer field as the state those paths share. App ids are read from the ration key, parsed as
 * JSON.
 */
package org.telvolin.store.adp;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;

/**
 * 所有拥有添加插屏功能的广告商的adapter的基类
 *
 */
public abstract class StoreInterstitialCustomEventPlatformAdapter extends StoreAdapter {

	public StoreInterstitialCustomEventPlatformAdapter(
			StoreConfigInterface storeConfigInterface, Ration ration) {
		super(storeConfigInterface, ration);
		L
				.d("Mediation SDK",
						"StoreInterstitialCustomEventPlatform start,name:" + ration.name);
	}
	
	abstract public void startRequestInterstitialAd();
	abstract public void startShowInterstitialAd();
	abstract public void onFinishClearCache();
	
	/**
	 * Parses the ration key as a JSON object and reads one string member. A malformed key, a
	 * missing member or any other exception is caught and the initial empty value is returned, so
	 * callers must treat an empty result as absent.
	 */
	private String getKeyValue(String key){
		L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform getAPPID");
		String korId = "";
		try {
			JSONObject json = new JSONObject(getRation().key);
			korId = json.getString(key);
		} catch (Exception e) {
			L.e("Mediation SDK", "CustomEventPlatform getAPPID error:"+e.getMessage());
		}
		return korId;

	}

	/**
	 * Example: a ration key of {"APPID-1":"abc"} yields "abc"; a key without that member yields an
	 * empty string.
	 */
	public String getAPPID_1(){
		L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform getAPPID_1");
		return getKeyValue("APPID-1");

	}

	public String getAPPID_2(){
		L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform getAPPID_2");
		return getKeyValue("APPID-2");

	}
	
	
	/**
	 * Returns null when the config interface has been collected, has no activity reference, or its
	 * activity has been collected, so every caller must null-check.
	 */
	protected Activity getCurrActivity() {
		L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform getStoreActivity");
		WeakReference<Activity> activityReference = null;
		StoreConfigInterface config = adsMogoConfigInterfaceReference.get();
		if (config == null) {
			return null;
		}
		activityReference = config.getActivityReference();
		if(null == activityReference){
			return null;
		}
		return activityReference.get();
	}
	
	/**
	 * Falls back to an empty name when no ration is set.
	 */
	protected String getAdsPlatformName() {
		String adsPlatformName = "";
       if (getRation() != null) {
			adsPlatformName = getRation().name;
		}
       L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform getAdsPlatformName:"+adsPlatformName);
       return adsPlatformName;
	}
	
	/**
	 * Package-private so InterstitialCloseTimeoutTask can call it. Cancelling discards any pending
	 * close task, and nulling the field makes a repeated call a no-op.
	 */
	final void shutdownCloseTimer() {
		L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform shoutdownColseedTimer");
		if (closeTimer != null) {
			closeTimer.cancel();
			closeTimer = null;
		}
	}
	    
    protected void notifyAdsmogoAdRequestAdSuccess(){
    	L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
    	sendInterstitialRequestResult(true);
    }
    protected void notifyAdsmogoAdRequestAdFail(){
    	L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdFail");
    	sendInterstitialRequestResult(false);
    }
    /**
     * The show is reported first. Any running close timer is then cancelled before a new one is
     * scheduled for 90000 ms (90 seconds), so each adapter has at most one pending close task.
     */
    protected void notifyAdsmogoAdShowSuccess(){
    	sendInterstitialShowSucceed();
		L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform startColseedTimer");
		shutdownCloseTimer();
		closeTimer = new Timer();
		closeTimer.schedule(new InterstitialCloseTimeoutTask(this), 90000L);
    }
    protected void notifyAdsmogoAdClicked(){
    	L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform notifyAdsmogoAdClicked");
    	sendInterstitialClickCount();
    }
    /**
     * Cancelling the timer before reporting keeps InterstitialCloseTimeoutTask from sending a
     * second close later.
     */
    protected void notifyAdsmogoAdCloseed(){
    	L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform notifyAdsmogoAdCloseed");
		shutdownCloseTimer();
    	sendInterstitialCloseed(false);
    }
    /**
     * Pending close timer, or null when none is armed. It is set on show success and cleared on
     * close or when the timeout fires.
     */
    private Timer closeTimer = null;

	@Override
	public void clearCache() {
		L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform onFinishClearCache");
		// The base clearing runs before the subclass hook, so the hook runs after it.
		super.clearCache();
		onFinishClearCache();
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
		// The inherited full timer is started before the subclass request begins, so the timer
		// covers the whole request.
		startFullTimer();
		L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform startRequestInterstitialAd");
		startRequestInterstitialAd();
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("Mediation SDK", "ad : " + this.getAdsPlatformName() + " time out");
		// After the base timeout handling, the request is reported as failed.
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		L.d("Mediation SDK", "StoreInterstitialCustomEventPlatform startShowInterstitialAd");
		super.showInterstitialAd();
		startShowInterstitialAd();
	}
	
}
