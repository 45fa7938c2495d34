/*
 * Drives StoreLayout banners under Robolectric against answers registered on the AdServerRule, and
 * checks what each layout shows and what its StoreListener hears. A test registers a config for
 * its unit with config and ration, builds a layout through show, which wires the shared Events
 * recorder and keeps the layout for cleanup, then waits on the recorded strings or on the layout's
 * children. finish stops every kept layout's thread before the activity is destroyed, and start
 * turns the static enable switch back on, so a test's settings don't reach the next one.
 */
package org.telvolin.store.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.telvolin.store.AdServerRule;
import org.telvolin.store.adp.StoreCustomEventPlatformEnum;
import org.telvolin.store.controller.CountryCodeHelper;
import org.telvolin.store.controller.listener.StoreListener;

@RunWith(RobolectricTestRunner.class)
public class StoreLayoutTest {
	@Rule
	public AdServerRule server = new AdServerRule();
	private ActivityController<Activity> controller;
	private Activity activity;
	private final List<StoreLayout> layouts = new ArrayList<StoreLayout>();
	/**
	 * One recorder serves every layout a test shows, so counts such as "receive admob" add up over
	 * all layouts of that test.
	 */
	private final Events events = new Events();

	/** What the app is told, in order. */
	static class Events implements StoreListener {
		/**
		 * Synchronized because waitUntil reads it while layout callbacks add to it.
		 */
		final List<String> list = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Returned by onCloseAd; closeButtonHidesTheBannerUnlessTheAppKeepsIt sets it to false to
		 * see the banner hide.
		 */
		boolean keepOnClose = true;
		/** The timer threads that run when the config is loaded. */
		final Set<Thread> timersAtInit = Collections.synchronizedSet(new HashSet<Thread>());

		/**
		 * Snapshots the Timer threads alive when the config is ready, for the check in
		 * configComesFromMemoryThenPreferencesThenTheOfflineAsset.
		 */
		public void onInitFinish() { list.add("init"); timersAtInit.addAll(timerThreads()); }
		public void onReceiveAd(ViewGroup view, String adName) { list.add("receive " + adName); }
		public void onFailedReceiveAd() { list.add("failed"); }
		public void onRequestAd(String adName) { list.add("request " + adName); }
		public void onClickAd(String adName) { list.add("click " + adName); }
		public void onRealClickAd() { list.add("realclick"); }
		public boolean onCloseAd() { list.add("close"); return keepOnClose; }
		public void onCloseMogoDialog() { }
		public Class getCustomEvemtPlatformAdapterClass(StoreCustomEventPlatformEnum e) { return null; }

		/**
		 * Collections.frequency iterates the list, and iterating a synchronizedList needs its lock
		 * held, so the count can't race a callback that adds to it.
		 */
		int count(String event) {
			synchronized (list) {
				return Collections.frequency(list, event);
			}
		}
	}

	@Before
	public void start() {
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		StoreLayout.setAllADEnable(true);
	}

	@After
	public void finish() {
		for (StoreLayout layout : layouts) {
			layout.clearThread();
		}
		controller.pause().stop().destroy();
	}

	private String configPath(String unit) {
		// For example configPath("rot") gives cf/323/rot/, then the device's country code, then
		// /2.
		return "cf/323/" + unit + "/" + CountryCodeHelper.getCountryCode(activity) + "/2";
	}

	static String ration(String id, int type, String name, int weight, int priority, String key) {
		// Puts the arguments, in order, under the keys id, ty, n, w, p and k: ration("n1", 1,
		// "admob", 100, 1, "ca-1") gives {"id":"n1","ty":1,"n":"admob","w":100,"p":1,"k":"ca-1"}.
		return String.format("{\"id\":\"%s\",\"ty\":%d,\"n\":\"%s\",\"w\":%d,\"p\":%d,\"k\":\"%s\"}", id, type, name,
				weight, priority, key);
	}

	static String config(String app, String... rations) {
		// app is spliced after "cl":0, so it must be key-value text without braces; with no
		// rations String.join gives an empty string, so config("\"c\":30") yields
		// {"app":{"cl":0,"c":30},"rts":[]}.
		return "{\"app\":{\"cl\":0," + app + "},\"rts\":[" + String.join(",", rations) + "]}";
	}

