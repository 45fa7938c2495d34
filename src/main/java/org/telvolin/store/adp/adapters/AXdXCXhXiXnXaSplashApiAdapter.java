package org.telvolin.store.adp.adapters;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.splash.StoreSplashCore;
import org.telvolin.store.util.L;
import org.telvolin.store.ycm.android.ads.api.AdFsListener;
import org.telvolin.store.ycm.android.ads.api.AdFullScreen;

/**
 * AdChina开屏广告商的adapter。
 *
 */
public class AXdXCXhXiXnXaSplashApiAdapter extends StoreAdapter implements
		AdFsListener {
	private Activity activity;//当前Activity对象
	private StoreConfigInterface configInterface;//核心配置中心提供的接口对象
	private StoreConfigCenter configCenter;
	/**
	 * Reset to true on each handle() and cleared by the first finish callback, so playEnd is
	 * reported at most once per request.
	 */
	private boolean playEndPending = true;
	private AdFullScreen fullScreenAd;
	public AXdXCXhXiXnXaSplashApiAdapter(StoreConfigInterface storeConfigInterface, Ration ration) {
		super(storeConfigInterface, ration);
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		// Stopping the ad and dropping the listener leaves any later callbacks with nothing to
		// notify.
		if(fullScreenAd!=null){
			fullScreenAd.stop();
		}
		if (null != adsMogoCoreListener) {
			adsMogoCoreListener = null;
		}
	}

	@Override
	public void handle() {
		L.d("Mediation SDK", "adchina api splash handle");
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		activity = activityReference.get();
		if (activity == null) {
			return;
		}
	
		configCenter = configInterface.getStoreConfigCenter();
		if (configCenter == null) {
			return;
		}
		startSplashTimer();
		playEndPending = true;
		fullScreenAd = new AdFullScreen(activity, getRation().key);
		fullScreenAd.setAdFsListener(this);
		fullScreenAd.start();
	}

	@Override
	public void onClickFullScreenAd() {
		L.d("Mediation SDK", " adchana splash onClickFullScreenAd");
		StoreSplashCore core = adsmogosplashCoreReference.get();
		if(null != core){
			core.countClick(this.getRation());
		}
	}

	@Override
	public void onDisplayFullScreenAd() {
		L.d_developer("Mediation SDK", "adchinaSplash onDisplayFullScreenAd");
		shoutdownTimer();
		// The listener is kept after success so that playEnd can still be reported when the ad
		// finishes.
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.requestAdSuccess(null, 21);
		}
	}

	@Override
	public void onEndFullScreenLandpage() {
	}

	@Override
	public void onFailedToReceiveFullScreenAd() {
		L.e("Mediation SDK", "adchina splash onFailedToReceiveFullScreenAd");
		shoutdownTimer();
		// The try guards only the listener call; the listener is dropped whether or not it throws.
		try {
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.ErrorPlayEnd();
			}
		} catch (Exception e) {
			L.e("Mediation SDK", "adchina splash onFailedToReceiveFullScreenAd  "+e.getMessage());
		}
		adsMogoCoreListener = null;
	}

	@Override
	public void onFinishFullScreenAd() {
		// Repeated finish callbacks are ignored. The flag is cleared even when no listener
		// remains.
		if(playEndPending){
			L.d("Mediation SDK", "adchina splash onFinishFullScreenAd");
			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.playEnd();
				adsMogoCoreListener = null;
			}
			playEndPending=false;
		}
	}

	@Override
	public void onReceiveFullScreenAd() {
		L.d("Mediation SDK", "adchina splash onReceiveFullScreenAd ");
		// The timer is cancelled on receipt, so showing and displaying the ad are not bounded by
		// the splash timeout.
		shoutdownTimer();
		if (fullScreenAd != null) {
			fullScreenAd.showFs();
		}
	}

	@Override
	public void onStartFullScreenLandPage() {
	}
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("Mediation SDK", "AdChina splash Time out");
		try {
			// Any exception from this call skips detaching the ad's listener and is caught below.
			// Detaching stops further callbacks after a timeout.
			adsMogoCoreListener.ErrorPlayEnd();
			if (fullScreenAd!= null) {
				fullScreenAd.setAdFsListener(null);
			}
		} catch (Exception e) {
			L.e("Mediation SDK", "AdChina splash error "+e.getMessage());
		}
		adsMogoCoreListener = null;
	}
}
