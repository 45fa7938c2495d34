/*
 * Serves Otomod ads through the store's adapter framework. handle reads the appKey from the
 * ration's JSON key. For banner configs (ad type 2) it then builds a centered container, adds it
 * through the config interface and requests a banner into it. showInterstitialAd reuses the
 * activity and appKey saved by handle to request a popup or full-screen ad, chosen by a static
 * type shared by every instance. Otomod callbacks arrive on OtomodAdListenerImpl, which routes
 * success and failure into sendResult and clicks into the matching core's click counter.
 */
package org.telvolin.store.adp.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.itl.StoreInterstitialCore;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;

public class OtomodAdapter  extends StoreAdapter {
	private StoreConfigInterface adsMogoConfigInterface;
	private StoreConfigCenter configCenter;
	private  String appKey ="";
	private Activity activity;
	LinearLayout linearLayout;
	/**
	 * Static, so setADOtomodTYPE changes the ad form for all instances of this class; it defaults
	 * to a popup interstitial.
	 */
	private static ADOtomodTYPE adOtomodAdTYPE=ADOtomodTYPE.OTOMOD_INTERSTITIAL;
	public OtomodAdapter(StoreConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}
	
	/**
	 * Stops the request timer first, then reports only while the activity is alive and a core
	 * listener remains. The listener is cleared afterwards, so a second outcome, such as a timeout
	 * after success, reports nothing. A success under an ad type other than 2 or 128 sends no
	 * callback but still clears the listener.
	 */
	private void sendResult(boolean succeed,ViewGroup adsMogoLayout){
		shoutdownTimer();
		if(activity != null && !activity.isFinishing() && adsMogoCoreListener != null){
			if(!succeed){
				adsMogoCoreListener.requestAdFail(adsMogoLayout);
			}else{
				if(configCenter.getAdType() == 2){
					adsMogoCoreListener.requestAdSuccess(adsMogoLayout, 104);
				}else if(configCenter.getAdType() == 128){
					adsMogoCoreListener.requestAdSuccess(adsMogoLayout, 104); 
				}
			}
			adsMogoCoreListener = null;
		}
	}
	
	public static void setADOtomodTYPE(ADOtomodTYPE type){
		adOtomodAdTYPE =type;
	}
	@Override
	public org.telvolin.store.model.obj.Ration click() {
		
		// Returns no ration; clicks are counted in the listener's onClick instead.
		return null;
	}

	@Override
	public void finish() {
	 
		L.d("AdsMOGO SDK", "otomod finish");
	}

	@Override
	public void handle() {
		// The config interface is held weakly; a missing link anywhere in the chain up to the
		// config center ends handle with no result reported.
		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {return;}
		WeakReference<Activity> activityReference = adsMogoConfigInterface
				.getActivityReference();
		if (activityReference == null) {return;}
		activity = activityReference.get();
		if(activity==null)
			return;
		configCenter = adsMogoConfigInterface.getStoreConfigCenter();
		if (configCenter == null) {return;}
		
		try{
		// The ration key must be a JSON object with an appKey entry; a parse error or a missing
		// entry reports failure with no layout.
		JSONObject json =new JSONObject(getRation().key);
		 appKey =json.getString("appKey");
		}catch(Exception e){
			L.e("AdsMOGO SDK", "OtomodAdapter get key err:"+e);
			sendResult(false, null);
			return;
		}
	
		// banner 广告
		if (configCenter.getAdType() == 2) {// 是否是
			// banner广告
			startTimer();// 开始计时
			
			// The container is created before the banner so Otomod can fill it, and it is added
			// centered in a RelativeLayout parent. The same container is later passed to the core
			// listener as the result view.
			linearLayout = new LinearLayout(activity);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout .setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			adsMogoConfigInterface .addMogoView(linearLayout,layoutParams);
			// map the configured banner size to the Otomod banner type
			int  adsize=4;
			if (configCenter.getAdSize() == 0) {
				adsize = 1;
			} else if (configCenter.getAdSize() == 1) {
				adsize =2;
			}else if (configCenter.getAdSize() == 2) {
				adsize =3;
			}else if (configCenter.getAdSize() == 3) {
				adsize =4;
			}
			AdView mAdView = AdView.createBanner(activity, linearLayout, adsize,
					appKey);
			mAdView.isCraousel(false);


			mAdView.setAdListener(new OtomodAdListenerImpl());
			
			// The outcome arrives asynchronously on OtomodAdListenerImpl; if no callback comes
			// before the timer fires, requestTimeOut reports failure instead.
			mAdView.request();

		}

	}
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "Otomod Time out");
		// Reports failure with the banner container, which is still null if no banner was built.
		sendResult(false, linearLayout);
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		
		// Relies on handle having run first, since it reads the activity and appKey that handle
		// stored.
		if(activity!=null && !activity.isFinishing())
		{
			try{
				// Falls back to the ordinary timer if starting the full-screen timer throws.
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
	
	/**
	 * A non-static inner class, so callbacks can reach this adapter's configCenter, linearLayout
	 * and sendResult.
	 */
	public class OtomodAdListenerImpl implements O2OAdListener{

		@Override
		public void onAdFailed() {
			
			L.e("AdsMOGO SDK", "otomod onAdFailed ");
			// Full-screen results carry no layout and banner results carry the container; other ad
			// types are ignored.
			if(configCenter.getAdType() == 128){
				sendResult( false, null);
			}else if(configCenter.getAdType() == 2){
				
				sendResult( false, linearLayout);
			}
		}
		@Override
		public void onAdSuccess() {
			
			L.d_developer("AdsMOGO SDK", "otomod onAdSuccess");
			if(configCenter.getAdType() == 128){
				sendResult( true, null);
				
			}else if(configCenter.getAdType() == 2){
				sendResult( true, linearLayout);
			}
		}
		@Override
		public void onClick() {
			L.d("AdsMOGO SDK", "otomod onClick");
			// Clicks are counted on the interstitial core for ad type 128 and on the banner core
			// for type 2. Either weak reference may already be cleared, in which case the click
			// goes uncounted.
			if (configCenter != null) {
				if (configCenter.getAdType() == 128) {// 全屏广告
					StoreInterstitialCore interstitialCore = adsMogoInterstitialCoreReference
							.get();
					if (interstitialCore != null) {
						interstitialCore.countClick(getRation());// 记录点击数
					}
				} else if (configCenter.getAdType() == 2) {// banner广告
					if (adsMogoCoreReference != null) {
						StoreCore adsMoGoCore = adsMogoCoreReference.get();
						if (adsMoGoCore != null) {
							adsMoGoCore.countClick(getRation());// 记录点击数
						}
					}
				}
			}
		}
		@Override
		public void onClose() {
			L.d("AdsMOGO SDK", "otomod onClose");
			
		}
		
	}
	
}
