/*
 * Adapts Youmi spot ads to the interstitial flow. handle initializes AdManager with the AppID and
 * AppSecret from the ration's JSON key, asks SpotManager to preload spots for ad type 128 and
 * reports ready straight away. showInterstitialAd then shows a spot through SpotManager; its
 * dialog listener reports show success and close together, or a failure. The isTimeOut flag, set
 * by requestTimeOut, makes a spot that appears too late be dismissed instead of reported.
 */
package org.telvolin.store.adp.sdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

import net.youmi.android.AdManager;
import net.youmi.android.spot.SpotDialogListener;
import net.youmi.android.spot.SpotManager;

import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;

public class YoumiInterstitialAdapter extends StoreAdapter {

	double density;
	private StoreConfigInterface adsMogoConfigInterface;
	private StoreConfigCenter configCenter;
	private Activity activity;
	double px320;
	double px50;

	/**
	 * Set once a timeout is reported; nothing in this class resets it, so every later successful
	 * show is dismissed as well.
	 */
	private boolean isTimeOut = false;

	private String AppID=null, AppSecret=null;

	public YoumiInterstitialAdapter(StoreConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	
	private void sendReadyed(){
		
		sendInterstitialRequestResult(true);

	}

	@Override
	public org.telvolin.store.model.obj.Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		L.d("AdsMOGO SDK", "Youmi Finished");
		
	}

	@Override
	public void handle() {
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {return;}
		WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
		if (activityReference == null) {return;}
		activity = activityReference.get();
		if(activity==null)
			return;
		configCenter = adsMogoConfigInterface.getStoreConfigCenter();
		if (configCenter == null) {return ;}
		
		
			density = StoreScreenCalc.getDensity(activity);
			px320 = StoreScreenCalc.convertToScreenPixels(320, density);
			px50 =  StoreScreenCalc.convertToScreenPixels(50, density);	
			try{


				// The full-screen timer starts inside the try, before the key is parsed.
				startFullTimer();

				JSONObject json = new JSONObject(getRation().key);
				AppID =json.getString("AppID");
				AppSecret =json.getString("AppSecret");
				AdManager.getInstance(activity).init(AppID, AppSecret, getRation().testmodel);
			}catch(Exception e){
					sendInterstitialRequestResult(false);
				return;
			}
				
			
		
			// 全屏广告
			if (configCenter.getAdType() == 128) {
				SpotManager.getInstance(activity).loadSpotAds();
				// Ready is reported right after loadSpotAds is called, not when the spots finish
				// loading.
				sendReadyed();
			} else{
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
			}
		}
	

	@Override
	public void requestTimeOut() {
		
		L.e("AdsMOGO SDK", "youmi time out");
		isTimeOut = true;
		sendInterstitialRequestResult(false);
	}


	 
	@Override
	public void showInterstitialAd() {
		// Depends on handle having stored the config interface and activity; a finishing activity
		// returns without showing anything.
		if (adsMogoConfigInterface.getActivityReference() == null) {return;}
		if (activity == null) {return;}
		if(activity.isFinishing()){
			
			return;
		}
		// A fresh full-screen timer covers the show; if it fires first, isTimeOut makes
		// onShowSuccess dismiss the spot.
		startFullTimer();

		super.showInterstitialAd();
		SpotManager.getInstance(activity).showSpotAds(activity,new SpotDialogListener() {
			
			@Override
			public void onShowSuccess() {
				
				L.d_developer("AdsMOGO SDK", "youmi full onShowSuccess");
				if(isTimeOut){
					// Dismisses the late spot instead of reporting it.
					SpotManager.getInstance(activity).disMiss(true);
				}else{
					sendInterstitialShowSucceed();
					// Close is reported right after show success, with false.
					sendInterstitialCloseed(false);
				}
				
			}
			
			@Override
			public void onShowFailed() {
				
				L.i("AdsMOGO SDK", "youmi full onShowFailed");
				// A show failure is reported as a failed request result.
				sendInterstitialRequestResult(false);
			}
		});
	}

}
