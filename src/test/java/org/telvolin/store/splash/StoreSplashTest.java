/*
 * Runs StoreSplash through two starts against the server that AdServerRule answers for. The first
 * start has nothing stored, ends at once through the listener, and fetches the config, the ad
 * description and its image for the next start. The second start shows that image, reports its
 * impression and one display count, and ends after its display time. closes counts listener calls
 * across both starts. finish runs the looper before tearing the activity down, so that the fetch
 * ends within the test.
 */
package org.telvolin.store.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.telvolin.store.AdServerRule;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.CountryCodeHelper;

@RunWith(RobolectricTestRunner.class)
public class StoreSplashTest {
	@Rule
	public AdServerRule server = new AdServerRule();
	private ActivityController<Activity> controller;
	private Activity activity;
	private final AtomicInteger closes = new AtomicInteger();

	@Before
	public void start() throws Exception {
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		// the device's data folder of the app, where the SDK keeps the next splash's image
		Files.createDirectories(new File("/data/data/" + activity.getPackageName()).toPath());
		// The bundled PNG is served as the ad image, so the image request gets real image bytes.
		try (InputStream png = getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_back.png")) {
			server.answer("b.png", png.readAllBytes());
		}
		// The config path includes the country code as CountryCodeHelper computes it, so the
		// answer uses the same helper to match. Its one ration, "sp1", has ty 9, the same 9 as in
		// the ad/9 path answered next.
		server.answer("cf/323/splash-app/" + CountryCodeHelper.getCountryCode(activity) + "/32",
				"{\"app\":{\"cl\":0},\"rts\":[{\"id\":\"sp1\",\"ty\":9,\"n\":\"house\",\"w\":100,\"p\":1,\"k\":\"k\"}]}");
		// The ad's img points at b.png, lnk gives the landing page, and iurl lists one impression
		// address as an escaped JSON array string.
		server.answer("ad/9/323/splash-app", "{\"id\":\"sp1\",\"img\":\"http://cus.track.example/b.png\",\"img1\":\"\","
				+ "\"type\":1,\"size\":\"320*480\",\"lnt\":1,\"lnk\":\"http://landing.example/s\",\"adt\":\"1\","
				+ "\"ade\":\"991231\",\"iurl\":\"[\\\"http://imp.track.example/sp-imp\\\"]\"}");
	}

	@After
	public void finish() {
		// the splash's fetch for the next start ends within this test
		AdServerRule.runFor(1000);
		controller.pause().stop().destroy();
	}

	/**
	 * Each call sets a fresh FrameLayout as the content and starts a 320 by 480 splash into it.
	 * The listener only increments closes, so one count is shared by every start in a test.
	 */
	private FrameLayout splash() {
		FrameLayout view = new FrameLayout(activity);
		activity.setContentView(view);
		new StoreSplash(activity, "splash-app", view, 320, 480).setStoreSplashListener(closes::incrementAndGet);
		return view;
	}

	private static ImageView image(FrameLayout view) {
		// Returns the first child only when it is an ImageView, else null, so the waits can poll
		// it before the splash has added anything.
		return view.getChildCount() > 0 && view.getChildAt(0) instanceof ImageView ? (ImageView) view.getChildAt(0) : null;
	}

	@Test
	public void firstStartEndsAtOnceAndStoresTheAdThatTheNextStartShowsAndCounts() throws Exception {
		server.answer("stat/323/splash-app", "");
		FrameLayout first = splash();
		AdServerRule.waitUntil(() -> closes.get() == 1, "the end of the first splash");
		// The first start leaves its view empty, since nothing was stored to show.
		assertEquals(0, first.getChildCount());
		server.awaitRequest("/b.png");
		// This short run lets the downloaded image be stored before the second start looks for it.
		AdServerRule.runFor(300);

		FrameLayout second = splash();
		AdServerRule.waitUntil(() -> image(second) != null, "the stored splash ad");
		server.awaitRequest("/sp-imp");
		server.awaitRequest("/stat/323/splash-app/");
		AdServerRule.waitUntil(() -> closes.get() == 2, "the end after its display time");
		// requests returns every recorded request on that path, so a size of exactly 1 shows that
		// the whole display time was counted once.
		assertEquals("one count a display", 1, server.requests("/stat/323/splash-app/").size());
	}

	@Test
	public void aClickOpensTheLandingPageAndIsCounted() throws Exception {
		splash();
		server.awaitRequest("/b.png");
		AdServerRule.waitUntil(() -> closes.get() == 1, "the first splash");
		AdServerRule.runFor(300);
		FrameLayout view = splash();
		AdServerRule.waitUntil(() -> image(view) != null, "the splash ad");
		// performClick runs the click listener at once, so the started activity can be read on the
		// next line.
		image(view).performClick();
		Intent landing = shadowOf(activity).getNextStartedActivity();
		assertEquals(StoreWebView.class.getName(), landing.getComponent().getClassName());
		assertTrue(landing.getBooleanExtra("isSplash", false));
		assertEquals("http://landing.example/s", landing.getStringExtra("link"));
		// The click is also counted with a request on the clk path.
		server.awaitRequest("/clk/323/splash-app/");
	}

	@Test
	public void noSplashRationEndsAtOnce() throws Exception {
		// Answers the config path again, this time with an empty rts list; with no ration, the
		// splash ends without showing anything.
		server.answer("cf/323/splash-app/" + CountryCodeHelper.getCountryCode(activity) + "/32", "{\"app\":{\"cl\":0},\"rts\":[]}");
		splash();
		AdServerRule.waitUntil(() -> closes.get() == 1, "the end");
	}
}
