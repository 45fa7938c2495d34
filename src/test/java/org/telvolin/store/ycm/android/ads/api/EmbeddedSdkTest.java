/*
 * Exercises the embedded SDK's banner, interstitial, full-screen, video and landing-page forms
 * directly, then the same SDK reached as a ration of type 21 through StoreLayout,
 * StoreInterstitial and StoreSplash. Each test registers an ad answer, built by ad or written out,
 * starts the form and waits for listener strings in the shared events list, for ad requests
 * counted by adRequests or for tracks found by tracked. Ad pages are driven through pageCalls,
 * which invokes the page's JavaScript bridge methods directly and runs the main looper, and video
 * dialogs through surfaceCreated, since the surface callbacks are fired by the test itself.
 */
package org.telvolin.store.ycm.android.ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.telvolin.store.AdServerRule;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.ycm.android.ads.common.AdManager;
import org.telvolin.store.ycm.android.ads.views.AdWebView;

/**
 * The embedded SDK's own ad forms as an app uses them, against the stand-in of its ad and track
 * servers (ad.ycm.example/ad and track.ycm.example/track).
 */
@RunWith(RobolectricTestRunner.class)
public class EmbeddedSdkTest {
	@Rule
	public AdServerRule server = new AdServerRule();
	private ActivityController<Activity> controller;
	private Activity activity;
	/**
	 * Every listener of a test writes here, so the strings of different forms in one test must
	 * differ, as "failed" and "confirm failed" do.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/** An ad of the given type whose one material is HTML. */
	static String ad(String type, String html, String extra) {
		// extra is spliced right after clickUrl, so it must start with a comma or be empty, and
		// html goes in unescaped, so it must hold no double quotes; ad("bnr", "<b>x</b>",
		// ",\"rt\":\"1\"") puts "rt":"1" after clickUrl and one html material of 320 by 50.
		return "{\"aid\":\"a1\",\"guid\":\"g1\",\"type\":\"" + type + "\",\"clickUrl\":\"http://landing.example/y\"" + extra
				+ ",\"materialList\":[{\"cType\":\"html\",\"cHtmlData\":\"" + html + "\",\"cWidth\":\"320\",\"cHeight\":\"50\","
				+ "\"cTargetUrl\":\"http://landing.example/y\"}]}";
	}

	@Before
	public void start() {
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
	}

	@After
	public void finish() {
		controller.pause().stop().destroy();
	}


	static void touch(View view) {
		// Only ACTION_DOWN at (3, 3); no ACTION_UP follows, so the forms must react to the down.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 3, 3, 0));
	}

