/*
 * Builds SDK listeners that append event strings to a caller's list, so tests can wait on and
 * assert what the SDK reported. The SDK calls them from its own threads; the tests here pass a
 * synchronized list. Methods a test does not check are left empty or return false or null.
 */
package org.telvolin.store;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.telvolin.store.adp.StoreCustomEventPlatformEnum;
import org.telvolin.store.controller.listener.StoreListener;
import org.telvolin.store.itl.StoreInterstitialListener;

/** An app's listeners that record what they are told into a list, as "banner NAME", "itl show" and the like. */
public final class RecordingListeners {
	private RecordingListeners() {
	}

	/**
	 * Records a received ad as "banner " plus the ration name, a failure and clicks; onCloseAd
	 * returns false and the adapter-class hook returns null, so no app adapter is offered.
	 */
	public static StoreListener banner(List<String> events) {
		return new StoreListener() {
			public void onInitFinish() { }
			public void onReceiveAd(ViewGroup view, String adName) { events.add("banner " + adName); }
			public void onFailedReceiveAd() { events.add("banner failed"); }
			public void onRequestAd(String adName) { }
			public void onClickAd(String adName) { events.add("click " + adName); }
			public void onRealClickAd() { }
			public boolean onCloseAd() { return false; }
			public void onCloseMogoDialog() { }
			public Class getCustomEvemtPlatformAdapterClass(StoreCustomEventPlatformEnum e) { return null; }
		};
	}

	/**
	 * Records only show and close, without the ration name, so tests can match the fixed strings
	 * "itl show" and "itl close"; the view and adapter-class hooks return null.
	 */
	public static StoreInterstitialListener interstitial(List<String> events) {
		return new StoreInterstitialListener() {
			public void onInterstitialClickAd(String name) { }
			public void onInterstitialRealClickAd(String name) { }
			public void onInterstitialCloseAd(boolean auto) { events.add("itl close"); }
			public void onShowInterstitialScreen(String name) { events.add("itl show"); }
			public boolean onInterstitialStaleDated(String name) { return false; }
			public void onInitFinish() { }
			public boolean onInterstitialClickCloseButton() { return false; }
			public View onInterstitialGetView() { return null; }
			public Class getCustomEvemtPlatformAdapterClass(StoreCustomEventPlatformEnum e) { return null; }
		};
	}
}
