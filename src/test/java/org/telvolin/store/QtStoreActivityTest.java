/*
 * Tests QtStoreActivity's static entry points startAd, removeAd and startFd, called as the Qt side
 * would, against the SDK's StoreLayout banners and interstitials. Each test writes config and ad
 * answers into AdServerRule's folder, calls an entry point, then runs the looper through waitUntil
 * until the expected banner, stat request or dialog appears. Native callbacks are read from
 * QtAppNative.calls, which is cleared before the activity is built so the first recorded call
 * belongs to the test. Exceptions from worker threads are collected in failures, since a throw
 * there does not fail the test by itself. The activity is torn down and qt.adGravity cleared after
 * each test.
 */
package org.telvolin.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.bindings.QtAppNative;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.controller.CountryCodeHelper;
import org.telvolin.store.itl.StoreInterstitialManager;

@RunWith(RobolectricTestRunner.class)
public class QtStoreActivityTest {
	@Rule
	public AdServerRule server = new AdServerRule();
	private ActivityController<QtStoreActivity> controller;
	private QtStoreActivity activity;
	/**
	 * Synchronized because worker threads add to it while the test thread reads it.
	 */
	private final List<Throwable> failures = Collections.synchronizedList(new ArrayList<>());

	@Before
	public void start() throws Exception {
		QtAppNative.calls.clear();
		controller = Robolectric.buildActivity(QtStoreActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void finish() {
		controller.pause().stop().destroy();
		System.clearProperty("qt.adGravity");
	}

	/** The banner config of unit, with one AdMob ration, rotated every cycle seconds. */
	private void bannerConfig(String unit, int cycle) throws Exception {
		// Config path ends in the country code and 2, the banner type; cycle goes into "c", so a
		// cycle of 1 rotates the banner every second and 30 keeps it still for a test's length.
		server.answer("cf/323/" + unit + "/" + CountryCodeHelper.getCountryCode(activity) + "/2",
				"{\"app\":{\"cl\":0,\"c\":" + cycle + "},\"rts\":[{\"id\":\"n1\",\"ty\":1,\"n\":\"admob\",\"w\":100,\"p\":1,\"k\":\"ca-unit\"}]}");
	}

	/** The interstitial config of unit, with one S2S ration whose answer is an HTML page. */
	private void interstitialConfig(String unit) throws Exception {
		// The interstitial config (segment 128) names S2S ration s1 of type 2000, and its ad is
		// answered at ad/323/unit/2000; the HTML is escaped inside the XML so the parser reads
		// <p>ad</p> as the element's text.
		server.answer("cf/323/" + unit + "/" + CountryCodeHelper.getCountryCode(activity) + "/128",
				"{\"app\":{\"cl\":0,\"insc\":1},\"rts\":[{\"id\":\"s1\",\"ty\":2000,\"n\":\"s2s\",\"w\":100,\"p\":1,\"k\":\"key\"}]}");
		server.answer("ad/323/" + unit + "/2000", AdServerRule.s2sAnswer(
				"<status>1</status><ad_html>&lt;p&gt;ad&lt;/p&gt;</ad_html><wh>320,480</wh><sid>sid1</sid><la_type>0</la_type><type>1</type>"));
	}

	/**
	 * getLatestDialog still returns the last dialog after it closes, so only one that is showing
	 * counts.
	 */
	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/**
	 * Sends a down and up pair like a real key press and idles so posted work such as a dismissal
	 * runs; returns the down event's handled flag, true when something consumed Back.
	 */
	private boolean back() {
		boolean down = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		return down;
	}

	private StoreLayout banner() {
		FrameLayout content = activity.findViewById(android.R.id.content);
		StoreLayout found = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof StoreLayout) {
				// Allowing at most one StoreLayout catches a second startAd stacking a new banner
				// on top of the old one.
				assertTrue("one banner only", found == null);
				found = (StoreLayout) content.getChildAt(i);
			}
		}
		return found;
	}

	private static AdView adView(StoreLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof AdView) {
				return (AdView) layout.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void startAdShowsBannerReportsHeightAndImpression() throws Exception {
		bannerConfig("unit-1", 1);
		QtStoreActivity.startAd("unit-1");
		AdServerRule.showWindow(activity);
		// Waiting for the AdView to have children means the AdMob view has been filled, not just
		// added to the layout.
		AdServerRule.waitUntil(() -> banner() != null && adView(banner()) != null
				&& adView(banner()).getChildCount() > 0, "the AdMob banner");
		StoreLayout layout = banner();
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity);
		assertEquals("ca-unit", adView(layout).getAdUnitId());
		// The first native call reports height 0, before the layout is measured.
		assertEquals("adHeightChanged(unit-1,0)", QtAppNative.calls.get(0));
		AdServerRule.waitUntil(() -> layout.getHeight() > 0
				&& QtAppNative.calls.contains("adHeightChanged(unit-1," + layout.getHeight() + ")"), "the banner's height");
		// The stat request must name ration n1 with 1, as n1|1 with the bar URL-encoded to %7C.
		assertTrue(server.awaitRequest("/stat/323/unit-1/").uri.contains("n1%7C1"));
	}