	/** Calls the page's bridge object as the ad page's script does. */
	static void pageCalls(AdWebView page, String bridge, String method, Object... args) throws Exception {
		// Robolectric's ShadowWebView keeps the objects added with addJavascriptInterface under
		// their names.
		Object target = shadowOf(page).getJavascriptInterface(bridge);
		// getDeclaredMethods covers the bridge's own class only, not inherited methods, and the
		// first with the right name and argument count is the one called.
		for (java.lang.reflect.Method m : target.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				// Allows the call when the bridge class or method isn't public.
				m.setAccessible(true);
				m.invoke(target, args);
				// Runs what the bridge posted to the main thread before the test checks the
				// result.
				org.robolectric.shadows.ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no " + method + " on " + bridge);
	}

	/** The ad requests of one space: banners of earlier tests may still refresh. */
	private int adRequests(String space) {
		// The trailing & keeps one space from matching another whose id starts the same: without
		// it, space-1 would also match spaceid=space-10&.
		return (int) server.requests("/ad").stream().filter(r -> r.uri.contains("spaceid=" + space + "&")).count();
	}

	@Test
	public void bannerShowsTracksOpensItsClickAndStops() throws Exception {
		// With "rt":"1" the banner asks again, which the refresh wait below depends on.
		server.answer("ad.ycm.example/ad", ad("bnr", "<b>ycm banner</b>", ",\"rt\":\"1\""));
		AdView banner = new AdView(activity, "space-1", false, false);
		banner.setAdBannerListener(new AdBannerListener() {
			public void onReceiveAd(AdView v) { events.add("receive"); }
			public void onFailedToReceiveAd(AdView v) { events.add("failed"); }
			public void onClickBanner(AdView v) { events.add("click"); }
		});
		activity.addContentView(banner, new FrameLayout.LayoutParams(-1, 150));
		AdServerRule.showWindow(activity);
		// Nothing is requested until start.
		banner.start();
		AdServerRule.waitUntil(() -> events.contains("receive"), "the banner");
		AdServerRule.waitUntil(() -> adRequests("space-1") >= 1, "the banner's ad request");
		// tracked matches the type with its trailing &, so 33 is not mistaken for 3.
		AdServerRule.waitUntil(() -> tracked("space-1", 33), "the banner's show track");

		AdWebView page = AdServerRule.find(banner, AdWebView.class);
		// The touch alone reports the click; opening the landing page is the separate openweb
		// call.
		touch(page);
		assertTrue(events.contains("click"));
		pageCalls(page, "ycmsdk", "openweb", "http://landing.example/y");
		Intent landing = shadowOf(activity).getNextStartedActivity();
		assertEquals(StoreWebView.class.getName(), landing.getComponent().getClassName());
		// This landing page gets its URL under browserurl, where the store's house ads use link.
		assertEquals("http://landing.example/y", landing.getStringExtra("browserurl"));

		AdServerRule.waitUntil(() -> adRequests("space-1") >= 2, "the refresh");
		// After stop, 1.5 seconds let an in-flight request land, then the count must stay put for
		// 2.5 more.
		banner.stop();
		AdServerRule.runFor(1500);
		int requests = adRequests("space-1");
		AdServerRule.runFor(2500);
		assertEquals(requests, adRequests("space-1"));
	}

	@Test
	public void bannerWithoutAdOrWithAnEmptyConfirmAreaFails() throws Exception {
		// No ad answer is registered yet in this test, so this first request fails.
		AdView banner = new AdView(activity, "space-none", false, false);
		banner.setAdBannerListener(new AdBannerListener() {
			public void onReceiveAd(AdView v) { events.add("receive"); }
			public void onFailedToReceiveAd(AdView v) { events.add("failed"); }
			public void onClickBanner(AdView v) { }
		});
		activity.addContentView(banner, new FrameLayout.LayoutParams(-1, 150));
		banner.start();
		AdServerRule.waitUntil(() -> events.contains("failed"), "onFailedToReceiveAd");

		// A confirmX that is present but empty fails an otherwise whole ad.
		server.answer("ad.ycm.example/ad", ad("bnr", "<b>ycm banner</b>", ",\"confirmX\":\"\""));
		AdView confirmBanner = new AdView(activity, "space-confirm", false, false);
		confirmBanner.setAdBannerListener(new AdBannerListener() {
			public void onReceiveAd(AdView v) { events.add("confirm receive"); }
			public void onFailedToReceiveAd(AdView v) { events.add("confirm failed"); }
			public void onClickBanner(AdView v) { }
		});
		activity.addContentView(confirmBanner, new FrameLayout.LayoutParams(-1, 150));
		AdServerRule.showWindow(activity);
		confirmBanner.start();
		AdServerRule.waitUntil(() -> events.contains("confirm failed"), "onFailedToReceiveAd for the empty confirm area");
		// Failure is reported instead of receipt, not after it.
		assertFalse(events.contains("confirm receive"));
		confirmBanner.stop();
	}

	@Test
	public void interstitialShowsInItsDialogAtItsScaleAndBackClosesIt() throws Exception {
		// Only the cWidth value is the quoted string "320", so replace narrows the material to
		// 160.
		server.answer("ad.ycm.example/ad", ad("itst", "<b>ycm interstitial</b>", "").replace("\"320\"", "\"160\""));
		Locale locale = Locale.getDefault();
		// The default locale and the log mode are process-wide, so the finally restores both
		// whatever happens.
		Locale.setDefault(Locale.GERMANY); // writes 2.00 as 2,00
		AdManager.setLogMode(true);
		try {
			showInterstitial();
		} finally {
			Locale.setDefault(locale);
			AdManager.setLogMode(false);
		}
	}

	private void showInterstitial() throws Exception {
		AdInterstitial itst = new AdInterstitial(activity, "space-2");
		itst.setAdInterstitialListener(new AdInterstitialListener() {
			public void onReceivedItstAd() { events.add("receive"); }
			public void onFailedToReceiveItstAd() { events.add("failed"); }
			public void onDisplayItst() { events.add("display"); }
			public void onClickItst() { events.add("click"); }
			public void onCloseItst() { events.add("close"); }
		});
		itst.start();
		AdServerRule.waitUntil(() -> events.contains("receive"), "the interstitial");
		itst.showItst();
		AdServerRule.waitUntil(() -> events.contains("display"), "its display");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		AdWebView page = AdServerRule.find(dialog.getWindow().getDecorView(), AdWebView.class);
		assertNotNull(page);
		touch(page);
		assertTrue(events.contains("click"));
		// The log must read exactly "scale ==200" even with a comma as decimal mark;
		// setLogMode(true) is what puts the line in the AdSdk log.
		assertTrue("a 160 wide ad on a 320 wide screen gets the scale 200", ShadowLog.getLogsForTag("AdSdk").stream()
				.anyMatch(log -> log.msg.equals("scale ==200")));
		// Back on the dialog closes it and reports the close.
		dialog.onBackPressed();
		AdServerRule.waitUntil(() -> events.contains("close"), "the close");
	}

	@Test
	public void fullScreenCountsDownItsSecondsAndAClickPausesTheCountdown() throws Exception {
		// The quoted "html" matches only the cType value, not the key cHtmlData, so this material
		// becomes an image; "rt":"2" sets the countdown.
		server.answer("ad.ycm.example/ad", ad("fs", "<img src='http://cus.track.example/fs.png'/>", ",\"rt\":\"2\"").replace("\"html\"", "\"img\""));
		AdFullScreen fs = new AdFullScreen(activity, "space-3");
		fs.setAdFsListener(new AdFsListener() {
			public void onReceiveFullScreenAd() { events.add("receive"); }
			public void onFailedToReceiveFullScreenAd() { events.add("failed"); }
			public void onClickFullScreenAd() { events.add("click"); }
			public void onDisplayFullScreenAd() { events.add("display"); }
			public void onStartFullScreenLandPage() { events.add("landing"); }
			public void onEndFullScreenLandpage() { events.add("landing end"); }
			public void onFinishFullScreenAd() { events.add("finish"); }
		});
		fs.start();
		AdServerRule.waitUntil(() -> events.contains("receive"), "the full-screen ad");
		fs.showFs();
		AdServerRule.waitUntil(() -> events.contains("display"), "its display");
		Dialog dialog = ShadowDialog.getLatestDialog();
		AdWebView page = AdServerRule.find(dialog.getWindow().getDecorView(), AdWebView.class);
		touch(page);
		assertTrue(events.contains("click"));
		// The landing activity is started from the intent the click fired, so it is really running
		// while the countdown waits.
		StoreWebView landing = Robolectric.buildActivity(StoreWebView.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// Three seconds pass, more than the 2-second countdown, and the ad is still up.
		AdServerRule.runFor(3000);
		assertTrue("paused while the landing page is open", dialog.isShowing());
		// Back on the landing page returns to the ad, whose countdown then runs out and closes the
		// dialog.
		landing.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		AdServerRule.waitUntil(() -> events.contains("finish"), "the end of the countdown");
		assertTrue(!dialog.isShowing());
	}

	/** The device gives the video dialog's window its surface. */
	private static void surfaceCreated() {
		// The SurfaceView exists only once showVideo has built its dialog, so it is polled for.
		AdServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& AdServerRule.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.view.SurfaceView.class) != null, "the video dialog");
		android.view.SurfaceView surface = AdServerRule.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.view.SurfaceView.class);
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Every registered callback gets surfaceCreated, as a device would give the window its
		// surface.
		for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	@Test
	public void videoPlaysItsFileUntilTheEndAndABrokenFileFails() throws Exception {
		java.io.File file = new java.io.File(activity.getCacheDir(), "ad.mp4");
		// Registers the cache file's path with Robolectric's media player as 1500 ms long with no
		// preparation delay, so playback can run to its end.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(file.getPath()),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1500, 0));
		server.answer("ad.ycm.example/ad", "{\"aid\":\"v1\",\"guid\":\"g\",\"type\":\"prvd\",\"materialList\":[{\"cType\":\"video\","
				+ "\"cPath\":\"" + file.getPath() + "\"}]}");
		AdVideo video = new AdVideo(activity, "space-4");
		video.setAdVideoListener(new AdVideoListener() {
			public void onReceiveVideoAd() { events.add("receive"); }
			public void onFailedToReceiveVideoAd() { events.add("failed"); }
			public void onFailedToPlayVideoAd() { events.add("broken"); }
			public void onClickVideo() { events.add("click"); }
			public void onPlayVideoAd() { events.add("play"); }
			public void onFinishVideo() { events.add("finish"); }
		});
		video.start();
		AdServerRule.waitUntil(() -> events.contains("receive"), "the video ad");
		video.showVideo();
		surfaceCreated();
		AdServerRule.waitUntil(() -> events.contains("play"), "the playing video");
		AdServerRule.waitUntil(() -> events.contains("finish"), "the video's end");

		// This path has no registered media info, and onFailedToPlayVideoAd is expected for it.
		server.answer("ad.ycm.example/ad", "{\"aid\":\"v2\",\"guid\":\"g\",\"type\":\"prvd\",\"materialList\":[{\"cType\":\"video\","
				+ "\"cPath\":\"/nowhere/broken.mp4\"}]}");
		AdVideo broken = new AdVideo(activity, "space-5");
		broken.setAdVideoListener(new AdVideoListener() {
			public void onReceiveVideoAd() { events.add("receive 2"); }
			public void onFailedToReceiveVideoAd() { }
			public void onFailedToPlayVideoAd() { events.add("broken"); }
			public void onClickVideo() { }
			public void onPlayVideoAd() { }
			public void onFinishVideo() { }
		});
		broken.start();
		AdServerRule.waitUntil(() -> events.contains("receive 2"), "the broken video ad");
		broken.showVideo();
		surfaceCreated();
		AdServerRule.waitUntil(() -> events.contains("broken"), "onFailedToPlayVideoAd");
	}

