package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.ycm.android.ads.api.AdBannerListener;
import org.telvolin.store.ycm.android.ads.api.AdView;
import org.telvolin.store.ycm.android.ads.common.AdManager;

/**
 * AdChina横幅广告商的adapter。
 *
 */
public class AXdXCXhXiXnXaApiAdapter extends StoreAdapter implements
		AdBannerListener {
	private Activity activity;//当前Activity对象
	private StoreConfigInterface configInterface;//核心配置中心提供的接口对象
	private StoreConfigCenter configCenter;
	private AdView adView;//广告条对象

	public AXdXCXhXiXnXaApiAdapter(StoreConfigInterface storeConfigInterface,
			Ration ration) {
		super(storeConfigInterface, ration);
	}

	private void notifyResult(boolean isSuccess, ViewGroup adsMogoLayout) {
		shoutdownTimer();
		// The report is skipped, and the listener kept, when the activity is null or finishing.
		if (activity != null && !activity.isFinishing()
				&& adsMogoCoreListener != null) {
			if (!isSuccess) {
				// The interstitial close listener is dropped only on failure.
				if (adsMogoInterstitialCloseedListener != null) {
					adsMogoInterstitialCloseedListener = null;
				}
				adsMogoCoreListener.requestAdFail(adsMogoLayout);
			} else {
				adsMogoCoreListener.requestAdSuccess(adsMogoLayout,
						21);
			}
			adsMogoCoreListener = null;
		}
	}
	
	@Override
	public void clearCache() {
				super.clearCache();
				L.d("Mediation SDK", "ycm banner clearCache");
				if (adView != null) {
					adView.removeAllViews();
					adView = null;
				}
				adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		// Unlike the other adapters here, click() returns the ration itself.
		return getRation();
	}

	@Override
	public void finish() {
		L.d("Mediation SDK", "ycm banner finish");
	}

	@Override
	public void handle() {
		L.i("Mediation SDK", "ycm banner api handle");
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}

		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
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
	     
		try {
			// Global AdManager settings are applied before each request. Any exception fails the
			// request before a timer has been started.
			AdManager.setAnimation(false);
			AdManager
					.setLocationManager((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
			AdManager.setDebugMode(false);
			AdManager.setLogMode(true);
		} catch (Exception e) {
			L.e("Mediation SDK", "adhcina err :" + e);
			notifyResult(false, null);
			return;
		}
		RelativeLayout.LayoutParams layoutParam = null;
		try {
			if (configCenter.getAdType() == 2) {
				// The timer is armed before the view is built, so every later failure path goes
				// through notifyResult, which cancels it.
				startTimer();
				adView = new AdView(activity, getRation().key, true,
						false);

				double density = StoreScreenCalc.getDensity(activity);

				// Size 0 uses a fixed 320x50 scaled to pixels. Sizes 1 and 2 wrap content only if
				// the host allows other sizes. Size 3 wraps content without that check. Any other
				// value fails.
				if (configCenter.getAdSize() == 0) {
					int adWidth = StoreScreenCalc.convertToScreenPixels(320,
							density);
					int adHeight = StoreScreenCalc
							.convertToScreenPixels(50, density);
					layoutParam = new RelativeLayout.LayoutParams(adWidth,adHeight);
				} else if (configCenter.getAdSize() == 1) {
					if (!configInterface.getIsOtherSizes()) {
						// The AdView already created is passed with the failure but is never added
						// to the layout.
						notifyResult(false, adView);
						return;
					}
					AdManager.setRelateScreenRotate(activity, true);
					layoutParam = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				} else if (configCenter.getAdSize() == 2) {
					if (!configInterface.getIsOtherSizes()) {
						notifyResult(false, adView);
						return;
					}
					AdManager.setRelateScreenRotate(activity, true);
					layoutParam = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				} else if (configCenter.getAdSize() == 3) {
					AdManager.setRelateScreenRotate(activity, true);
					layoutParam = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				} else {
					notifyResult(false, adView);
					return;
				}
				layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1); // -1表示为true
				configInterface.addMogoView(adView, layoutParam);
				adView.setAdRefreshTime(-1);
				adView.setAdBannerListener(this);
				adView.start();
			} else {
				L.e("Mediation SDK", "nonsupport type");
				notifyResult(false, null);
			}

		} catch (IllegalArgumentException ex) {
			notifyResult(false, adView);
			L.e("Mediation SDK", "ycm banner err :" + ex);
		}
	}
	
	@Override
	public void onClickBanner(AdView view) {
	}
	@Override
	public void onFailedToReceiveAd(AdView view) {
		L.d("Mediation SDK", "ycm banner onFailedToReceiveAd");
			// Failure is reported with the adView field rather than the callback's view. The
			// callback's drawing cache is then cleared.
			notifyResult(false, adView);
		view.destroyDrawingCache();
	}
	
	@Override
	public void onReceiveAd(AdView view) {
		L.d_developer("Mediation SDK", "ycm banner BannerAd success");
		// Success is reported with the callback's view, and only while the activity is not
		// finishing.
		if (!activity.isFinishing()){
			notifyResult(true, view);
		}
	}
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("Mediation SDK", "ycm banner Time out");
		// After base timeout handling, the pending view, possibly null, is reported as a failure.
		notifyResult(false, adView);
	}
}
