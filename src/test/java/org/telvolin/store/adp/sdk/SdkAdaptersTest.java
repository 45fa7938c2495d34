/*
 * Drives each ad-network adapter family end to end through the SDK's public units, checking the
 * listener events, the adapter's visible view and the requests the server records. family() runs
 * one network in a fixed order: banner, then interstitial, then an optional splash. Each step
 * first registers the unit's config, holding a single ration of the network's type and key, then
 * builds the unit and polls with waitUntil until the expected event or placeholder text appears.
 * The shared events list is filled by RecordingListeners and read by those polls. The last test
 * checks that a ration that fails to load, or has an empty key, gives way to the ration of the
 * next priority.
 */
package org.telvolin.store.adp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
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
import org.telvolin.store.RecordingListeners;
import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.controller.CountryCodeHelper;
import org.telvolin.store.itl.StoreInterstitial;
import org.telvolin.store.splash.StoreSplash;

/**
 * Each SDK adapter family through the SDK's own start: the banner through a StoreLayout, the
 * interstitial through a StoreInterstitial, the splash through a StoreSplash, each with one
 * ration of the adapter's type. The SDKs are the stand-ins of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkAdaptersTest {
	@Rule
	public AdServerRule server = new AdServerRule();
	private ActivityController<Activity> controller;
	private Activity activity;
	/**
	 * Synchronized, so appends from listener callbacks and the test thread's contains() and size()
	 * checks go through the same lock.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void start() {
		// setup() brings the activity to resumed so views can be added to its window, and finish()
		// walks it back through pause, stop and destroy.
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
	}

	@After
	public void finish() {
		controller.pause().stop().destroy();
	}

	private void config(String appId, int adType, String... rations) throws Exception {
		// The path holds the unit id, the country code computed for this activity and the ad type
		// (2 for banner, 128 for interstitial and 32 for splash in the calls below). The body is
		// one app block plus the given rations joined into the rts array.
		server.answer("cf/323/" + appId + "/" + CountryCodeHelper.getCountryCode(activity) + "/" + adType,
				"{\"app\":{\"cl\":0,\"c\":30,\"insc\":1},\"rts\":[" + String.join(",", rations) + "]}");
	}

	private static String ration(String name, int type, int priority, String key) {
		// Weight is fixed at 100 and the id is the name plus -id. JSONObject.quote turns the key
		// into a JSON string value, so {"appKey":"key"} is stored as an escaped string, not as a
		// nested object.
		return "{\"id\":\"" + name + "-id\",\"ty\":" + type + ",\"n\":\"" + name + "\",\"w\":100,\"p\":" + priority
				+ ",\"k\":" + JSONObject.quote(key) + "}";
	}

	/**
	 * Depth-first search that checks the view itself before its children and returns the first
	 * TextView whose text equals the given text. It returns null when nothing matches, which the
	 * waits below poll on.
	 */
	private static TextView placeholder(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = placeholder(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private StoreLayout banner(String appId) {
		StoreLayout layout = new StoreLayout(activity, appId);
		layout.setStoreListener(RecordingListeners.banner(events));
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		activity.addContentView(layout, new FrameLayout.LayoutParams(-1, -2));
		AdServerRule.showWindow(activity);
		return layout;
	}

	/** The family's banner, interstitial and, where it has one, splash, each shown and ended. */
	private void family(String sdk, int type, String key, String placeholderText, boolean clickCounted, boolean splash)
			throws Exception {
		// The sdk name yields three unit ids (sdk-b, sdk-i and sdk-s), each configured with one
		// ration of the same type and key at priority 1.
		config(sdk + "-b", 2, ration(sdk, type, 1, key));
		StoreLayout layout = banner(sdk + "-b");
		// Both waits must pass: the listener event names the network, and the placeholder must be
		// found anywhere under the layout.
		AdServerRule.waitUntil(() -> events.contains("banner " + sdk), sdk + "'s banner");
		AdServerRule.waitUntil(() -> placeholder(layout, placeholderText) != null, sdk + "'s ad view");
		// Only families with a counted click are tapped, and the tap must produce a click request
		// for the banner unit.
		if (clickCounted) {
			placeholder(layout, placeholderText).performClick();
			server.awaitRequest("/clk/323/" + sdk + "-b/");
		}
		layout.clearThread();

		// The interstitial unit requests its config as soon as it is built, so the config must be
		// registered first.
		config(sdk + "-i", 128, ration(sdk, type, 1, key));
		StoreInterstitial itl = new StoreInterstitial(activity, sdk + "-i", false);
		itl.setStoreInterstitialListener(RecordingListeners.interstitial(events));
		server.awaitRequest("/cf/323/" + sdk + "-i/");
		// 600 ms pass between the config request and interstitialShow.
		AdServerRule.runFor(600);
		itl.interstitialShow(true);
		AdServerRule.waitUntil(() -> events.contains("itl show"), sdk + "'s interstitial");
		// The latest dialog is the interstitial's. Its decor view must hold the placeholder, and
		// dismissing it must produce the close event.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(placeholder(dialog.getWindow().getDecorView(), placeholderText));
		dialog.dismiss();
		AdServerRule.waitUntil(() -> events.contains("itl close"), sdk + "'s interstitial close");
		itl.clearThread();

		if (splash) {
			config(sdk + "-s", 32, ration(sdk, type, 1, key));
			FrameLayout view = new FrameLayout(activity);
			activity.addContentView(view, new FrameLayout.LayoutParams(-1, -1));
			// Counts calls of the splash listener, passed as a method reference; the last wait
			// needs exactly one.
			AtomicInteger closes = new AtomicInteger();
			new StoreSplash(activity, sdk + "-s", view, 320, 480).setStoreSplashListener(closes::incrementAndGet);
			// The splash may appear in the activity's own window or in a new dialog. Comparing
			// against the interstitial's dialog keeps that dismissed dialog, which shows the same
			// placeholder text, from satisfying the wait.
			AdServerRule.waitUntil(() -> placeholder(activity.getWindow().getDecorView(), placeholderText) != null
					|| (ShadowDialog.getLatestDialog() != dialog
							&& placeholder(ShadowDialog.getLatestDialog().getWindow().getDecorView(), placeholderText) != null),
					sdk + "'s splash");
			// The splash unit must also send its stat request.
			server.awaitRequest("/stat/323/" + sdk + "-s/");
			AdServerRule.waitUntil(() -> closes.get() == 1, "the end of " + sdk + "'s splash");
		}
	}

	@Test
	public void baidu() throws Exception {
		// Baidu is the only family here whose banner click is counted without also running a
		// splash.
		family("baidu", 44, "{\"AppID\":\"app\",\"AppSEC\":\"sec\"}", "Baidu ad", true, false);
	}

	@Test
	public void domob() throws Exception {
		family("domob", 29, "{\"PublisherId\":\"pub\",\"PlacementId\":\"place\"}", "Domob ad", false, true);
	}

	/**
	 * The key is a plain string rather than a JSON object, and the placeholder text is just Ad.
	 */
	@Test
	public void google() throws Exception {
		family("google", 1, "ca-app-pub", "Ad", false, false);
	}

	@Test
	public void otomod() throws Exception {
		family("otomod", 104, "{\"appKey\":\"key\"}", "Otomod ad", true, true);
	}

	@Test
	public void youmi() throws Exception {
		family("youmi", 24, "{\"AppID\":\"app\",\"AppSecret\":\"sec\"}", "Youmi ad", false, false);
	}

	@Test
	public void failingSdkLoadOrAnEmptyKeyMovesOnToTheNextRation() throws Exception {
		// The property is set only around the first scenario and cleared in finally, so it cannot
		// reach later tests even if an assertion fails.
		System.setProperty("youmi.fail", "true");
		try {
			// youmi has priority 1 and otomod priority 2, so otomod's banner is expected only
			// after youmi's ration is passed over.
			config("fallback", 2, ration("youmi", 24, 1, "{\"AppID\":\"app\",\"AppSecret\":\"sec\"}"),
					ration("otomod", 104, 2, "{\"appKey\":\"key\"}"));
			banner("fallback");
			AdServerRule.waitUntil(() -> events.contains("banner otomod"), "the next ration's banner");
			assertTrue(events.toString(), !events.contains("banner youmi"));
			// A single recorded event in total means the skipped ration produced no event of its
			// own.
			assertEquals(1, events.size());
		} finally {
			System.clearProperty("youmi.fail");
		}

		// Cleared so the second scenario's count starts from zero.
		events.clear();
		// Same order as before, but baidu's two key fields are empty strings.
		config("empty-key", 2, ration("baidu", 44, 1, "{\"AppID\":\"\",\"AppSEC\":\"\"}"),
				ration("otomod", 104, 2, "{\"appKey\":\"key\"}"));
		banner("empty-key");
		AdServerRule.waitUntil(() -> events.contains("banner otomod"), "the ration after the one with an empty key");
		assertEquals(1, events.size());
	}
}