	@Test
	public void landingPageBridgeAddsCalendarPictureShortcutAndSensors() throws Exception {
		try (java.io.InputStream png = getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_back.png")) {
			server.answer("b.png", png.readAllBytes());
		}
		// The landing page is launched directly with its URL under browserurl; the other extra is
		// passed as it stands.
		StoreWebView landing = Robolectric.buildActivity(StoreWebView.class, new Intent(activity, StoreWebView.class)
				.putExtra("isaXdXcXhXiXnXa", true).putExtra("browserurl", "http://landing.example/page")).setup().get();
		// The page is the AdWebView inside the landing page's window.
		AdWebView page = landing.findViewById(android.R.id.content) == null ? null : AdServerRule.find(landing.getWindow().getDecorView(), AdWebView.class);
		// The started calendar activity carries the summary as its title.
		pageCalls(page, "ycmsdk", "addcalendar", "{\"summary\":\"Sale\",\"description\":\"Big sale\",\"location\":\"Shop\","
				+ "\"start\":\"2026-12-20 10:00:00\",\"end\":\"2026-12-20 11:00:00\"}");
		Intent calendar = shadowOf(landing).getNextStartedActivity();
		assertEquals("Sale", calendar.getStringExtra(android.provider.CalendarContract.Events.TITLE));

		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		// Registers the provider class from the stubs package under the authority media, so the
		// picture can be inserted.
		Robolectric.setupContentProvider(org.telvolin.stubs.MediaStoreStandIn.class, "media");
		pageCalls(page, "ycmsdk", "addpicture", "{\"url\":\"http://cus.track.example/b.png\"}");
		// A stored picture is announced with a media scanner broadcast.
		AdServerRule.waitUntil(() -> hasBroadcast(app, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE), "the saved picture");
		pageCalls(page, "ycmsdk", "addbookmark", "{\"title\":\"Shop\",\"icon\":\"http://cus.track.example/b.png\","
				+ "\"url\":\"http://landing.example/shop\"}");
		// The bookmark becomes a launcher shortcut broadcast.
		AdServerRule.waitUntil(() -> hasBroadcast(app, "com.android.launcher.action.INSTALL_SHORTCUT"), "the shortcut");

		android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
		// Adds the linear acceleration sensor that opensensor looks up.
		shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_LINEAR_ACCELERATION));
		pageCalls(page, "ycmsdk", "opensensor");
		android.hardware.Sensor motion = sensors.getDefaultSensor(android.hardware.Sensor.TYPE_LINEAR_ACCELERATION);
		// One reading, with x at 1.5.
		shadowOf(sensors).sendSensorEventToListeners(
				org.robolectric.shadows.SensorEventBuilder.newBuilder(motion, new float[] {1.5f, 0, 9.8f}).build());
		// The reading reaches the page as a javascript: URL that contains 1.5.
		AdServerRule.waitUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:") && shadowOf(page).getLastLoadedUrl().contains("1.5"),
				"the reading in the page");
	}

	private static boolean hasBroadcast(android.app.Application app, String action) {
		// Scans every broadcast the application has sent so far in the test.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** A track of type from the ad of space (an earlier test's ad may still send its own). */
	private boolean tracked(String space, int type) {
		// Both parameters must be followed by &, so type=3 won't match a URL holding type=33&.
		return server.requests("/track").stream().anyMatch(r -> r.uri.contains("spaceid=" + space + "&") && r.uri.contains("type=" + type + "&"));
	}

	/** The banner of space asks for no ad for a while, then again once resumed. */
	private void pausedUntil(String space, Runnable resume, String what) {
		// Waits 1.5 seconds for a request already under way, takes the count, and expects no new
		// request in the next 2.5; once resume has run, a new request must come.
		AdServerRule.runFor(1500);
		int ads = adRequests(space);
		AdServerRule.runFor(2500);
		assertEquals("no refresh while " + what, ads, adRequests(space));
		resume.run();
		AdServerRule.waitUntil(() -> adRequests(space) > ads, "the refresh after " + what);
	}

	@Test
	public void mraidBannerPausesWhileExpandedOrPlayingAndTracksItsActions() throws Exception {
		try (java.io.InputStream png = getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_back.png")) {
			server.answer("b.png", png.readAllBytes());
		}
		// replace inserts "isMraid":true before cWidth in the material; trackList gives the
		// download track checked below.
		server.answer("ad.ycm.example/ad", ad("bnr", "<script src='mraid.js'></script><b>rich</b>",
				",\"rt\":\"1\",\"trackList\":{\"download\":[\"http://track.ycm.example/dl\"]}")
				.replace("\"cWidth\"", "\"isMraid\":true,\"cWidth\""));
		AdView banner = new AdView(activity, "space-mraid", false, false);
		banner.setAdBannerListener(new AdBannerListener() {
			public void onReceiveAd(AdView v) { events.add("receive"); }
			public void onFailedToReceiveAd(AdView v) { }
			public void onClickBanner(AdView v) { }
		});
		activity.addContentView(banner, new FrameLayout.LayoutParams(-1, 150));
		AdServerRule.showWindow(activity);
		banner.start();
		AdServerRule.waitUntil(() -> events.contains("receive"), "the MRAID banner");
		AdWebView page = AdServerRule.find(banner, AdWebView.class);

		// An expand with an empty URL opens ExpandWebDialog.
		pageCalls(page, "mraidbridge", "expand", "");
		Dialog expanded = ShadowDialog.getLatestDialog();
		assertTrue(expanded instanceof org.telvolin.store.ycm.android.ads.views.ExpandWebDialog && expanded.isShowing());
		AdServerRule.waitUntil(() -> tracked("space-mraid", 41), "the expand's track");
		AdWebView expandedPage = AdServerRule.find(expanded.getWindow().getDecorView(), AdWebView.class);
		pageCalls(expandedPage, "mraidbridge", "open", "http://landing.example/x");
		// A link opened from the expanded page carries the download track as downloadtrack.
		assertEquals("http://track.ycm.example/dl", shadowOf(activity).getNextStartedActivity().getStringExtra("downloadtrack"));
		AdServerRule.waitUntil(() -> tracked("space-mraid", 34), "the expanded page's landing page track");
		pausedUntil("space-mraid", () -> {
			try {
				pageCalls(expandedPage, "mraidbridge", "close");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			// Checked inside resume, after the paused count was taken while the expand was open.
			assertTrue("the expanded page's close ends the expand", !expanded.isShowing());
		}, "expanded");
		// an expand whose page can't be had: the banner refreshes on
		pageCalls(page, "mraidbridge", "expand", "http://cus.track.example/no-such-page.html");
		server.awaitRequest("/no-such-page.html");
		int ads = adRequests("space-mraid");
		// More than one further request, so the banner keeps refreshing, not just once.
		AdServerRule.waitUntil(() -> adRequests("space-mraid") > ads + 1, "the refresh after a failed expand");

		Robolectric.setupContentProvider(org.telvolin.stubs.MediaStoreStandIn.class, "media");
		pageCalls(page, "mraidbridge", "storePicture", "{\"url\":\"http://cus.track.example/b.png\"}");
		server.awaitRequest("/b.png");
		// sent only once the picture is stored, after the page's PictureAdded("true") event
		AdServerRule.waitUntil(() -> tracked("space-mraid", 42), "the stored picture's track");
		pageCalls(page, "mraidbridge", "createCalendarEvent", "{\"summary\":\"Sale\",\"description\":\"d\",\"location\":\"l\","
				+ "\"start\":\"2026-12-20 10:00:00\",\"end\":\"2026-12-20 11:00:00\"}");
		// The calendar event is an ACTION_INSERT intent.
		assertEquals(Intent.ACTION_INSERT, shadowOf(activity).getNextStartedActivity().getAction());
		AdServerRule.waitUntil(() -> tracked("space-mraid", 39), "the calendar's track");

		pageCalls(page, "mraidbridge", "playVideo", "http://cus.track.example/v.mp4");
		Dialog player = ShadowDialog.getLatestDialog();
		assertTrue(player instanceof org.telvolin.store.ycm.android.ads.views.AdVideoDialogPlayer && player.isShowing());
		AdServerRule.waitUntil(() -> tracked("space-mraid", 38), "the video's track");
		// Dismissing the player lets the refreshes resume.
		pausedUntil("space-mraid", player::dismiss, "the video plays");

		pageCalls(page, "mraidbridge", "open", "http://landing.example/m");
		Intent landing = shadowOf(activity).getNextStartedActivity();
		assertEquals(StoreWebView.class.getName(), landing.getComponent().getClassName());
		// A link opened from the banner itself carries the download track too.
		assertEquals("http://track.ycm.example/dl", landing.getStringExtra("downloadtrack"));
		// Stopped so its refreshes end with the test.
		banner.stop();
	}

	private void config(String appId, int adType) throws Exception {
		// One ration of type 21 named ycm with key space-m and weight 100, in an app with cycle
		// 30.
		server.answer("cf/323/" + appId + "/" + org.telvolin.store.controller.CountryCodeHelper.getCountryCode(activity) + "/" + adType,
				"{\"app\":{\"cl\":0,\"c\":30,\"insc\":1},\"rts\":[{\"id\":\"y1\",\"ty\":21,\"n\":\"ycm\",\"w\":100,\"p\":1,\"k\":\"space-m\"}]}");
	}


	@Test
	public void mediationShowsTheBannerAndTheInterstitialOfARationOfType21() throws Exception {
		server.answer("ad.ycm.example/ad", ad("bnr", "<b>mediated</b>", ""));
		config("med-b", 2);
		// StoreLayout loads the config registered under ad type 2.
		org.telvolin.store.adview.StoreLayout layout = new org.telvolin.store.adview.StoreLayout(activity, "med-b");
		activity.addContentView(layout, new FrameLayout.LayoutParams(-1, -2));
		AdServerRule.showWindow(activity);
		// Both the SDK's AdView and its page must be inside the layout.
		AdServerRule.waitUntil(() -> AdServerRule.find(layout, AdView.class) != null && AdServerRule.find(layout, AdWebView.class) != null, "the mediated banner");
		// The mediated banner is reported on the stat path.
		server.awaitRequest("/stat/323/med-b/");
		// Stops the layout before the next ad answer replaces the banner's.
		layout.clearThread();

		server.answer("ad.ycm.example/ad", ad("itst", "<b>mediated interstitial</b>", ""));
		config("med-i", 128);
		// Built directly, not from the manager; the constructor starts loading the config at once.
		org.telvolin.store.itl.StoreInterstitial itl = new org.telvolin.store.itl.StoreInterstitial(activity, "med-i", false);
		// RecordingListeners.interstitial writes into the same events list, as "itl show" and "itl
		// close".
		itl.setStoreInterstitialListener(org.telvolin.store.RecordingListeners.interstitial(events));
		server.awaitRequest("/ins/req/323/med-i/");
		itl.interstitialShow(true);
		AdServerRule.waitUntil(() -> events.contains("itl show"), "the mediated interstitial");
		assertNotNull(AdServerRule.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdWebView.class));
		// Not held by the manager, so nothing else stops its scheduler.
		itl.clearThread();
	}

	@Test
	public void mediationPlaysTheVideoAndShowsTheSplashOfARationOfType21() throws Exception {
		java.io.File file = new java.io.File(activity.getCacheDir(), "m.mp4");
		// 800 ms of media for the mediated video.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(file.getPath()),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(800, 0));
		server.answer("ad.ycm.example/ad", "{\"aid\":\"v1\",\"guid\":\"g\",\"type\":\"prvd\",\"materialList\":[{\"cType\":\"video\","
				+ "\"cPath\":\"" + file.getPath() + "\"}]}");
		config("med-v", 8);
		org.telvolin.store.itl.StoreInterstitialManager.setInitActivity(activity);
		// The manager's video slots play in this fresh group.
		org.telvolin.store.itl.StoreInterstitialManager.setInitVideoViewGroup(new FrameLayout(activity));
		org.telvolin.store.itl.StoreInterstitial video = org.telvolin.store.itl.StoreInterstitialManager.shareInstance().adsMogoVideoByAppKey("med-v");
		video.setStoreInterstitialListener(org.telvolin.store.RecordingListeners.interstitial(events));
		server.awaitRequest("/ins/req/323/med-v/");
		video.interstitialShow(true);
		surfaceCreated();
		AdServerRule.waitUntil(() -> events.contains("itl show"), "the mediated video");
		// The end of the video is reported as the slot's close.
		AdServerRule.waitUntil(() -> events.contains("itl close"), "the video's end");

		// The fs form with "rt":"1" serves the splash.
		server.answer("ad.ycm.example/ad", ad("fs", "<b>mediated splash</b>", ",\"rt\":\"1\""));
		config("med-s", 32);
		java.util.concurrent.atomic.AtomicInteger closes = new java.util.concurrent.atomic.AtomicInteger();
		FrameLayout view = new FrameLayout(activity);
		// StoreSplash gets the view, a 320 by 480 size and a listener that counts its closes.
		new org.telvolin.store.splash.StoreSplash(activity, "med-s", view, 320, 480).setStoreSplashListener(closes::incrementAndGet);
		AdServerRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& AdServerRule.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdWebView.class) != null
				&& ShadowDialog.getLatestDialog().isShowing(), "the mediated splash");
		// Exactly one close once the splash ends.
		AdServerRule.waitUntil(() -> closes.get() == 1, "the end of the splash");
	}
}
