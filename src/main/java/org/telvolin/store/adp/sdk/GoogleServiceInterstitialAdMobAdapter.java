/*
 * Loads a Google Mobile Ads interstitial for the ration key and shows it on request. For ad type
 * 128, handle() starts the full timer, creates the InterstitialAd, starts the load and attaches a
 * listener. The listener maps a load to a successful request, a failure to an unsuccessful one, an
 * opened ad to show success, a closed ad to a close, and leaving the app to a click count.
 * showInterstitialAd() shows the ad only once it is loaded and otherwise reports an unsuccessful
 * request. It reads the adsMogoConfigInterface field, so handle() has to run first.
 */
package org.telvolin.store.adp.sdk;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.itl.StoreInterstitialCore;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;

public class GoogleServiceInterstitialAdMobAdapter extends StoreAdapter {

	private StoreConfigCenter configCenter;
	private StoreConfigInterface adsMogoConfigInterface;

	/**
	 * Null until handle() runs with ad type 128.
	 */
	private InterstitialAd interstitial;

	public GoogleServiceInterstitialAdMobAdapter(StoreConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}


	@Override
	public Ration click() {
		return getRation();
	}
	
	@Override
	public void finish() {
	}

	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "Google Service AdMob handle");
		adsMogoConfigInterface = (StoreConfigInterface) adsMogoConfigInterfaceReference
				.get();
		if (adsMogoConfigInterface != null) {
			WeakReference<Activity> activityReference = adsMogoConfigInterface
					.getActivityReference();
			if (activityReference != null) {
				Activity activity = activityReference.get();
				if (activity != null) {
					configCenter = adsMogoConfigInterface
							.getStoreConfigCenter();
					if (configCenter != null) {
						try {
							if (configCenter.getAdType() == 128) {
								startFullTimer();
								interstitial = new InterstitialAd(activity);
								// The ration key is used directly as the ad unit ID, with no JSON
								// parsing.
								interstitial.setAdUnitId(getRation().key);
								// 创建请求
								AdRequest adRequest = new AdRequest.Builder().build();
								// 开始加载插页式广告
								interstitial.loadAd(adRequest);
								
								interstitial.setAdListener(new AdListener() {
									public void onAdClosed() {
										super.onAdClosed();
										L.d("AdsMOGO SDK", "Google Service AdMob interstitial onAdClosed");
										sendCloseed();
									}

									public void onAdFailedToLoad(int errorCode) {
										super.onAdFailedToLoad(errorCode);
										L.e("AdsMOGO SDK", "Google Service AdMob interstitial onAdFailedToLoad errorCode :" + errorCode);
										sendInterstitialRequestResult(false);
									}

									public void onAdLeftApplication() {
										super.onAdLeftApplication();
										// Leaving the application is counted as a click through
										// the weakly held interstitial core; if the core has been
										// collected, the click is skipped.
										StoreInterstitialCore storeInterstitialCore = (StoreInterstitialCore) adsMogoInterstitialCoreReference.get();
										if (storeInterstitialCore != null) {
											storeInterstitialCore.countClick(getRation());
										}
										L.d("AdsMOGO SDK", "Google Service AdMob interstitial onAdLeftApplication");
									}

									public void onAdLoaded() {
										super.onAdLoaded();
										L.d("AdsMOGO SDK", "Google Service AdMob interstitial onAdLoaded");
										sendReadyed();
									}
									
									public void onAdOpened() {
										super.onAdOpened();
										// Show success is reported when the SDK opens the ad, not
										// when show() is called.
										sendInterstitialShowSucceed();
										L.d_developer("AdsMOGO SDK", "Google Service AdMob interstitial success");//developer log
										L.d("AdsMOGO SDK", "Google Service AdMob interstitial onAdOpened");
									}
								});
								
							} else {
								L.e("AdsMOGO SDK", "nonsupport type");
								sendInterstitialRequestResult(false);
							}
						} catch (Exception e) {
							L.e("AdsMOGO SDK", "Google Service AdMob fail e:" + e.getMessage());
							// Any setup exception is reported as an unsuccessful request.
							sendInterstitialRequestResult(false);
						}
					}
				}
			}
		}

	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "Google Service AdMob timeOut");
		// The timeout is reported the same way as a load failure.
		sendInterstitialRequestResult(false);
	}
	
	@Override
	public void showInterstitialAd() {
		WeakReference<Activity> activityReference = adsMogoConfigInterface
				.getActivityReference();
		if (activityReference != null) {
			Activity activity = activityReference.get();
			if (activity != null && !activity.isFinishing()) {
				super.showInterstitialAd();
				// If the ad has not loaded yet, or handle() never created it, an unsuccessful
				// request result is reported instead of showing.
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					sendInterstitialRequestResult(false);
				}
			}
		}
	}
	
	private void sendCloseed() {
		// Closes are always reported with false.
		sendInterstitialCloseed(false);
	}
	
	private void sendReadyed() {
		// A loaded ad is reported as a successful request; the ad is shown only later through
		// showInterstitialAd().
		sendInterstitialRequestResult(true);
	}


}
