/*
 * Loads house banners and S2S banners through StoreLayout against canned server answers, then
 * checks the resulting events, tracker requests, started activities, dialogs and services.
 * banner() registers a unit's config and its ad answer, then adds a StoreLayout that reports to
 * the shared Events recorder. house() builds the house ad JSON by adding the given fields to a
 * fixed id, an empty img1 and a 320*50 size. Loading finishes off the test thread, so every check
 * polls event counts. Those counts accumulate across all banners in one test.
 */
package org.telvolin.store.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.InputStream;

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
import org.telvolin.store.controller.CountryCodeHelper;
import org.telvolin.store.controller.service.UpdateService;
import org.telvolin.store.mriad.view.StoreRMWebView;

@RunWith(RobolectricTestRunner.class)
public class HouseAndS2sBannerTest {
	@Rule
	public AdServerRule server = new AdServerRule();
	private ActivityController<Activity> controller;
	private Activity activity;
	/**
	 * Counts events by name, and the counts are not reset between the banners of one test, as the
	 * 1-then-2 waits below rely on.
	 */
	private final StoreLayoutTest.Events events = new StoreLayoutTest.Events();

	@Before
	public void start() throws Exception {
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		// Serves a packaged PNG under b.png for every image link that names it. A missing resource
		// would leave png null and fail here, before any test runs.
		try (InputStream png = getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_back.png")) {
			server.answer("b.png", png.readAllBytes());
		}
	}

	@After
	public void finish() {
		controller.pause().stop().destroy();
	}

	private StoreLayout banner(String unit, String rationJson, String answerPath, String answer) throws Exception {
		// Ad type 2 is the banner config. The body is built by StoreLayoutTest from a "c":30 app
		// field and the single ration.
		server.answer("cf/323/" + unit + "/" + CountryCodeHelper.getCountryCode(activity) + "/2",
				StoreLayoutTest.config("\"c\":30", rationJson));
		server.answer(answerPath, answer);
		StoreLayout layout = new StoreLayout(activity, unit);
		layout.setStoreListener(events);
		activity.addContentView(layout, new FrameLayout.LayoutParams(-1, -2));
		AdServerRule.showWindow(activity);
		return layout;
	}

	/** A house ad of the cus. server, with its image on the stand-in server. */
	private StoreLayout house(String unit, String fields) throws Exception {
		// A type-9 ration named house, whose ad JSON is fetched from ad/9/323/<unit>.
		return banner(unit, StoreLayoutTest.ration("c1", 9, "house", 100, 1, "k"), "ad/9/323/" + unit,
				"{\"id\":\"c1\",\"img1\":\"\",\"size\":\"320*50\"," + fields + "}");
	}


	private static void touch(View view) {
		// A down and an up at (5,5), 10 ms apart, reach the view as a full touch gesture rather
		// than a performClick.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void houseImageBannerShowsCountsAndOpensItsLink() throws Exception {
		// iurl and curl are JSON arrays stored as strings inside the ad JSON, hence the double
		// escaping. lnk is the page the tap must open.
		StoreLayout layout = house("h-img", "\"img\":\"http://cus.track.example/b.png\",\"type\":1,\"lnt\":1,"
				+ "\"lnk\":\"http://landing.example/p\",\"iurl\":\"[\\\"http://imp.track.example/h-imp\\\"]\","
				+ "\"curl\":\"[\\\"http://imp.track.example/h-clk\\\"]\"");
		AdServerRule.waitUntil(() -> events.count("receive house") == 1, "the house banner");
		// Both the house impression tracker and the SDK's stat request for the unit must be sent.
		server.awaitRequest("/h-imp");
		server.awaitRequest("/stat/323/h-img/");

		touch(AdServerRule.find(layout, WebView.class));
		// The tap must start StoreWebView with lnk in its link extra.
		Intent landing = shadowOf(activity).getNextStartedActivity();
		assertEquals(StoreWebView.class.getName(), landing.getComponent().getClassName());
		assertEquals("http://landing.example/p", landing.getStringExtra("link"));
	}

