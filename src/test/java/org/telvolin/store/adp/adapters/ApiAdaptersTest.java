/*
 * Runs each API ad adapter end to end. A config with one ration of the adapter's type is answered
 * for the test's app id, the network's ad answer is written under a folder named after the host
 * the adapter calls, and the test waits for the listener's "banner NAME" event or for request
 * paths such as show and click beacons. Each test uses its own app id, so one test's config files
 * and request prefixes never match another's. events is filled by RecordingListeners from the
 * SDK's threads while waitUntil polls it.
 */
package org.telvolin.store.adp.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.CountryCodeHelper;
import org.telvolin.store.itl.StoreInterstitial;
import org.telvolin.stubs.ShadowRenderingWebView;

/**
 * Each API adapter through a StoreLayout (or an interstitial) with one ration of its type; the
 * stand-in ad server answers each network's API on the host the code names, in the format the
 * adapter parses.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiAdaptersTest {
	@Rule
	public AdServerRule server = new AdServerRule();
	private ActivityController<Activity> controller;
	private Activity activity;
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void start() throws Exception {
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		// Ad answers point their images at b.png on a tracking host; answering it with a real
		// asset image lets those image loads succeed.
		try (InputStream png = getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_back.png")) {
			server.answer("b.png", png.readAllBytes());
		}
	}

	@After
	public void finish() {
		controller.pause().stop().destroy();
	}

	/**
	 * Builds one ration JSON, e.g. ration("api", 66, 1, "api-key") gives
	 * {"id":"66-id","ty":66,"n":"api","w":100,"p":1,"k":"api-key"}; JSONObject.quote escapes a key
	 * that is itself JSON so it stays a string.
	 */
	private static String ration(String name, int type, int priority, String key) {
		return "{\"id\":\"" + type + "-id\",\"ty\":" + type + ",\"n\":\"" + name + "\",\"w\":100,\"p\":" + priority
				+ ",\"k\":" + JSONObject.quote(key) + "}";
	}

	/**
	 * Banner config (segment 2) with a 30-second cycle, so the first ad stays up while the test
	 * checks it.
	 */
	private StoreLayout banner(String appId, String... rations) throws Exception {
		server.answer("cf/323/" + appId + "/" + CountryCodeHelper.getCountryCode(activity) + "/2",
				"{\"app\":{\"cl\":0,\"c\":30},\"rts\":[" + String.join(",", rations) + "]}");
		StoreLayout layout = new StoreLayout(activity, appId);
		layout.setStoreListener(RecordingListeners.banner(events));
		activity.addContentView(layout, new FrameLayout.LayoutParams(-1, -2));
		AdServerRule.showWindow(activity);
		return layout;
	}

	/**
	 * The name is the ration's "n" field, as the banner listener records it.
	 */
	private void shows(String name) {
		AdServerRule.waitUntil(() -> events.contains("banner " + name), name + "'s banner");
	}

	/**
	 * Answers the interstitial config (segment 128), waits for the request that shows the ad is
	 * ready, shows it and requires a showing dialog, then stops the interstitial's threads.
	 */
	private void interstitialShows(String appId, String ration) throws Exception {
		server.answer("cf/323/" + appId + "/" + CountryCodeHelper.getCountryCode(activity) + "/128",
				"{\"app\":{\"cl\":0,\"insc\":1},\"rts\":[" + ration + "]}");
		StoreInterstitial itl = new StoreInterstitial(activity, appId, false);
		itl.setStoreInterstitialListener(RecordingListeners.interstitial(events));
		server.awaitRequest("/ins/req/323/" + appId + "/");
		itl.interstitialShow(true);
		AdServerRule.waitUntil(() -> events.contains("itl show"), appId + "'s interstitial");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		itl.clearThread();
	}


	@Test
	public void apiAdapterShowsItsAdAndPostsItsShowAndClickEvents() throws Exception {
		// The sid in this answer must come back as sessionid in the show report, which carries
		// type=1 and the ration key as appid.
		server.answer("api.mediation.example/ad.mh", "{\"sid\":\"sess-1\",\"ad_text\":\"Fresh bread\",\"ad_img\":\"\","
				+ "\"link_url\":\"http://landing.example/api\",\"ad_type\":1,\"link_type\":1}");
		StoreLayout layout = banner("api-app", ration("api", 66, 1, "api-key"));
		shows("api");
		assertTrue(server.awaitRequest("/Event.mh").uri.contains("type=1&appid=api-key&sessionid=sess-1"));

		WebView ad = AdServerRule.find(layout, WebView.class);
		// Calling the WebView client's shouldOverrideUrlLoading acts as a tap on the link; the
		// adapter must start an activity carrying the link as its "link" extra, and building
		// StoreWebView from that intent leads to a second Event.mh request with type=2.
		shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://landing.example/api");
		Intent landing = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://landing.example/api", landing.getStringExtra("link"));
		Robolectric.buildActivity(StoreWebView.class, landing).setup();
		AdServerRule.waitUntil(() -> server.requests("/Event.mh").size() == 2, "the click event");
		assertTrue(server.requests("/Event.mh").get(1).uri.contains("type=2"));
	}

	@Test
	public void anMobShowsItsAdAndLogsTheShow() throws Exception {
		server.answer("api.anmob.example/lite/ad", "{\"status\":\"0\",\"sid\":\"s9\",\"adid\":\"a9\",\"html\":\"<b>AnMob</b>\"}");
		banner("anmob-app", ration("anmob", 39, 1, "anmob-key"));
		shows("anmob");
		// The show log must carry the sid and adid taken from the answer.
		assertTrue(server.awaitRequest("/show").uri.contains("sid=s9&adid=a9"));
	}

	@Test
	public void aXdXuXuShowsItsAdAndReportsTheClick() throws Exception {
		server.answer("api.axdxuxu.example/ad", "{\"result\":\"0\",\"ad\":{\"adid\":\"u1\",\"reqid\":\"r1\",\"clicktype\":\"3\","
				+ "\"clickcontent\":\"5550100\",\"text\":\"Hello\"}}");
		StoreLayout layout = banner("uu-app", ration("uu", 60, 1, "{\"appid\":\"uu-id\",\"appsecret\":\"sec\"}"));
		shows("uu");
		// Show and click events are posted with evttype in the body, 1 for the show and 2 for the
		// click; the SDK's own click report under /clk/ must follow.
		assertTrue(server.awaitRequest("/event").body.contains("evttype=1"));
		WebView ad = AdServerRule.find(layout, WebView.class);
		shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://click/");
		// The answer's click content leads to a dial intent rather than a landing page.
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		AdServerRule.waitUntil(() -> server.requests("/event").size() == 2, "the click event");
		assertTrue(server.requests("/event").get(1).body.contains("evttype=2"));
		server.awaitRequest("/clk/323/uu-app/");
	}

	@Test
	public void aXdXwXoSendsItsShowBeaconsOnShowAndItsClickBeaconsOnAClick() throws Exception {
		server.answer("a-ad.adwo.com/adserver", "{\"resultcode\":\"1\",\"ad\":{\"actiontype\":\"1\",\"adclickinfo\":\"http://landing.example/w\","
				+ "\"adid\":\"w1\",\"adtype\":\"1\",\"adurl\":\"http://landing.example/w-ad\",\"chargeurl\":\"\","
				+ "\"showbeaconurl\":[{\"url\":\"http://imp.track.example/w-show\"}],"
				+ "\"beaconurl\":[{\"url\":\"http://imp.track.example/w-click\"}]}}");
		// The ration has an empty name, so instead of a "banner NAME" event the test waits for the
		// show beacon, the WebView and the stat request.
		StoreLayout layout = banner("wo-app", ration("", 33, 1, "wo-pid"));
		server.awaitRequest("/w-show");
		AdServerRule.waitUntil(() -> AdServerRule.find(layout, WebView.class) != null, "its ad in the banner");
		server.awaitRequest("/stat/323/wo-app/");

		WebView ad = AdServerRule.find(layout, WebView.class);
		// A raw ACTION_DOWN at (1,1) counts as the click: it must start the landing activity with
		// adclickinfo as the link and fetch the click beacon, while the show beacon stays fetched
		// once.
		ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("http://landing.example/w", shadowOf(activity).getNextStartedActivity().getStringExtra("link"));
		server.awaitRequest("/w-click");
		assertEquals(1, server.requests("/w-show").size());
	}

	@Test
	public void aXdXfXoXnXiXcShowsItsHtmlAd() throws Exception {
		server.answer("adfonic.net/ad", "<!-- ad --><a href='http://landing.example/f'>Adfonic ad</a>");
		banner("fonic-app", ration("fonic", 70, 1, "fonic-slot"));
		shows("fonic");
		// The ration key must become the request's last path segment on the host named in the
		// answer path.
		assertTrue(server.awaitRequest("/ad/fonic-slot").host.equals("adfonic.net"));
	}

	@Test
	public void beiJingMobileBannerAndInterstitialShowAndFetchTheirDisplayTrackers() throws Exception {
		// One answer serves both the banner and the interstitial since they call the same host and
		// path; the display tracker must be fetched after the banner shows.
		String answer = "{\"status\":\"100\",\"data\":{\"ad\":[{\"creative\":{\"displayinfo\":{\"type\":1,\"img\":\"http://cus.track.example/b.png\"},"
				+ "\"trackers\":{\"clicks\":[],\"display\":{\"urls\":[\"http://imp.track.example/bj-show\"]}},"
				+ "\"clkinfos\":[{\"type\":1,\"url\":\"http://landing.example/bj\"}]}}]}}";
		server.answer("app.4mp.cn/dispatch", answer);
		banner("bj-app", ration("bj", 115, 1, "bj-id"));
		shows("bj");
		server.awaitRequest("/bj-show");
		// The interstitial uses a different app id so its config and request prefixes stay apart
		// from the banner's.
		interstitialShows("bj-itl", ration("bj", 115, 1, "bj-id"));
	}

	@Test
	public void fXrXaXcXtXaXlShowsItsAd() throws Exception {
		server.answer("www.admarket.mobi/ftad/apiadreq", "{\"ftad\":{\"adcontents\":{\"adcontent\":[{\"adviewparam1\":\"\",\"adviewparam2\":\"\","
				+ "\"adviewurl1\":\"\",\"adviewurl2\":\"\",\"adclicktype\":\"1\",\"adclickslogan\":\"\",\"adclickurl1\":\"http://landing.example/ft\","
				+ "\"adclickurl2\":\"\",\"adclickurl3\":\"\",\"adviewtype\":1,\"adtitle\":\"Fractal\",\"beacon\":\"http://imp.track.example/ft-show\","
				+ "\"addesc\":\"\"}]}}}");
		banner("ft-app", ration("ft", 50, 1, "ft-pid"));
		shows("ft");
		// The beacon in the answer must be fetched once the banner shows.
		server.awaitRequest("/ft-show");
	}

	@Test
	public void leadboltShowsItsAd() throws Exception {
		server.answer("api.leadbolt.net/api/ad_feed", "<a href='http://landing.example/lb'><img src='http://cus.track.example/b.png'/></a>");
		banner("lb-app", ration("lb", 89, 1, "{\"section_id\":\"s1\",\"secret_key\":\"k1\"}"));
		shows("lb");
	}

	@Test
	public void lXmXMXoXbBannerAndInterstitialShowTheirAd() throws Exception {
		server.answer("adserving.immob.cn/squeryad", "{\"statuscode\":200,\"type\":3,\"data\":{\"camp1\":{\"clickurl\":\"http://landing.example/lm\","
				+ "\"beacon\":{\"beaconnum\":0},\"content\":{\"txt\":\"LmMob\",\"imgurl\":\"http://cus.track.example/b.png\",\"iconurl\":\"http://cus.track.example/b.png\"}}}}");
		banner("lm-app", ration("lm", 46, 1, "lm-unit"));
		shows("lm");
		// The banner answer was type 3 with text and images; before the interstitial the same path
		// is answered again with type 8 and only an icon, so the interstitial reads its own
		// answer.
		server.answer("adserving.immob.cn/squeryad", "{\"statuscode\":200,\"type\":8,\"data\":{\"camp1\":{\"clickurl\":\"http://landing.example/lm\","
				+ "\"beacon\":{\"beaconnum\":0},\"content\":{\"iconurl\":\"http://cus.track.example/b.png\"}}}}");
		interstitialShows("lm-itl", ration("lm", 46, 1, "lm-unit"));
	}

	@Test
	public void mobFoxShowsItsTextAd() throws Exception {
		server.answer("my.mobfox.com/request.php", "<?xml version=\"1.0\"?><request type=\"textAd\"><htmlString>"
				+ "&lt;a href='http://landing.example/mf'&gt;MobFox&lt;/a&gt;</htmlString><clicktype>inapp</clicktype>"
				+ "<clickurl>http://landing.example/mf</clickurl></request>");
		// The key's requestURL names the address the adapter calls, and this answer file serves
		// exactly that path.
		banner("mf-app", ration("mf", 90, 1, "{\"publisherId\":\"pub\",\"requestURL\":\"http://my.mobfox.com/request.php\"}"));
		shows("mf");
	}

	@Test
	public void mojivaShowsItsAd() throws Exception {
		server.answer("ads.mojiva.com/ad", "<a href='http://landing.example/mj'><img src='http://cus.track.example/b.png'/></a>");
		banner("mj-app", ration("mj", 91, 1, "zone-7"));
		shows("mj");
		// Several adapters request paths starting with /ad, so the check filters by host and by
		// the zone taken from the ration key.
		assertTrue(server.requests("/ad").stream().anyMatch(r -> r.host.equals("ads.mojiva.com") && r.uri.contains("zone=zone-7")));
	}

	@Test
	public void sXmXaXaXtXoShowsItsImageAd() throws Exception {
		server.answer("soma.smaato.net/oapi/reqAd.jsp", "<a href='http://landing.example/sm'><img src='http://cus.track.example/b.png'/></a>");
		banner("sm-app", ration("sm", 35, 1, "{\"AdSpaceId\":\"space\",\"PublisherId\":\"pub\"}"));
		// The page is loaded into a WebView with loadData; ShadowRenderingWebView records the last
		// WebView that loaded, so the test can read the data it was given.
		AdServerRule.waitUntil(() -> ShadowRenderingWebView.lastLoaded() != null
				&& shadowOf(ShadowRenderingWebView.lastLoaded()).getLastLoadData() != null, "its page");
		// what the page's script does when its image has loaded: it goes to its onload address
		WebView ad = ShadowRenderingWebView.lastLoaded();
		java.util.regex.Matcher onload = java.util.regex.Pattern.compile("href='([^']*action=onload)")
				.matcher(shadowOf(ad).getLastLoadData().data);
		assertTrue(onload.find());
		// Width, height, length and index are appended as the page would report them, and only
		// after this call is the show event expected.
		shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, onload.group(1) + "&width=320&height=50&length=1&index=1");
		shows("sm");
	}

	@Test
	public void emptyOrFailedApiAnswerMovesOnToTheNextRation() throws Exception {
		// The first ration (priority 1) gets an empty answer, so the SDK must move on to the admob
		// ration with priority 2 and never report an api banner.
		server.answer("api.mediation.example/ad.mh", "");
		banner("api-empty", ration("api", 66, 1, "api-key"), ration("admob", 1, 2, "ca-next"));
		AdServerRule.waitUntil(() -> events.contains("banner admob"), "the next ration's banner");
		assertTrue(events.toString(), !events.contains("banner api"));
	}
}
