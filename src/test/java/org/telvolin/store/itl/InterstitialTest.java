/*
 * Drives interstitial and video slots obtained from the shared StoreInterstitialManager under
 * Robolectric, with configs and ads registered on the AdServerRule. A test registers a config
 * whose last path segment is the ad type, plus an ad answer for the ration, asks the manager for
 * the slot, waits for the ad's request, then calls interstitialShow(true) so an ad still loading
 * shows once it arrives, and checks the dialog or view group and the strings the Events recorder
 * collected. start sets the manager's activity before any slot exists, and finish removes every
 * slot from the manager so none outlives its test.
 */
package org.telvolin.store.itl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.telvolin.store.AdServerRule;
import org.telvolin.store.adp.StoreCustomEventPlatformEnum;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.CountryCodeHelper;
import org.telvolin.store.controller.service.UpdateService;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
	@Rule
	public AdServerRule server = new AdServerRule();
	private ActivityController<Activity> controller;
	private Activity activity;
	/**
	 * JUnit makes a new test object for each test, so every test starts with an empty recorder.
	 */
	private final Events events = new Events();

	/** What the app is told, in order. */
	static class Events implements StoreInterstitialListener {
		/**
		 * Synchronized because waitUntil reads it while slot callbacks add to it.
		 */
		final List<String> list = Collections.synchronizedList(new ArrayList<String>());

		public void onInterstitialClickAd(String name) { list.add("click " + name); }
		public void onInterstitialRealClickAd(String name) { list.add("realclick"); }
		public void onInterstitialCloseAd(boolean auto) { list.add("close " + auto); }
		public void onShowInterstitialScreen(String name) { list.add("show " + name); }
		public boolean onInterstitialStaleDated(String name) { list.add("stale " + name); return false; }
		public void onInitFinish() { list.add("init"); }
		/**
		 * Returns false; in s2sInterstitialShowsCountsAndClosesByItsButton the dialog then closes
		 * and "close false" follows.
		 */
		public boolean onInterstitialClickCloseButton() { list.add("closebutton"); return false; }
		public View onInterstitialGetView() { return null; }
		public Class getCustomEvemtPlatformAdapterClass(StoreCustomEventPlatformEnum e) { return null; }
	}

	@Before
	public void start() {
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		// Must come before any slot is asked for, since the manager builds its slots on this
		// activity.
		StoreInterstitialManager.setInitActivity(activity);
	}

	@After
	public void finish() {
		// The manager is a shared singleton, so its slots would otherwise keep loading into the
		// next test.
		StoreInterstitialManager.shareInstance().removeAllInterstitialInstance();
		controller.pause().stop().destroy();
	}

	/**
	 * Every config here has "insc":1; only the app key, the ad type and the rations change.
	 * config("itl-1", 128, r) answers cf/323/itl-1/, the country code, then /128.
	 */
	private void config(String appKey, int adType, String rations) throws Exception {
		server.answer("cf/323/" + appKey + "/" + CountryCodeHelper.getCountryCode(activity) + "/" + adType,
				"{\"app\":{\"cl\":0,\"insc\":1},\"rts\":[" + rations + "]}");
	}

	private StoreInterstitial interstitial(String appKey) {
		// The manager builds the slot for the key, and building it starts its config load.
		StoreInterstitial itl = StoreInterstitialManager.shareInstance().adsMogoInterstitialByAppKey(appKey);
		itl.setStoreInterstitialListener(events);
		return itl;
	}

	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog still returns a dialog after it is dismissed, so only one that is
		// showing counts.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}


	private void s2s(String appKey, String elements) throws Exception {
		// A single ration of type 2000 named s2s with weight 100; the slot fetches its ad from
		// ad/323/, the app key, then /2000.
		config(appKey, 128, "{\"id\":\"s1\",\"ty\":2000,\"n\":\"s2s\",\"w\":100,\"p\":1,\"k\":\"key\"}");
		server.answer("ad/323/" + appKey + "/2000", AdServerRule.s2sAnswer(elements));
	}

	@Test
	public void s2sInterstitialShowsCountsAndClosesByItsButton() throws Exception {
		// ad_html is escaped because it sits inside XML; wh gives the ad's size, which
		// noRationsAFailingAdOrAnAdWithoutItsSizeShowNothing leaves out.
		s2s("itl-1", "<status>1</status><ad_html>&lt;p&gt;ad&lt;/p&gt;</ad_html><wh>320,480</wh><sid>sid1</sid>"
				+ "<la_type>0</la_type><type>1</type><imp_url><url>http://imp.track.example/s2s-imp</url></imp_url>");
		StoreInterstitial itl = interstitial("itl-1");
		// Awaiting the ad request means the config is loaded and the core exists; interstitialShow
		// on a slot without a core only logs and returns.
		server.awaitRequest("/ad/323/itl-1/2000");
		itl.interstitialShow(true);
		AdServerRule.waitUntil(() -> shownDialog() != null, "the interstitial");
		assertTrue(events.list.contains("show s2s"));
		// The request count, the impression count and the ad's own imp_url are each awaited.
		server.awaitRequest("/ins/req/323/itl-1/us/6/s1_1/");
		server.awaitRequest("/ins/imp/323/itl-1/us/s1/");
		server.awaitRequest("/s2s-imp");

		// The ImageButton found in the dialog is its close button.
		AdServerRule.find(shownDialog().getWindow().getDecorView(), ImageButton.class).performClick();
		AdServerRule.runFor(200);
		assertNull(shownDialog());
		// Exact order: the close button's callback returns false, and the close that follows is
		// reported with false.
		assertEquals(List.of("init", "show s2s", "closebutton", "close false"), events.list);
	}

	@Test
	public void aWaitingShowAskedForAtInitFinishShowsTheAd() throws Exception {
		s2s("itl-init", "<status>1</status><ad_html>&lt;p&gt;ad&lt;/p&gt;</ad_html><wh>320,480</wh><sid>sid4</sid>"
				+ "<la_type>0</la_type><type>1</type>");
		// The show is asked for inside onInitFinish, which StoreInterstitial posts to its handler
		// only after the core has started rotating, so the waiting show still finds the ad.
		StoreInterstitial[] itl = {StoreInterstitialManager.shareInstance().adsMogoInterstitialByAppKey("itl-init")};
		itl[0].setStoreInterstitialListener(new Events() {
			@Override
			public void onInitFinish() { itl[0].interstitialShow(true); }
		});
		AdServerRule.waitUntil(() -> shownDialog() != null, "the interstitial asked for at init");
	}

	@Test
	public void richMediaAdShowsInItsDialogAndATouchIsAClick() throws Exception {
		// rm 1 and the mraid.js script make this a rich-media ad, with la_type 1 where the plain
		// ad has 0.
		s2s("itl-rm", "<status>1</status><rm>1</rm><ad_html>&lt;script src=\"mraid.js\"&gt;&lt;/script&gt;rich</ad_html>"
				+ "<wh>320,480</wh><sid>sid2</sid><la_type>1</la_type><type>1</type>");
		StoreInterstitial itl = interstitial("itl-rm");
		server.awaitRequest("/ad/323/itl-rm/2000");
		itl.interstitialShow(true);
		AdServerRule.waitUntil(() -> shownDialog() != null, "the rich-media dialog");
		// The rich-media page is a StoreRMWebView inside the dialog.
		View page = AdServerRule.find(shownDialog().getWindow().getDecorView(), org.telvolin.store.mriad.view.StoreRMWebView.class);
		page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		AdServerRule.waitUntil(() -> events.list.contains("click s2s"), "the click");
		// The click report carries the ad's sid.
		server.awaitRequest("/clk/323/itl-rm/sid2/");
	}

	@Test
	public void noRationsAFailingAdOrAnAdWithoutItsSizeShowNothing() throws Exception {
		// An empty rations string gives "rts":[], so this slot has nothing to request.
		config("itl-none", 128, "");
		// status 0: the ad answer holds no ad.
		s2s("itl-404", "<status>0</status>");
		// This ad has everything but its wh element.
		s2s("itl-nowh", "<status>1</status><ad_html>&lt;p&gt;ad&lt;/p&gt;</ad_html><sid>sid3</sid><la_type>0</la_type><type>1</type>");
		StoreInterstitial none = interstitial("itl-none");
		StoreInterstitial failing = interstitial("itl-404");
		StoreInterstitial sizeless = interstitial("itl-nowh");
		// Only two ad requests are awaited, since the slot without rations never makes one.
		server.awaitRequest("/ad/323/itl-404/2000");
		server.awaitRequest("/ad/323/itl-nowh/2000");
		none.interstitialShow(true);
		failing.interstitialShow(true);
		sizeless.interstitialShow(true);
		// Two seconds give any waiting show time to act before the check.
		AdServerRule.runFor(2000);
		assertNull(shownDialog());
		// The recorded list is the failure message, so a failure shows what did happen.
		assertFalse(events.list.toString(), events.list.contains("show s2s"));
	}

	/**
	 * Shows the house image interstitial id of appKey, linked to link, once its image has loaded;
	 * ach is its countdown in seconds (0: none).
	 */
	private void showHouseImageAd(String appKey, String id, String link, int linkType, int ach) throws Exception {
		// A ration of type 9 named house; its ad comes from ad/9/323/ and the app key.
		config(appKey, 128, "{\"id\":\"" + id + "\",\"ty\":9,\"n\":\"house\",\"w\":100,\"p\":1,\"k\":\"key\"}");
		// The image name is the app key, so each test's image is answered separately; lnt carries
		// linkType and ach the countdown.
		server.answer("ad/9/323/" + appKey, "{\"id\":\"" + id + "\",\"img\":\"http://cus.track.example/" + appKey + ".png\","
				+ "\"img1\":\"\",\"type\":1,\"size\":\"320*480\",\"lnt\":" + linkType + ",\"lnk\":\"" + link + "\",\"ach\":" + ach + "}");
		// A PNG from the test resources is served as the image so that it decodes.
		try (InputStream png = getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_back.png")) {
			server.answer(appKey + ".png", png.readAllBytes());
		}
		StoreInterstitial itl = interstitial(appKey);
		// Waits for the image download before asking for the show.
		server.awaitRequest("/" + appKey + ".png");
		itl.interstitialShow(true);
		AdServerRule.waitUntil(() -> shownDialog() != null, "the house interstitial");
	}

	@Test
	public void houseAdInterstitialClosesAfterItsCountdown() throws Exception {
		showHouseImageAd("itl-h", "c1", "http://landing.example/", 1, 2);
		// The countdown text starts from the configured 2 seconds.
		assertTrue(AdServerRule.find(shownDialog().getWindow().getDecorView(), TextView.class).getText().toString().contains("2"));
		AdServerRule.waitUntil(() -> shownDialog() == null, "the countdown's close");
		// The countdown's close is reported with true, where the button close in
		// s2sInterstitialShowsCountsAndClosesByItsButton reports false.
		assertTrue(events.list.toString(), events.list.contains("close true"));
	}

	@Test
	public void houseAdRequestIsCountedAndAClickOpensItsLink() throws Exception {
		showHouseImageAd("itl-hc", "c2", "http://landing.example/house", 1, 0);
		// The request count carries the ration's id and type joined, c2_9.
		server.awaitRequest("/ins/req/323/itl-hc/us/6/c2_9/");

		clickHouseImage();
		// Link type 1 opens the link in StoreWebView, under the extra "link".
		Intent landing = shadowOf(activity).getNextStartedActivity();
		assertEquals(StoreWebView.class.getName(), landing.getComponent().getClassName());
		assertEquals("http://landing.example/house", landing.getStringExtra("link"));
		server.awaitRequest("/ins/clk/323/itl-hc/");
		AdServerRule.runFor(500);
		// Half a second on there is still one click report, though the image got both a touch and
		// a click.
		assertEquals("one click count", 1, server.requests("/ins/clk/323/itl-hc/").size());
		assertNull("the ad closes after its click", shownDialog());
		assertTrue(events.list.toString(), events.list.contains("click house"));
	}

	/** A press on the house image, as the user's finger gives it: the touch, then the click. */
	private void clickHouseImage() {
		// The first ImageView found in the dialog is the house image.
		ImageView image = AdServerRule.find(shownDialog().getWindow().getDecorView(), ImageView.class);
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		image.performClick();
	}

	@Test
	public void houseAdDownloadLinkAsksFirstThenStartsTheDownloadAndCloses() throws Exception {
		// Link type 2 with an apk link goes through a confirmation first.
		showHouseImageAd("itl-hd", "c3", "http://cus.track.example/app.apk", 2, 0);
		Dialog ad = shownDialog();
		clickHouseImage();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("Are you sure you want to download?", shadowOf(ask).getMessage().toString());
		// Nothing opens and the ad stays until the user answers.
		assertNull("no landing page before the answer", shadowOf(activity).getNextStartedActivity());
		assertTrue(ad.isShowing());

		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AdServerRule.runFor(200);
		// The positive answer starts UpdateService with the link under mogo_link.
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://cus.track.example/app.apk", download.getStringExtra("mogo_link"));
		assertFalse("the ad closes once the download starts", ad.isShowing());
	}

	@Test
	public void houseVideoPlaysInTheAppsViewGroup() throws Exception {
		FrameLayout group = new FrameLayout(activity);
		// Video slots play in this group, so it is set before the slot is created.
		StoreInterstitialManager.setInitVideoViewGroup(group);
		config("itl-v", 8, "{\"id\":\"v1\",\"ty\":9,\"n\":\"video\",\"w\":100,\"p\":1,\"k\":\"key\"}");
		// An empty img and size "0": the ad is the mp4 under ad_res, which is closable.
		server.answer("ad/9/323/itl-v", "{\"id\":\"v1\",\"img\":\"\",\"img1\":\"\",\"type\":1,\"size\":\"0\",\"lnt\":1,"
				+ "\"lnk\":\"http://landing.example/\",\"ad_res\":{\"type\":8,\"url\":\"http://cus.track.example/v.mp4\","
				+ "\"closable\":1,\"ext\":\"mp4\"}}");
		// Four bytes are served as the file; playback is driven by hand below.
		server.answer("v.mp4", new byte[] {0, 0, 0, 24});
		StoreInterstitial video = StoreInterstitialManager.shareInstance().adsMogoVideoByAppKey("itl-v");
		video.setStoreInterstitialListener(events);
		// The file must be downloaded before the show.
		server.awaitRequest("/v.mp4");
		AdServerRule.runFor(500);
		video.interstitialShow(true);
		AdServerRule.waitUntil(() -> AdServerRule.find(group, android.widget.VideoView.class) != null, "the video");
		android.widget.VideoView player = AdServerRule.find(group, android.widget.VideoView.class);
		// Robolectric's VideoView doesn't prepare by itself; calling its OnPreparedListener is
		// what starts playback.
		org.robolectric.Shadows.shadowOf(player).getOnPreparedListener().onPrepared(null);
		assertTrue(player.isPlaying());
		AdServerRule.waitUntil(() -> events.list.contains("show video"), "the show");

		TextView close = null;
		// The close control is the TextView reading X among the children of the group's first
		// child.
		for (int i = 0; i < ((ViewGroup) group.getChildAt(0)).getChildCount(); i++) {
			View child = ((ViewGroup) group.getChildAt(0)).getChildAt(i);
			if (child instanceof TextView && "X".contentEquals(((TextView) child).getText())) {
				close = (TextView) child;
			}
		}
		// A down touch alone closes the video, and the whole player leaves the group.
		close.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(0, group.getChildCount());
		AdServerRule.waitUntil(() -> events.list.contains("close false"), "the close");
	}

	@Test
	public void readyAdPastItsLifetimeIsStaleDated() throws Exception {
		// "ate":1 gives the ration its lifetime.
		config("itl-stale", 128, "{\"id\":\"s1\",\"ty\":2000,\"n\":\"s2s\",\"w\":100,\"p\":1,\"k\":\"key\",\"ate\":1}");
		server.answer("ad/323/itl-stale/2000", AdServerRule.s2sAnswer("<status>1</status><ad_html>&lt;p&gt;ad&lt;/p&gt;</ad_html>"
				+ "<wh>320,480</wh><sid>sid1</sid><la_type>0</la_type><type>1</type>"));
		interstitial("itl-stale");
		server.awaitRequest("/ins/req/323/itl-stale/");
		// the ration's lifetime ("ate") is one minute
		AdServerRule.runFor(59000);
		assertFalse(events.list.contains("stale s2s"));
		AdServerRule.waitUntil(() -> events.list.contains("stale s2s"), "onInterstitialStaleDated");
	}
}
