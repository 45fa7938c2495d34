/*
 * Requests an Otomod open-screen ad for the splash flow. handle resolves the activity and config
 * through weak references, starts the splash timer, reads appKey from the ration's JSON key and
 * requests the ad with OTOAdListenerImpl attached. Results go through sendResult, while the close
 * callback signals the end of playback to the same core listener.
 */
package org.telvolin.store.adp.sdk;

import android.app.Activity;

import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.splash.StoreSplashCore;
import org.telvolin.store.util.L;

public class OtomodSplashAdapter extends StoreAdapter {

	private StoreConfigInterface adsMogoConfigInterface;
	private StoreConfigCenter configCenter;
	private Activity activity;
	
	public OtomodSplashAdapter(StoreConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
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
		
		L.d("AdsMOGO SDK", "Otomod splash handle");

		adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {return;}
		WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
		if (activityReference == null) {return;}
		activity = activityReference.get();
		if(activity==null)
			return;
		configCenter = adsMogoConfigInterface.getStoreConfigCenter();
		if (configCenter == null) {return;}
	
			// The timer starts before the key is parsed, so a slow or silent ad ends in
			// requestTimeOut.
			startSplashTimer();// 开始计时
			try{
				JSONObject json =new JSONObject(getRation().key);
				String appKey = json.getString("appKey");
				AdView mAdView =AdView.createOpenScreen(activity, appKey);
			
				mAdView.setAdListener(new OTOAdListenerImpl());
				mAdView.request();
	
			}catch(JSONException e){
				e.printStackTrace();
				sendResult(false);
			}
		}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "oto splash Time out");
		sendResult(false);
	}
	
    /**
     * Success keeps the listener so onClose can later send playEnd. Failure calls ErrorPlayEnd and
     * clears the listener, so later callbacks such as onClose report nothing.
     */
    public void sendResult(boolean succeed){
	    	
    	shoutdownTimer();
	    if (adsMogoCoreListener != null) {
	    	if(succeed){
	    		adsMogoCoreListener.requestAdSuccess(null, 104);
	    	}else{
	    		adsMogoCoreListener.ErrorPlayEnd();
	    		adsMogoCoreListener = null;
	    	}
			
		}
    }
    
    public class OTOAdListenerImpl implements O2OAdListener{

		@Override
		public void onAdFailed() {
			L.e("AdsMOGO SDK", "oto splash onAdLoadFailed");
			sendResult(false);
		}

		@Override
		public void onAdSuccess() {
			L.d_developer("AdsMOGO SDK", "oto splash onAdSuccess");
			sendResult(true);	
		}

		@Override
		public void onClick() {
			 L.d("AdsMOGO SDK", " oto splash onClick");
			 // The splash core is weakly held; if it is gone, the click is not counted.
			 StoreSplashCore splashCore = adsmogosplashCoreReference.get();
			if(splashCore != null){				
				splashCore.countClick(getRation());//记录点击数
			}		
		}

		@Override
		public void onClose() {
			L.d("AdsMOGO SDK", "oto splash onClose");	
			// Ends playback once and clears the listener, so a later failure or close is ignored.
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.playEnd();
				adsMogoCoreListener = null;
			}
		}
    }
}
