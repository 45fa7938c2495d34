package org.telvolin.store.example;

import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telvolin.store.adp.StoreBannerCustomEventPlatformAdapter;
import org.telvolin.store.adp.StoreInterstitialCustomEventPlatformAdapter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;

/**
 * An app's own ad network, as an app plugs it in: the listener's getCustomEvemtPlatformAdapterClass
 * hands these classes to the SDK for the custom rations (types 81 to 83). Their ads are plain
 * text; the ration key's APPID-1 is the app's id at that network.
 */
public class CustomAdapterExample {
	/**
	 * The SDK is handed this class for a custom ration and gives it the config and the ration.
	 */
	public static class Banner extends StoreBannerCustomEventPlatformAdapter {
		public Banner(StoreConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
		}

		@Override
		public void startRequestBannerAd() {
			// The ad is plain text built in the SDK's activity. The ration key's APPID-1 tells the
			// app's id at its network.
			TextView ad = new TextView(getStoreActivity());
			ad.setText("banner of " + getAPPID_1());
			FrameLayout frame = new FrameLayout(getStoreActivity());
			frame.addView(ad);
			// The view is added before success is reported, so the SDK has it when told.
			addAdView(frame);
			notifyAdsmogoAdRequestAdSuccess();
		}

		/**
		 * Nothing is cached, so there is nothing to clear.
		 */
		@Override
		public void onFinishClearCache() {
		}
	}

	public static class Interstitial extends StoreInterstitialCustomEventPlatformAdapter {
		public Interstitial(StoreConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
		}

		@Override
		public void startRequestInterstitialAd() {
			// Nothing is fetched ahead, because the text ad is only built when shown, so the
			// request succeeds at once.
			notifyAdsmogoAdRequestAdSuccess();
		}

		@Override
		public void startShowInterstitialAd() {
			Dialog dialog = new Dialog(getCurrActivity());
			TextView ad = new TextView(getCurrActivity());
			ad.setText("interstitial of " + getAPPID_1());
			ad.setOnClickListener(v -> notifyAdsmogoAdClicked());
			dialog.setContentView(ad);
			// However the dialog goes away, through back, outside touch or code, the close is
			// reported.
			dialog.setOnDismissListener(d -> notifyAdsmogoAdCloseed());
			dialog.show();
			// Success is reported only after the dialog is on screen.
			notifyAdsmogoAdShowSuccess();
		}

		@Override
		public void onFinishClearCache() {
		}
	}
}
