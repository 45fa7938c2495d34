/*
 * Shows a Google Mobile Ads banner for one ration. handle() builds an AdView with the ration key
 * as its ad unit ID, chooses the size from the config, adds the view centred through the config
 * interface, and then loads. A load, a load failure, a timeout or an exception each go through
 * sendResult. sendResult stops the timer and reports to the listener once, and clears it only if
 * it delivers. finish() destroys the AdView when one was created.
 */
package org.telvolin.store.adp.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;

public class GoogleServiceAdMobAdapter extends StoreAdapter {

	private StoreConfigCenter configCenter;
	private StoreConfigInterface adsMogoConfigInterface;

	private AdView adView;
	/**
	 * Kept so that sendResult can drop results once the activity is gone or finishing.
	 */
	private Activity activity;
	
	public GoogleServiceAdMobAdapter(StoreConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		if(adView != null){
			adView.destroy();
		}
	}
	
	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "Google Service AdMob handle");
		adsMogoConfigInterface = (StoreConfigInterface) adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface != null) {
			WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
			if (activityReference != null) {
				activity = activityReference.get();
				if (activity != null) {
					configCenter = adsMogoConfigInterface.getStoreConfigCenter();
					if (configCenter != null) {
						try {
							// Only ad type 2 is supported; any other type reports failure with no
							// view.
							if (configCenter.getAdType() == 2) {
								startTimer();
								adView = new AdView(activity);
								adView.setAdUnitId(getRation().key);
								
								// Size codes map as 0 to BANNER, 1 to FULL_BANNER, 2 to
								// LEADERBOARD and 3 to SMART_BANNER; any other value leaves the
								// size unset.
								if (configCenter.getAdSize() == 0) {
									adView.setAdSize(AdSize.BANNER);							//320 X 50		
								} else if (configCenter.getAdSize() == 1) {
									adView.setAdSize(AdSize.FULL_BANNER); 						// 468 X 60
								} else if (configCenter.getAdSize() == 2) {
									adView.setAdSize(AdSize.LEADERBOARD); 						// 728 X 90		
								} else if (configCenter.getAdSize() == 3) {
									adView.setAdSize(AdSize.SMART_BANNER); 						// Determine	the height of the	banner based on	the	device's height.
								}
								
								adView.setAdListener(new AdListener() {
									public void onAdClosed() {
										super.onAdClosed();
										L.d("AdsMOGO SDK", "Google Service AdMob banner onAdClosed");
									}

									public void onAdFailedToLoad(int errorCode) {
										super.onAdFailedToLoad(errorCode);
										L.e("AdsMOGO SDK", "Google Service AdMob banner onAdFailedToLoad errorCode :" + errorCode);
										sendResult(false, adView);
									}

									public void onAdLeftApplication() {
										super.onAdLeftApplication();
										L.d("AdsMOGO SDK", "Google Service AdMob banner onAdLeftApplication");
									}

									public void onAdLoaded() {
										super.onAdLoaded();
										L.d("AdsMOGO SDK", "Google Service AdMob banner onAdLoaded");
										sendResult(true, adView);
									}

									public void onAdOpened() {
										super.onAdOpened();
										L.d("AdsMOGO SDK", "Google Service AdMob banner onAdOpened");
									}
								});
								
								RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								// In RelativeLayout, -1 is the value of RelativeLayout.TRUE, so
								// the rule centres the banner in its parent.
								layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
								// The view is added to the layout before loadAd, so it is already
								// in place while the ad loads.
								adsMogoConfigInterface.addMogoView(adView, layoutParams);
								
								//start request
								AdRequest adRequest = new AdRequest.Builder().build();
								adView.loadAd(adRequest);
							} else {
								L.e("AdsMOGO SDK", "nonsupport type");
								sendResult(false, null);
							}
						} catch (Exception e) {
							// Any setup exception reports failure with a null view rather than the
							// partly built adView.
							L.e("AdsMOGO SDK", "Google Service AdMob fail e:" + e.getMessage());
							sendResult(false, null);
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
		// The timeout passes the adView, so the listener receives the view whose request failed.
		sendResult(false, adView);
	}

	private void sendResult(boolean result, ViewGroup view) {
		shoutdownTimer();
		// The timer stops first. The result is dropped if the activity is gone or finishing or if
		// an earlier result has already cleared the listener, for example an onAdLoaded that
		// arrives after a timeout.
		if (activity != null && !activity.isFinishing() && adsMogoCoreListener != null) {
			if (!result) {
				adsMogoCoreListener.requestAdFail(view);
			} else {
				// Success is forwarded with the ration type only for ad types 2 and 128; for other
				// types the listener is simply cleared.
				if (configCenter.getAdType() == 2) {
					adsMogoCoreListener.requestAdSuccess(view, getRation().type);
				} else if (configCenter.getAdType() == 128) {
					adsMogoCoreListener.requestAdSuccess(view, getRation().type);
				}
			}
			adsMogoCoreListener = null;
		}
	}
}
