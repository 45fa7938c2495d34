/*
 * Shows Youmi banners. handle initializes Youmi's AdManager with the AppID and AppSecret from the
 * ration's JSON key. It builds a banner sized by the configured size code, wraps it in a centered
 * container and adds that to the host view. The banner listener and requestTimeOut both end in
 * sendResult, which reports once and then clears the core listener. Only ad type 2 is supported;
 * any other type fails at once.
 */
package org.telvolin.store.adp.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import net.youmi.android.AdManager;
import net.youmi.android.banner.AdSize;
import net.youmi.android.banner.AdView;
import net.youmi.android.banner.AdViewListener;

import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;

public class YoumiAdapter extends StoreAdapter {
	private AdView adView;
	double density;
	private StoreConfigInterface adsMogoConfigInterface;
	private StoreConfigCenter configCenter;
	private Activity activity;
	double px320;
	double px50;
	private LinearLayout linearLayout;

	private String AppID=null, AppSecret=null;

	public YoumiAdapter(StoreConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	/**
	 * Stops the timer and reports only while the activity is alive and a listener remains.
	 * Clearing the listener afterwards makes any later outcome a no-op, for example a banner that
	 * arrives after the timeout.
	 */
	private void sendResult(boolean succeed,ViewGroup adsMogoLayout){
		shoutdownTimer();
		if(activity != null && !activity.isFinishing() && adsMogoCoreListener != null){
			if(!succeed){
				adsMogoCoreListener.requestAdFail(adsMogoLayout);
			}else{
				adsMogoCoreListener.requestAdSuccess(adsMogoLayout, 24);
			}
			adsMogoCoreListener = null;
		}
	}

	@Override
	public org.telvolin.store.model.obj.Ration click() {
		// Returns this adapter's ration as the clicked one.
		return getRation();
	}

	@Override
	public void finish() {
		// With the listener cleared, any banner callback that arrives after finish reports
		// nothing.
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
			// The timer starts before initialization, so a hang in init or in the banner still
			// ends in requestTimeOut.
			startTimer();
			density = StoreScreenCalc.getDensity(activity);
			px320 = StoreScreenCalc.convertToScreenPixels(320, density);
			px50 =  StoreScreenCalc.convertToScreenPixels(50, density);	
			try{
				JSONObject json = new JSONObject(getRation().key);
				AppID =json.getString("AppID");
				AppSecret =json.getString("AppSecret");
				// Any failure to parse the key or to initialize Youmi reports failure with no view
				// and returns before a banner is built.
				AdManager.getInstance(activity).init(AppID, AppSecret, getRation().testmodel);
			}catch(Exception e){
				sendResult( false , null);
				return;
			}
				
			
		
			// banner 广告
			if (configCenter.getAdType() == 2) {
				// Size codes 0 to 3 map to 320x50, 468x60, 728x90 and fit-screen; any other code
				// keeps 320x50.
				AdSize adSize = AdSize.SIZE_320x50;
				if (configCenter.getAdSize() == 0) {
					adSize = AdSize.SIZE_320x50;
				}else if (configCenter.getAdSize() == 1) {
					adSize = AdSize.SIZE_468x60;
				}else if (configCenter.getAdSize() == 2) {
					adSize = AdSize.SIZE_728x90;
				} else if (configCenter.getAdSize() == 3) {
					adSize = AdSize.FIT_SCREEN;
				} 
				
				adView = new AdView(activity, adSize);
				
				adView.setAdListener(new AdViewListener() {
					
					@Override
					public void onSwitchedAd(AdView view) {
						
					}
					
					@Override
					public void onReceivedAd(AdView view) {
						L.d_developer("AdsMOGO SDK", "youMi onReceivedAd");
						// The listener is detached on the first outcome so that later Youmi
						// callbacks cannot report again.
						adView.setAdListener(null);
						if(!activity.isFinishing()){
							sendResult( true , adView);
						}
					}
					
					@Override
					public void onFailedToReceivedAd(AdView view) {
						L.e("AdsMOGO SDK", "youMi onFailedToReceivedAd");
						adView.setAdListener(null);
						if(!activity.isFinishing()){
							sendResult( false , adView);
						}
					}
				});
				
				linearLayout = new LinearLayout(activity);
				linearLayout.setGravity(Gravity.CENTER);
				// The container is sized from 320 by 50 converted with the device density,
				// whatever banner size was chosen.
				linearLayout .setLayoutParams(new ViewGroup.LayoutParams((int)px320, (int)px50));
				linearLayout.addView(adView);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				adsMogoConfigInterface .addMogoView(linearLayout,layoutParams);
				
			}else{
				L.e("AdsMOGO SDK", "nonsupport type");
				sendResult( false , null);
			}
		}
	

	@Override
	public void requestTimeOut() {
		
		L.e("AdsMOGO SDK", "youmi time out");
		// Reports failure with the banner view. The banner listener stays attached, but once
		// sendResult clears the core listener a late callback reports nothing.
		sendResult( false , adView);
	}

	

}
