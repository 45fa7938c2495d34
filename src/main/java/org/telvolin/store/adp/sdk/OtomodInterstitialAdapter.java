/*
 * Adapts Otomod interstitials to the store's interstitial flow in two phases. handle only checks
 * that the ration's JSON key holds an appKey and, for full-screen configs (ad type 128), reports
 * the ad as ready without contacting Otomod. The real request happens in showInterstitialAd. It
 * creates a popup or full-screen view according to a static type and attaches
 * OtomodAdListenerImpl, whose callbacks report show success, clicks and close back to the base
 * class.
 */
package org.telvolin.store.adp.sdk;

import android.app.Activity;

import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;

public class OtomodInterstitialAdapter  extends StoreAdapter {
	private StoreConfigInterface adsMogoConfigInterface;
	private StoreConfigCenter configCenter;
	private  String appKey ="";
	/**
	 * Static, so the choice made through setADOtomodTYPE applies to all instances of this class.
	 */
	private static ADOtomodTYPE adOtomodAdTYPE=ADOtomodTYPE.OTOMOD_INTERSTITIAL;
	public OtomodInterstitialAdapter(StoreConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}
	/**
	 * Readiness is reported as a successful request result.
	 */
	private void sendReadyed(){
		sendInterstitialRequestResult(true);
	}

	public static void setADOtomodTYPE(ADOtomodTYPE type){
		adOtomodAdTYPE =type;
	}
	@Override
	public org.telvolin.store.model.obj.Ration click() {
		
		return null;
	}

	@Override
	public void finish() {
	 
		L.d("AdsMOGO SDK", "otomod finish");
	}

	@Override
	public void handle() {
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {return;}
		WeakReference<Activity> activityReference = adsMogoConfigInterface
				.getActivityReference();
		if (activityReference == null) {return;}
		Activity activity = activityReference.get();
		if(activity==null)
			return;
		configCenter = adsMogoConfigInterface.getStoreConfigCenter();
		if (configCenter == null) {return;}
		try{
			JSONObject json =new JSONObject(getRation().key);
			 appKey =json.getString("appKey");
			}catch(Exception e){
				L.e("AdsMOGO SDK", "OtomodAdapter get key err:"+e);
				// A missing or malformed appKey is reported as a failed request, and handle stops
				// there.
				sendInterstitialRequestResult(false);
				return;
			}
		// 全屏广告
		 if (configCenter.getAdType() == 128) {
			// Ready is reported at once because no Otomod request is made until show; other ad
			// types report nothing.
			sendReadyed();
		}

	}
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "Otomod Time out");
		sendInterstitialRequestResult(false);
	}
	@Override
	public void showInterstitialAd() {
		// Reads the field that handle sets, so handle must run before this method.
		WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
		if (activityReference == null) {return;}
		Activity activity = activityReference.get();
		if(activity==null)
			return;
		if(activity!=null && !activity.isFinishing())
		{
			// The base show step runs only after the activity is known to be alive.
			super.showInterstitialAd();
			try{
				startFullTimer();// 开始计时
			}catch(Exception e){
				startTimer();// 开始计时
			}
			
			if(adOtomodAdTYPE == ADOtomodTYPE.OTOMOD_INTERSTITIAL)
			{
				AdView mAdView = AdView.createPopup(activity, appKey);
				
				mAdView.setAdListener(new OtomodAdListenerImpl());
				mAdView.request();
				
			}else if(adOtomodAdTYPE == ADOtomodTYPE.OTOMOD_FULL){
				AdView mAdView = AdView.createFullScreen(activity, appKey);
				mAdView.setAdListener(new OtomodAdListenerImpl());
				mAdView.request();
			}
			
		}
	}
	public enum ADOtomodTYPE {
		 OTOMOD_FULL,OTOMOD_INTERSTITIAL
	}
	
	public class OtomodAdListenerImpl implements O2OAdListener{

		@Override
		public void onAdFailed() {
			
			L.e("AdsMOGO SDK", "otomod onAdFailed ");
			if(configCenter.getAdType() == 128){
				// A failure during show goes out through the request-result channel, and only for
				// ad type 128.
				sendInterstitialRequestResult(false);
			}
		}
		@Override
		public void onAdSuccess() {
			
			L.d_developer("AdsMOGO SDK", "otomod onAdSuccess");
			if(configCenter.getAdType() == 128){
				// Success here means the ad was shown, since the request itself was started from
				// showInterstitialAd.
				sendInterstitialShowSucceed();
			}
		}
		@Override
		public void onClick() {
			L.d("AdsMOGO SDK", "otomod onClick");
			sendInterstitialClickCount();
		}
		@Override
		public void onClose() {
			L.d("AdsMOGO SDK", "otomod onClose");
			if(configCenter.getAdType() == 128){
				// Closing is reported with false; other ad types report nothing.
				sendInterstitialCloseed(false);
			}
		}
		
	}
	
}
