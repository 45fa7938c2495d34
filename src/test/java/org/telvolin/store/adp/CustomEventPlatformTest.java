/*
 * Checks that the SDK builds and drives an app's own adapter class, the one a listener returns
 * from getCustomEvemtPlatformAdapterClass, for a banner and an interstitial. config answers a
 * config whose single ration, type 81 named mine, carries a JSON key with APPID-1 set to app-42,
 * and the tests expect CustomAdapterExample's views to show text built from that id. The banner
 * part waits for the "banner mine" event and stops the layout's threads before the interstitial
 * part, which goes through StoreInterstitialManager and expects show, click and close events in
 * the shared events list.
 */
package org.telvolin.store.adp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.telvolin.store.AdServerRule;
import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.controller.CountryCodeHelper;
import org.telvolin.store.controller.listener.StoreListener;
import org.telvolin.store.example.CustomAdapterExample;
import org.telvolin.store.itl.StoreInterstitial;
import org.telvolin.store.itl.StoreInterstitialListener;
import org.telvolin.store.itl.StoreInterstitialManager;

@RunWith(RobolectricTestRunner.class)
public class CustomEventPlatformTest {
	@Rule
	public AdServerRule server = new AdServerRule();
	private ActivityController<Activity> controller;
	private Activity activity;
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void start() {
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
	}

	@After
	public void finish() {
		controller.pause().stop().destroy();
	}

	/**
	 * The key is a JSON string inside the config JSON, hence the double escaping; the adapter
	 * receives {"APPID-1":"app-42"}.
	 */
	private void config(String appKey, int adType) throws Exception {
		server.answer("cf/323/" + appKey + "/" + CountryCodeHelper.getCountryCode(activity) + "/" + adType,
				"{\"app\":{\"cl\":0,\"insc\":1},\"rts\":[{\"id\":\"m1\",\"ty\":81,\"n\":\"mine\",\"w\":100,\"p\":1,"
						+ "\"k\":\"{\\\"APPID-1\\\":\\\"app-42\\\"}\"}]}");
	}

	/**
	 * Depth-first search for the first TextView that has text, skipping empty ones; returns null
	 * when there is none.
	 */
	private static TextView text(View view) {
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = text(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theAppsOwnBannerAndInterstitialAdaptersAreBuiltAndDriven() throws Exception {
		config("own-banner", 2);
		StoreLayout layout = new StoreLayout(activity, "own-banner");
		layout.setStoreListener(new StoreListener() {
			public void onInitFinish() { }
			public void onReceiveAd(ViewGroup view, String adName) { events.add("banner " + adName); }
			public void onFailedReceiveAd() { events.add("banner failed"); }
			public void onRequestAd(String adName) { }
			public void onClickAd(String adName) { }
			public void onRealClickAd() { }
			public boolean onCloseAd() { return false; }
			public void onCloseMogoDialog() { }
			public Class getCustomEvemtPlatformAdapterClass(StoreCustomEventPlatformEnum e) {
				// Only StoreCustomEventPlatform_1 maps to the example banner class; every other
				// value gets null.
				return e == StoreCustomEventPlatformEnum.StoreCustomEventPlatform_1 ? CustomAdapterExample.Banner.class : null;
			}
		});
		activity.addContentView(layout, new ViewGroup.LayoutParams(-1, -2));
		AdServerRule.showWindow(activity);
		AdServerRule.waitUntil(() -> events.contains("banner mine"), "the app's banner");
		assertEquals("banner of app-42", text(layout).getText().toString());
		layout.clearThread();

		config("own-itl", 128);
		// The manager is given the activity before adsMogoInterstitialByAppKey builds the
		// interstitial for the app key.
		StoreInterstitialManager.setInitActivity(activity);
		StoreInterstitial itl = StoreInterstitialManager.shareInstance().adsMogoInterstitialByAppKey("own-itl");
		itl.setStoreInterstitialListener(new StoreInterstitialListener() {
			public void onInterstitialClickAd(String name) { events.add("itl click"); }
			public void onInterstitialRealClickAd(String name) { }
			public void onInterstitialCloseAd(boolean auto) { events.add("itl close"); }
			public void onShowInterstitialScreen(String name) { events.add("itl show " + name); }
			public boolean onInterstitialStaleDated(String name) { return false; }
			public void onInitFinish() { }
			public boolean onInterstitialClickCloseButton() { return false; }
			public View onInterstitialGetView() { return null; }
			public Class getCustomEvemtPlatformAdapterClass(StoreCustomEventPlatformEnum e) {
				return CustomAdapterExample.Interstitial.class;
			}
		});
		// Waiting for the interstitial request means the ad is loaded before interstitialShow is
		// called.
		server.awaitRequest("/ins/req/323/own-itl/");
		itl.interstitialShow(true);
		AdServerRule.waitUntil(() -> events.contains("itl show mine"), "the app's interstitial");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("interstitial of app-42", text(dialog.getWindow().getDecorView()).getText().toString());
		// A click on the adapter's text view must reach onInterstitialClickAd as "itl click", and
		// dismissing the dialog must produce the close event.
		text(dialog.getWindow().getDecorView()).performClick();
		dialog.dismiss();
		AdServerRule.waitUntil(() -> events.contains("itl close"), "the close");
		// The whole event list is the failure message, so a missing click shows what did arrive.
		assertTrue(events.toString(), events.contains("itl click"));
	}
}
