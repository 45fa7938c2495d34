/*
 * Requests a full-screen Domob splash into the config center's view and reports the outcome to the
 * core listener. handle() gets the activity from weak references, reads the IDs from the JSON
 * ration key, starts the splash timer and builds the ad. It shows the ad at once if the ad is
 * ready and otherwise reports failure. sendResult stops the timer and reports success or failure.
 * Dismissal reports playEnd, and a timeout reports ErrorPlayEnd and detaches the SDK listener. The
 * listener is cleared after failure, dismissal, timeout and exceptions, but not after success, so
 * a dismissal after a success can still reach it.
 */
package org.telvolin.store.adp.sdk;

import android.app.Activity;

import cn.domob.android.ads.DomobSplashAd;
import cn.domob.android.ads.DomobSplashAdListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;

public class DomobSplashAdapter extends StoreAdapter {

	private StoreConfigCenter configCenter;
	private StoreConfigInterface adsMogoConfigInterface;

	private DomobSplashAd splashAd;
	/**
	 * Activity captured in handle() and passed to splash().
	 */
	private Activity activity;
	
	public DomobSplashAdapter(StoreConfigInterface storeConfigInterface,
			Ration ration) {
		super(storeConfigInterface, ration);
	}

	// Invokes a non-public reporting method of the ad object by name, ignoring failures
	private void doDomobAdReport(Object obj, String method) {
		try {
			Method reportM = obj.getClass().getDeclaredMethod(method);
			reportM.setAccessible(true);
			reportM.invoke(obj);
		} catch (Exception e) {
		}
	}

	private void domobAdDismiss(Object obj) {
		doDomobAdReport(obj, "domobAdDismiss");
	}

	private void domobAdImpression(Object obj) {
		doDomobAdReport(obj, "domobAdImpression");
	}

	private void domobAdLoad(Object obj) {
		doDomobAdReport(obj, "domobAdLoad");
	}

	@Override
	public Ration click() {
		// Splash clicks are not attributed to a ration.
		return null;
	}
	
	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "DomobSplash finish");
		if(adsMogoCoreListener != null){
			adsMogoCoreListener = null;
		}
	}

	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "domob splash handle");
		try {
			adsMogoConfigInterface = (StoreConfigInterface) adsMogoConfigInterfaceReference
					.get();
			if (adsMogoConfigInterface != null) {
				WeakReference<Activity> activityReference = adsMogoConfigInterface
						.getActivityReference();
				if (activityReference != null) {
					activity = activityReference.get();
					if (activity != null) {
						configCenter = adsMogoConfigInterface
								.getStoreConfigCenter();
						if (configCenter != null) {
							JSONObject info = new JSONObject(getRation().key);
							String publisherId = info.getString("PublisherId");
							String placementId = info.getString("PlacementId");
							// The timer starts before the ad is built; sendResult and the catch
							// block both stop it with shoutdownTimer.
							startSplashTimer();
							splashAd = new DomobSplashAd(
									activity,
									publisherId,
									placementId,
									DomobSplashAd.DomobSplashMode.DomobSplashModeFullScreen);
							domobAdLoad(splashAd);
							// The listener is attached before the readiness check so that the
							// present and failed callbacks from splash() are received.
							splashAd.setSplashAdListener(new DomobSplashAdListener() {

								@Override
								public void onSplashDismiss() {
									L.d("AdsMOGO SDK", "domob splash onSplashDismiss");
									// playEnd is reached only while the listener is still set,
									// that is after a success, because a failure clears it.
									if(adsMogoCoreListener != null){
										adsMogoCoreListener.playEnd();
										adsMogoCoreListener = null;
									}
									domobAdDismiss(splashAd);
								}

								@Override
								public void onSplashLoadFailed() {
									L.e("AdsMOGO SDK", "domob splash onSplashLoadFailed");
									sendResult(false);
								}

								@Override
								public void onSplashPresent() {
									L.d_developer("AdsMOGO SDK", "domob splash onSplashPresent");
									sendResult(true);
								}
							});
							
							// Readiness is checked once, straight after construction; if the ad is
							// not ready, failure is reported at once instead of waiting for a
							// callback.
							if (splashAd.isSplashAdReady()) {
								 splashAd.splash(activity, configCenter.getView());
							} else {
								L.e("AdsMOGO SDK", "domob isSplashAdReady == " + false);
								sendResult(false);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "domob splash err" + e);
			// The timer is stopped before the failure is reported, so no later timeout follows
			// this error.
			shoutdownTimer();
			if(adsMogoCoreListener != null){
				adsMogoCoreListener.requestAdFail(null);
			}
			adsMogoCoreListener = null;
		}
	}
	
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "domob splash Time out");
		try {
			if(adsMogoCoreListener != null){
				// ErrorPlayEnd is sent, and then the SDK listener is removed so that late splash
				// callbacks cannot report after the timeout.
				adsMogoCoreListener.ErrorPlayEnd();
			}
			if(splashAd != null){
				splashAd.setSplashAdListener(null);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "domob splash " + e.getMessage());
		}
		adsMogoCoreListener = null;
	}

	/**
	 * The timer is always stopped, even when the listener is already null. The impression is
	 * reported only on success with a live listener. Success keeps the listener for the later
	 * playEnd, and failure clears it.
	 */
	public void sendResult(boolean result) {
		shoutdownTimer();
		if (adsMogoCoreListener != null) {
			if (result) {
				domobAdImpression(splashAd);
				adsMogoCoreListener.requestAdSuccess(null, 29);
			} else {
				adsMogoCoreListener.requestAdFail(null);
				adsMogoCoreListener = null;
			}
		}

	}

}