	@Test
	public void bottomGravityAndRemoveAdStopsTheBanner() throws Exception {
		System.setProperty("qt.adGravity", "1");
		bannerConfig("unit-2", 1);
		QtStoreActivity.startAd("unit-2");
		AdServerRule.showWindow(activity);
		server.awaitRequest("/stat/323/unit-2/");
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);

		// removeAd runs on a plain thread, as Qt calls from its own thread; an exception there
		// goes through the handler into failures, which the assertion then requires to be empty.
		Thread qt = new Thread(() -> QtStoreActivity.removeAd("unit-2"));
		qt.setUncaughtExceptionHandler((thread, e) -> failures.add(e));
		qt.start();
		qt.join();
		// Idling after join lets any work removeAd posted to the main thread run before the banner
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("removeAd from the Qt thread", new ArrayList<Throwable>(), failures);
		assertEquals(null, banner());
		// Counting after 300 ms lets reports already in flight land; with a one-second cycle, the
		// next two seconds would otherwise bring new rotations and new stat requests.
		AdServerRule.runFor(300);
		int reports = server.requests("/stat/323/unit-2/").size();
		AdServerRule.runFor(2000);
		assertEquals("no rotation after removeAd", reports, server.requests("/stat/323/unit-2/").size());

		// Starting the same unit again must build a new banner after removal.
		QtStoreActivity.startAd("unit-2");
		AdServerRule.showWindow(activity);
		AdServerRule.waitUntil(() -> banner() != null && adView(banner()) != null, "the new banner");
	}

	@Test
	public void firstStartThreadsAllGetTheDeviceCountry() throws Exception {
		// The supportedCountries map is emptied by reflection each round so every round's threads
		// hit an empty table; the barrier releases all eight together, and twenty rounds are run
		// because the outcome of concurrent first calls can differ from run to run.
		Field table = CountryCodeHelper.class.getDeclaredField("supportedCountries");
		table.setAccessible(true);
		for (int round = 0; round < 20; round++) {
			((Map<?, ?>) table.get(null)).clear();
			CyclicBarrier together = new CyclicBarrier(8);
			List<Thread> threads = new ArrayList<>();
			List<String> codes = Collections.synchronizedList(new ArrayList<>());
			for (int i = 0; i < 8; i++) {
				Thread thread = new Thread(() -> {
					try {
						together.await();
						codes.add(CountryCodeHelper.getCountryCode(activity));
					} catch (Exception e) {
						failures.add(e);
					}
				});
				thread.start();
				threads.add(thread);
			}
			for (Thread thread : threads) {
				thread.join();
			}
			// nCopies also requires exactly eight results, so a thread whose call threw, and was
			// recorded in failures instead, fails the round.
			assertEquals(Collections.nCopies(8, "us"), codes);
		}
	}

	@Test
	public void showFdShowsTheInterstitialAndBackClosesIt() throws Exception {
		bannerConfig("fd-1", 30);
		interstitialConfig("fd-1");
		QtStoreActivity.startAd("fd-1");
		// Waiting for the S2S ad request means the interstitial has started loading before showFd
		// is sent.
		server.awaitRequest("/ad/323/fd-1/2000");
		QtStoreActivity.startFd("showFd");
		AdServerRule.waitUntil(() -> shownDialog() != null, "the interstitial");
		Dialog dialog = shownDialog();
		assertTrue(server.awaitRequest("/ins/req/323/fd-1/").uri.contains("/s1_1/"));
		server.awaitRequest("/ins/imp/323/fd-1/us/s1/");

		// The first Back's down event is consumed by the interstitial and closes it without
		// finishing the activity; the second Back is passed to the activity and finishes it.
		assertTrue("Back is taken by the interstitial", back());
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		back();
		assertTrue("the next Back reaches the Qt host", activity.isFinishing());
	}

	@Test
	public void cancelChangeAndRemoveFd() throws Exception {
		bannerConfig("fd-2", 30);
		interstitialConfig("fd-2");
		QtStoreActivity.startAd("fd-2");
		server.awaitRequest("/ad/323/fd-2/2000");
		QtStoreActivity.startFd("showFd");
		// cancelFd follows showFd before the ad is ready; after the ad request arrives and half a
		// second more, no dialog may appear.
		QtStoreActivity.startFd("cancelFd");
		AdServerRule.waitUntil(() -> !server.requests("/ins/req/323/fd-2/").isEmpty(), "the ready ad");
		AdServerRule.runFor(500);
		assertNull("the cancelled show waits no more", shownDialog());

		// changeFd moves the interstitial to the newest activity; the dialog's context is a
		// ContextWrapper whose base context must be that second activity.
		ActivityController<QtStoreActivity> second = Robolectric.buildActivity(QtStoreActivity.class).setup();
		QtStoreActivity.startFd("changeFd");
		QtStoreActivity.startFd("showFd");
		AdServerRule.waitUntil(() -> shownDialog() != null, "the interstitial in the new activity");
		assertSame(second.get(), ((ContextWrapper) shownDialog().getContext()).getBaseContext());
		shownDialog().cancel();

		// removeFd drops the default interstitial from the manager, so a later showFd shows
		// nothing.
		QtStoreActivity.startFd("removeFd");
		assertFalse(StoreInterstitialManager.shareInstance().containDefaultInterstitia());
		QtStoreActivity.startFd("showFd");
		AdServerRule.runFor(500);
		assertNull(shownDialog());
		second.pause().stop().destroy();
	}
}