	@Test
	public void htmlAndGifBannersShowAndABrokenImageFails() throws Exception {
		// Type 6 carries markup in text with an empty img, and type 7 uses the served PNG. The two
		// units raise the receive count to 1 and then 2.
		house("h-html", "\"img\":\"\",\"type\":6,\"lnt\":1,\"text\":\"<b>sale</b>\"");
		AdServerRule.waitUntil(() -> events.count("receive house") == 1, "the html banner");
		house("h-gif", "\"img\":\"http://cus.track.example/b.png\",\"type\":7,\"lnt\":1");
		AdServerRule.waitUntil(() -> events.count("receive house") == 2, "the gif banner");
		// missing.png has no answer on the server, so this banner must end in a failed event.
		house("h-broken", "\"img\":\"http://cus.track.example/missing.png\",\"type\":1,\"lnt\":1");
		AdServerRule.waitUntil(() -> events.count("failed") == 1, "the failed image");
	}

	@Test
	public void downloadAdShowsItsInfoDialogOrAsksBeforeTheDownload() throws Exception {
		// The apk field is a JSON object stored as a string, holding the package name, app name,
		// icon, description and image list. lnt 2 and the .apk link are shared by both download
		// banners.
		String apk = ",\"lnk\":\"http://cus.track.example/app.apk\",\"lnt\":2,\"apk\":\"{\\\"cpa\\\":0,\\\"pn\\\":\\\"com.example.game\\\","
				+ "\\\"name\\\":\\\"Game\\\",\\\"icon\\\":\\\"http://cus.track.example/b.png\\\",\\\"des\\\":\\\"A game\\\","
				+ "\\\"img\\\":[\\\"http://cus.track.example/b.png\\\"]}\"";
		StoreLayout info = house("h-info", "\"img\":\"http://cus.track.example/b.png\",\"type\":1" + apk);
		AdServerRule.waitUntil(() -> events.count("receive house") == 1, "the download banner");
		touch(AdServerRule.find(info, WebView.class));
		// 300 ms pass before the info dialog is expected to be showing.
		AdServerRule.runFor(300);
		assertNotNull("the app's info dialog", ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		// The first banner is cleared and removed from its parent before the second one is added.
		info.clearThread();
		((ViewGroup) info.getParent()).removeView(info);

		StoreLayout ask = house("h-ask", "\"img\":\"http://cus.track.example/b.png\",\"type\":1,\"lat\":2" + apk);
		// Set on the layout before its ad arrives. Together with lat 2, the tap must raise an
		// AlertDialog whose positive button starts the download.
		ask.downloadIsShowDialog = true;
		AdServerRule.waitUntil(() -> events.count("receive house") == 2, "the second download banner");
		touch(AdServerRule.find(ask, WebView.class));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the button click, so the service start is
		// recorded.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		// The APK link reaches UpdateService in the mogo_link extra.
		assertEquals("http://cus.track.example/app.apk", download.getStringExtra("mogo_link"));
	}

	@Test
	public void s2sBannersShowInAWebViewOrARichMediaView() throws Exception {
		// S2S rations are type 2000 and fetch their ad from ad/323/<unit>/2000. The answer is XML
		// whose ad_html holds entity-escaped markup, with imp_url listing the impression tracker.
		banner("s2s-b", StoreLayoutTest.ration("s1", 2000, "s2s", 100, 1, "key"), "ad/323/s2s-b/2000",
				AdServerRule.s2sAnswer("<status>1</status><ad_html>&lt;b&gt;ad&lt;/b&gt;</ad_html><wh>320,50</wh>"
						+ "<sid>sid9</sid><la_type>1</la_type><type>1</type><imp_url><url>http://imp.track.example/s2s-b-imp</url></imp_url>"));
		AdServerRule.waitUntil(() -> events.count("receive s2s") == 1, "the S2S banner");
		server.awaitRequest("/s2s-b-imp");
		server.awaitRequest("/stat/323/s2s-b/");

		// rm 1 and a script that loads mraid.js make this a rich-media ad, which must appear as a
		// StoreRMWebView inside the layout.
		StoreLayout rich = banner("s2s-rm", StoreLayoutTest.ration("s2", 2000, "s2s", 100, 1, "key"), "ad/323/s2s-rm/2000",
				AdServerRule.s2sAnswer("<status>1</status><rm>1</rm><ad_html>&lt;script src=\"mraid.js\"&gt;&lt;/script&gt;rich"
						+ "</ad_html><wh>320,50</wh><sid>sid8</sid><la_type>1</la_type><type>1</type>"));
		AdServerRule.waitUntil(() -> events.count("receive s2s") == 2, "the rich-media banner");
		assertNotNull(AdServerRule.find(rich, StoreRMWebView.class));
	}
}
