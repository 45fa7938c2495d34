/*
 * Adapts a third-party video ad SDK to the StoreAdapter lifecycle. handle() reaches the activity
 * and config center through weak references, sets the SDK's global AdManager options, and only for
 * ad type 8 arms a timeout and starts an AdVideo load with the ration key. The SDK then calls back
 * on this adapter. Receive and fail become a request result, play becomes a show, click becomes a
 * click count, and finish becomes a close. startVideo() relies on state that handle() sets, so
 * handle() must run first.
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
import org.telvolin.store.ycm.android.ads.api.AdVideo;
import org.telvolin.store.ycm.android.ads.api.AdVideoListener;
import org.telvolin.store.ycm.android.ads.common.AdManager;

public class AXdXCXhXiXnXaVideoApiAdapter extends StoreAdapter implements AdVideoListener {
	/**
	 * Created only by handle() and only for ad type 8; otherwise it stays null, which finish() and
	 * startVideo() check before use.
	 */
	private AdVideo adVideo;
	/**
	 * Set by handle() and reused by startVideo() to reach the activity again when the video is
	 * shown.
	 */
	private StoreConfigInterface configInterface;
	private StoreConfigCenter configCenter;

	public AXdXCXhXiXnXaVideoApiAdapter(StoreConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}
	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK","AdChina clearCache");
		// Runs after the base cleanup, so the adapter no longer keeps the core listener.
		adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK","AdChina api video finish");
		if(adVideo != null)
			adVideo.stop();
	}

	@Override
	public void handle() {

		L.i("AdsMOGO SDK", "adchina api video handle");
		
		// Each dependency is held weakly or may be missing; if any lookup gives null, handle()
		// returns without sending any request result.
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
			// AdManager options are global and are set before every load. Any exception here is
			// reported as a failed request before a timer is armed.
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
			// ad type 8: video
			if(configCenter.getAdType() == 8){
				try {
					// startFullTimer() is tried first; if it throws, the plain timer is used
					// instead, so a timeout is armed before the SDK load starts.
					startFullTimer();
				} catch (Exception e) {
					startTimer();
				}
				adVideo = new AdVideo(activity, getRation().key);
				// The listener is registered before start() so that callbacks from the load reach
				// this adapter.
				adVideo.setAdVideoListener(this);
				adVideo.start();
				
			}else{
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
				return;
			}
		} catch (IllegalArgumentException e) {
			sendInterstitialRequestResult(false);
			L.e("AdsMOGO SDK", "adchina err :" + e);
		}
	}
	
	@Override
	public void onClickVideo() {
		L.d("AdsMOGO SDK", "AdChina video onClickVideo");
		sendInterstitialClickCount();
	}
	
	@Override
	public void onFailedToPlayVideoAd() {
		L.d("AdsMOGO SDK", "AdChina onFailedToPlayVideoAd");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void onFailedToReceiveVideoAd() {
		L.d("AdsMOGO SDK", "AdChina onFailedToReceiveVideoAd");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void onFinishVideo() {
		L.d("AdsMOGO SDK", "AdChina video finished");
		sendInterstitialCloseed(false);
	}

	@Override
	public void onPlayVideoAd() {
		L.i("AdsMOGO SDK", "adchina onPlayVideoAd");
		sendInterstitialShowSucceed();
		
	}

	@Override
	public void onReceiveVideoAd() {
		L.d("AdsMOGO SDK", "AdChina VideoScreenAd onReceiveVideoAd");
		sendInterstitialRequestResult(true);
	}
	@Override
	public void requestTimeOut() {
		// Base timeout handling runs first, then the timeout is reported as a failed request.
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "AdChina Time out");
		sendInterstitialRequestResult(false);
	}
	
	@Override
	public void showInterstitialAd() {
		
	}
	@Override
	public void startVideo() {
		L.d("AdsMOGO SDK", "AdChina Video startVideo");
		// Returns without showing if the activity is gone or finishing, or if no AdVideo was
		// created.
		final WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		final Activity activity = activityReference.get();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()||adVideo==null) {
			return;
		}
		// The base startVideo() runs before the SDK is told to show the video.
		super.startVideo();
		adVideo.showVideo();
	}
}
