/*
 * Loads and shows a Domob interstitial for one ration, and reports each stage through the
 * StoreAdapter base-class helpers. handle() gets the config interface and activity from weak
 * references and reads the publisher and placement IDs from the JSON ration key. It then starts a
 * timer, creates the ad once, attaches a listener and starts loading. The listener turns SDK
 * events into base-class notifications: ready becomes a successful request result, failure an
 * unsuccessful one, and dismiss a close. showInterstitialAd() depends on the
 * adsMogoConfigInterface and intAD fields set in handle(), so it has to run after handle().
 */
package org.telvolin.store.adp.sdk;

import android.app.Activity;

import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobInterstitialAd;
import cn.domob.android.ads.DomobInterstitialAdListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.itl.StoreInterstitialCore;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;

public class DomobInterstitialAdapter extends StoreAdapter {
	private StoreConfigCenter configCenter;
	/**
	 * Strong copy of the config interface resolved in handle(); showInterstitialAd() dereferences
	 * it without a null check.
	 */
	private StoreConfigInterface adsMogoConfigInterface;

	private String PublisherID;
	private String PlacementId;

	public DomobInterstitialAdapter(
			StoreConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	/**
	 * Created on the first handle() call with ad type 128 and reused on every later call.
	 */
	private DomobInterstitialAd intAD = null;

	// Invokes a non-public reporting method of the ad object by name, ignoring failures
	private void doDomobAdReport(Object obj, String method) {
		try {
			// getDeclaredMethod finds only methods declared on the object's own class, not
			// inherited ones; any exception from the lookup or the call is swallowed by the empty
			// catch.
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
		// Returns this adapter's ration so the caller can attribute the click to it.
		return getRation();
	}
	
	@Override
	public void finish() {
		adsMogoCoreListener = null;
		L.d("AdsMOGO SDK", "Domob Finished");
	}

	@Override
	public void handle() {
		// A JSONException from a missing PublisherId or PlacementId, or any SDK exception, lands
		// in the catch below, which reports one failure and clears the listener.
		try {
			adsMogoConfigInterface = (StoreConfigInterface) adsMogoConfigInterfaceReference
					.get();
			// If any link in this chain is null (interface, reference, activity, config center),
			// handle returns without reporting any result.
			if (adsMogoConfigInterface != null) {
				WeakReference<Activity> activityReference = adsMogoConfigInterface
						.getActivityReference();
				if (activityReference != null) {
					Activity activity = activityReference.get();
					if (activity != null) {
						configCenter = adsMogoConfigInterface
								.getStoreConfigCenter();
						if (configCenter != null) {
							JSONObject info = new JSONObject(getRation().key);
							PublisherID = info.getString("PublisherId");
							PlacementId = info.getString("PlacementId");

							// Only ad type 128 is loaded; any other type reports an unsuccessful
							// request straight away.
							if (configCenter.getAdType() == 128) {
								// If startFullTimer throws, startTimer is used instead, so the
								// request is still timed.
								try {
									startFullTimer();
								} catch (Exception e) {
									startTimer();
								}
								// Because the existing ad object is reused, IDs parsed on later
								// calls do not replace those from the first call.
								if (intAD == null) {
									intAD = new DomobInterstitialAd(activity,
											PublisherID, PlacementId,
											"300x250");
								}
								domobAdLoad(intAD);
								// The listener is set before loadInterstitialAd so that the ready
								// and failed callbacks have a receiver.
								intAD.setInterstitialAdListener(
										 new DomobInterstitialAdListener() {

										@Override
										public void onInterstitialAdClicked(
												DomobInterstitialAd ad) {
											L.i("AdsMOGO SDK", "DomobSDK onInterstitialAdClicked");
											// The click is counted only when both the weak
											// reference and the core it points to are present.
											WeakReference<StoreInterstitialCore> interstitialCoreReference = getStoreInterstitialCore();
											if (interstitialCoreReference != null) {
												StoreInterstitialCore storeInterstitialCore = interstitialCoreReference.get();
												if (storeInterstitialCore != null) {
													storeInterstitialCore.countClick(getRation());
												}
											}
										}

										@Override
										public void onInterstitialAdDismiss() {
											L.i("AdsMOGO SDK", "DomobSDK onInterstitialAdDismiss");
											// The close is reported, with false, before the
											// reflective dismiss report.
											sendInterstitialCloseed(false);
											domobAdDismiss(intAD);
										}

										@Override
										public void onInterstitialAdFailed(
												DomobAdManager.ErrorCode code) {
											L.d("AdsMOGO SDK", "Domob InterstitialAd Failed :"+code);
											sendInterstitialRequestResult(false);
										}

										@Override
										public void onInterstitialAdLeaveApplication() {
											L.i("AdsMOGO SDK", "DomobSDK onInterstitialAdLeaveApplication");
										}

										@Override
										public void onInterstitialAdPresent() {
											L.d_developer("AdsMOGO SDK", "DomobSDK onInterstitialAdPresent");
										}

										@Override
										public void onInterstitialAdReady() {
											// Ready only marks the request as successful; the ad
											// is displayed later through showInterstitialAd().
											sendReadyed();
										}

										@Override
										public void onLandingPageClose() {
											L.i("AdsMOGO SDK", "DomobSDK onLandingPageClose");
										}

										@Override
										public void onLandingPageOpen() {
											L.i("AdsMOGO SDK", "DomobSDK onLandingPageOpen");
										}
									});
								intAD.loadInterstitialAd();
							} else {
								L.e("AdsMOGO SDK",
										"nonsupport type");
								sendInterstitialRequestResult(false);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "domob err" + e);
			if(adsMogoCoreListener != null){
				// Failure is reported with no view, and the listener is then cleared so this
				// adapter reports nothing more through it.
				adsMogoCoreListener.requestAdFail(null);
			}
			adsMogoCoreListener = null;
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "domob time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		WeakReference<Activity> activityReference = adsMogoConfigInterface
				.getActivityReference();
		if (activityReference != null) {
			Activity activity = activityReference.get();
			// If the activity is gone or finishing, nothing is shown and no result is reported.
			if (activity != null && !activity.isFinishing()) {
				super.showInterstitialAd();
				L.d("AdsMOGO SDK", "Domob InterstitialAd Success");
				intAD.showInterstitialAd(activity);
				// Success is reported right after the show call, not from the
				// onInterstitialAdPresent callback.
				sendInterstitialShowSucceed();
				domobAdImpression(intAD);
			}
		}
	}
	
	private void sendReadyed() {
		sendInterstitialRequestResult(true);
	}
	

}
