/*
 * Banner base for custom event platforms. handle starts the full-length timeout, then calls the
 * subclass's startRequestBannerAd. A subclass places its view with addAdView and reports through
 * the notify methods. Every outcome, including requestTimeOut, ends in sendRequestResult, which
 * stops the timer and notifies the core listener once while the activity is alive. Platform
 * credentials are read from JSON in the ration key.
 */
package org.telvolin.store.adp;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;

public abstract class StoreBannerCustomEventPlatformAdapter extends StoreAdapter {
	
	public StoreBannerCustomEventPlatformAdapter(
			StoreConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.d("AdsMOGO SDK", "StoreBannerCustomEventPlatform start,name:" + ration.name);
	}

	/**
	 * Set by addAdView; success is reported only when it is non-null, and it is passed to the core
	 * listener with either outcome.
	 */
	private ViewGroup adView = null;

	public abstract void startRequestBannerAd();

	/**
	 * Removes the adapter from the shared list first, then lets the subclass release its own
	 * resources.
	 */
	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK", "StoreBannerCustomEventPlatform onFinishClearCache");
		super.clearCache();
		onFinishClearCache();
	}

	public abstract void onFinishClearCache();

	protected String getAdsPlatformName() {

		// Stays empty when no ration is set, so log and timeout messages still build.
		String platformName = "";
		if (getRation() != null) {
			platformName = getRation().name;
		}
		L.d("AdsMOGO SDK", "StoreBannerCustomEventPlatform getAdsPlatformName:" + platformName);

		return platformName;
	}

	protected Activity getStoreActivity() {
		L.d("AdsMOGO SDK", "StoreBannerCustomEventPlatform getStoreActivity");
		Activity activity = null;
		StoreConfigInterface intf = (StoreConfigInterface) adsMogoConfigInterfaceReference.get();
		// Without an activity no result can be delivered, so only the timeout timer is stopped
		if (intf == null) {

			shoutdownTimer();
		} else {

			WeakReference activityReference = intf.getActivityReference();
			if (activityReference == null) {

				shoutdownTimer();
			} else {
				activity = (Activity) activityReference.get();
				if (activity == null) {

					shoutdownTimer();

				}
			}
		}
		return activity;
	}

	@Override
	public void handle() {
		startFullTimer();
		L.d("AdsMOGO SDK", "StoreBannerCustomEventPlatform startRequestBannerAd");
		startRequestBannerAd();
	}

	@Override
	public void finish() {

	}
	
	/**
	 * Runs the base no-op hook, then reports failure through the single result path.
	 */
	public void requestTimeOut(){
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
		
		sendRequestResult(false);
	}

	protected void notifyAdsmogoAdRequestAdFail() {
		L.d("AdsMOGO SDK", "StoreBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");

		sendRequestResult(false);
	}

	protected void notifyAdsmogoAdRequestAdSuccess() {
		L.d("AdsMOGO SDK", "StoreBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		// A success reported before addAdView is dropped, and the core listener stays set.
		if (adView != null) {
			sendRequestResult(true);
		}
	}

	/**
	 * Parses the ration key as a JSON object and returns the string stored under the given key. A
	 * malformed key or missing entry yields an empty string and an error log. Example: a key of
	 * {"APPID-1":"x"} gives "x" for getAPPID_1 and "" for getAPPID_2.
	 */
	private String readConfigValue(String key) {
		L.d("AdsMOGO SDK", "StoreBannerCustomEventPlatform getAPPID");
		String appid = "";
		try {
			JSONObject jsonObject = new JSONObject(getRation().key);
			appid = jsonObject.getString(key);
		} catch (Exception e1) {
			L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e1.getMessage());
		}
		return appid;
	}

	public String getAPPID_1() {
		L.d("AdsMOGO SDK", "StoreBannerCustomEventPlatform getAPPID_1");
		return readConfigValue("APPID-1");
	}

	public String getAPPID_2() {
		L.d("AdsMOGO SDK", "StoreBannerCustomEventPlatform getAPPID_2");
		return readConfigValue("APPID-2");
	}

	/**
	 * The timeout timer is stopped before reporting. The listener is notified and cleared only if
	 * the activity exists and is not finishing; otherwise it stays set and nothing is reported.
	 */
	private void sendRequestResult(boolean isSuccess) {

		shoutdownTimer();

		Activity activity = getStoreActivity();
		if (activity != null && !activity.isFinishing()
				&& adsMogoCoreListener != null) {

			if (!isSuccess) {

				adsMogoCoreListener.requestAdFail(adView);
			} else {

				adsMogoCoreListener.requestAdSuccess(adView, getRation().type);
			}

			adsMogoCoreListener = null;
		}
	}

	/**
	 * Stores the view, centres it in a wrap-content RelativeLayout slot and hands it to the
	 * config's addMogoView. If the config has been collected, failure is reported instead.
	 */
	public void addAdView(ViewGroup adView) {
		L.d("AdsMOGO SDK", "StoreBannerCustomEventPlatform adView:" + adView);
		this.adView = adView;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		StoreConfigInterface intf = (StoreConfigInterface) adsMogoConfigInterfaceReference.get();
		if (intf == null) {

			sendRequestResult(false);
		} else {

			intf.addMogoView(adView, lp);
		}
	}

	@Override
	public Ration click() {
		return getRation();
	}

}