	static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads Timer- plus a number unless given a name, so this
			// finds every such thread in the JVM, not only the SDK's.
			if (thread.getName().startsWith("Timer-")) {
				timers.add(thread);
			}
		}
		return timers;
	}

	private StoreLayout show(StoreLayout layout) {
		// Kept so finish can stop the layout's thread even when the test fails midway.
		layouts.add(layout);
		layout.setStoreListener(events);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height taken from the ad.
		activity.addContentView(layout, new FrameLayout.LayoutParams(-1, -2));
		AdServerRule.showWindow(activity);
		return layout;
	}

	private static List<AdView> adViews(StoreLayout layout) {
		List<AdView> found = new ArrayList<AdView>();
		// Only direct children are searched; an AdView nested deeper is not found.
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof AdView) {
				found.add((AdView) layout.getChildAt(i));
			}
		}
		return found;
	}

	@Test
	public void failedRationFallsBackByPriorityAndTheCycleRotatesAgain() throws Exception {
		// The weight always picks "sdkless" first; its network has no SDK here, so the next
		// priority, "admob", fills the banner. After the 1 s cycle the same happens again, and
		// the fade transition leaves one ad view.
		server.answer(configPath("rot"), config("\"c\":1,\"t\":7",
				ration("n1", 12, "sdkless", 100, 1, "k1"), ration("n2", 1, "admob", 0, 2, "ca-b")));
		StoreLayout layout = show(new StoreLayout(activity, "rot"));
		// Waiting for two receives rather than one proves the cycle ran a second time.
		AdServerRule.waitUntil(() -> events.count("receive admob") >= 2, "two rotations");
		assertEquals(0, events.count("request sdkless"));
		assertEquals("ca-b", adViews(layout).get(0).getAdUnitId());
		// Polled instead of asserted at once, because the outgoing view leaves only when the
		// transition ends.
		AdServerRule.waitUntil(() -> adViews(layout).size() == 1, "the old ad view to go");
	}

	@Test
	public void configWithoutRationsOrUnitShowsNothing() throws Exception {
		server.answer(configPath("empty"), config("\"c\":30"));
		StoreLayout empty = show(new StoreLayout(activity, "empty"));
		AdServerRule.waitUntil(() -> events.count("init") == 1, "the config");

		// No answer is registered for this unit, so its config fetch gets nothing usable.
		StoreLayout unknown = show(new StoreLayout(activity, "unknown"));
		server.awaitRequest("/cf/323/unknown/");
		AdServerRule.runFor(1000);
		assertEquals(0, unknown.getChildCount());
		assertEquals(0, empty.getChildCount());
		// Still one: only the "empty" layout finished init; the unit without a config never does.
		assertEquals(1, events.count("init"));

		// the server's answer for a unit with no ads: the next host is not asked
		server.answer(configPath("none"), "[\"empty\"]");
		StoreLayout none = show(new StoreLayout(activity, "none"));
		server.awaitRequest("/cf/323/none/");
		AdServerRule.runFor(1000);
		assertEquals(1, server.requests("/cf/323/none/").size());
		assertEquals(0, none.getChildCount());
	}

	@Test
	public void configComesFromMemoryThenPreferencesThenTheOfflineAsset() throws Exception {
		server.answer(configPath("cached"), config("\"c\":30", ration("n1", 1, "admob", 100, 1, "ca-1")));
		// Timer threads alive before the first layout; they are taken out of the init snapshot
		// below, so only threads started while its config loaded remain.
		Set<Thread> timers = timerThreads();
		show(new StoreLayout(activity, "cached"));
		AdServerRule.waitUntil(() -> events.count("receive admob") == 1, "the first banner");
		events.timersAtInit.removeAll(timers);
		// Set.of() equals any empty set, and on failure the message lists the leftover threads.
		assertEquals("timer threads that the config's sources started", Set.of(), events.timersAtInit);
		int fetched = server.requests("/cf/323/cached/").size();

		show(new StoreLayout(activity, "cached"));
		AdServerRule.waitUntil(() -> events.count("receive admob") == 2, "the banner from memory");
		// No new request: the second layout of the same unit got its config from memory.
		assertEquals(fetched, server.requests("/cf/323/cached/").size());

		server.stop();
		// With the server stopped and the memory cache emptied, the third layout can only get its
		// config from preferences.
		StoreLayout.clear();
		show(new StoreLayout(activity, "cached"));
		AdServerRule.waitUntil(() -> events.count("receive admob") == 3, "the banner from preferences");

		// src/test/assets/offline-app.config
		show(new StoreLayout(activity, "offline-app"));
		// The asset's ration is named offline, so its banner is reported as "receive offline".
		AdServerRule.waitUntil(() -> events.count("receive offline") == 1, "the banner from the asset");
	}

	@Test
	public void clickIsCountedOnceAndReported() throws Exception {
		server.answer(configPath("click"), config("\"c\":30", ration("n7", 1, "admob", 100, 1, "ca-1")));
		StoreLayout layout = show(new StoreLayout(activity, "click"));
		AdServerRule.waitUntil(() -> events.count("receive admob") == 1, "the banner");
		for (int i = 0; i < 2; i++) {
			// Two presses on the same banner.
			layout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		}
		// Each touch is reported as a real click, while the ad's click is counted only once.
		assertEquals(2, events.count("realclick"));
		assertEquals(1, events.count("click admob"));
		String click = server.awaitRequest("/clk/323/click/").uri;
		// The click report carries the ration id n7 followed by 1, the ty value configured for
		// that ration.
		assertTrue(click, click.contains("/n7/1/"));
	}

	@Test
	public void enableSwitchesAndManualRefresh() throws Exception {
		// A cycle of 30000 or more, with the layout's manual flag, leaves rotation to refreshAd.
		server.answer(configPath("manual"), config("\"c\":30000", ration("n1", 1, "admob", 100, 1, "ca-1")));
		// The third argument sets the layout's manual flag.
		StoreLayout layout = show(new StoreLayout(activity, "manual", true));
		AdServerRule.waitUntil(() -> events.count("init") == 1, "the config");
		AdServerRule.runFor(500);
		// Half a second after init nothing was requested: rotation waits for refreshAd.
		assertEquals(0, events.count("request admob"));
		layout.refreshAd();
		AdServerRule.waitUntil(() -> events.count("receive admob") == 1, "the refreshed banner");
		layout.refreshAd();
		// A second refreshAd brings a second banner, so refreshing works more than once.
		AdServerRule.waitUntil(() -> events.count("receive admob") == 2, "the second refresh");

		layout.setADEnable(false);
		assertEquals(View.GONE, layout.getVisibility());
		layout.setADEnable(true);
		assertEquals(View.VISIBLE, layout.getVisibility());

		// Layouts built while the static switch is off start hidden; it is turned back on before
		// the test ends.
		StoreLayout.setAllADEnable(false);
		StoreLayout off = new StoreLayout(activity, "manual");
		// Kept so finish stops this layout's thread as well.
		layouts.add(off);
		assertEquals(View.GONE, off.getVisibility());
		StoreLayout.setAllADEnable(true);
	}

	@Test
	public void closeButtonHidesTheBannerUnlessTheAppKeepsIt() throws Exception {
		// "clo":1 is what gives this banner its close button.
		server.answer(configPath("closable"), config("\"c\":30,\"clo\":1", ration("n1", 1, "admob", 100, 1, "ca-1")));
		StoreLayout layout = show(new StoreLayout(activity, "closable"));
		// Polled until the button exists and has been laid out; before layout its rect has no
		// centre to aim at.
		AdServerRule.waitUntil(() -> layout.closeButton != null && layout.closeButton.getWidth() > 0,
				"the close button");
		Rect button = new Rect();
		layout.closeButton.getGlobalVisibleRect(button);
		Rect banner = new Rect();
		layout.getGlobalVisibleRect(banner);
		// dispatchTouchEvent on the layout takes coordinates relative to the layout, so the
		// button's global centre is shifted by the banner's global corner: a button centred at
		// (700, 130) in a banner whose corner is (0, 100) is touched at (700, 30).
		float x = button.centerX() - banner.left;
		float y = button.centerY() - banner.top;

		layout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
		// Events returned true from onCloseAd, and the banner stays.
		assertEquals(View.VISIBLE, layout.getVisibility());
		events.keepOnClose = false;
		layout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
		assertEquals(View.GONE, layout.getVisibility());
		assertEquals(2, events.count("close"));
		// A touch on the close button is not counted as a click of the ad.
		assertEquals(0, events.count("realclick"));
	}

	@Test
	public void layoutInflatedFromXmlLoadsItsAppId() throws Exception {
		// A manual layout rotates on its own while the cycle is under 30000.
		server.answer(configPath("xml-app"), config("\"c\":30", ration("n1", 1, "admob", 100, 1, "ca-x")));
		// The app's res/layout/store_banner.xml, written by stubs/.../AppLayoutFile.
		int id = activity.getResources().getIdentifier("store_banner", "layout", activity.getPackageName());
		// Inflation builds the layout through its XML constructor, which has to read the unit from
		// the layout's attributes.
		StoreLayout layout = (StoreLayout) LayoutInflater.from(activity).inflate(id, null);
		show(layout);
		AdServerRule.waitUntil(() -> events.count("receive admob") == 1, "the inflated banner");
		assertEquals("ca-x", adViews(layout).get(0).getAdUnitId());
		// The flag is set, yet the banner arrived without any refreshAd.
		assertTrue(layout.configCenter.isManualRefresh());
	}
}
