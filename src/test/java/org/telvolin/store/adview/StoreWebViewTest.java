/*
 * Starts StoreWebView as an activity with different intent extras and checks each mode. The modes
 * are a landing page with a five-button bar, tel and APK links handed to the dialer and the
 * download service, a full-screen ad page whose mailto, sms and tel links open other apps, and an
 * S2S video with a close button. start() names the component on the intent and runs the activity
 * to resumed, so each test can read its views and started intents right away.
 */
package org.telvolin.store.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.telvolin.store.AdServerRule;
import org.telvolin.store.controller.service.UpdateService;
import org.telvolin.store.model.obj.AdContentInfo;

@RunWith(RobolectricTestRunner.class)
public class StoreWebViewTest {
	@Rule
	public AdServerRule server = new AdServerRule();

	private static StoreWebView start(Intent intent) {
		// The tests build intents that carry only extras, so the component is set here.
		intent.setClass(RuntimeEnvironment.getApplication(), StoreWebView.class);
		return Robolectric.buildActivity(StoreWebView.class, intent).setup().get();
	}

	private static StoreWebView open(String link) {
		return start(new Intent().putExtra("link", link));
	}

	/** A tap on the bar's button with the id, as the user lifts the finger. */
	private static void tap(StoreWebView page, int id) {
		// The id is looked up in the whole window, since the bar's buttons sit there and not
		// inside the web view.
		View button = page.getWindow().getDecorView().findViewById(id);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// Idling runs whatever the touch posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void landingPageLoadsItsLinkAndTheBarWorks() throws Exception {
		StoreWebView page = open("http://landing.example/a");
		WebView web = page.webView;
		assertEquals("http://landing.example/a", shadowOf(web).getLastLoadedUrl());
		// A second page creates history for the back and forward buttons, and the waits let its
		// load finish.
		web.loadUrl("http://landing.example/b");
		server.awaitRequest("/b");
		AdServerRule.runFor(300);

		// Ids 1 to 5 act as back, forward, reload, share and close, as the assertions after each
		// tap show.
		tap(page, 1);
		assertEquals("http://landing.example/a", web.getUrl());
		tap(page, 2);
		assertEquals("http://landing.example/b", web.getUrl());
		tap(page, 3);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		tap(page, 4);
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The shared text is the link the page opened with, a, even though the page last showed b.
		assertEquals("http://landing.example/a",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		tap(page, 5);
		assertTrue(page.isFinishing());
	}

	@Test
	public void telAndApkLinksGoToTheDialerAndTheDownloadService() throws Exception {
		// A tel: link opens the dialer and finishes the activity at once.
		StoreWebView dial = open("tel:5550100");
		assertEquals(Intent.ACTION_DIAL, shadowOf(dial).getNextStartedActivity().getAction());
		assertTrue(dial.isFinishing());

		// The body starts with the ZIP header bytes that APK files carry.
		server.answer("app.apk", new byte[] {'P', 'K', 3, 4});
		StoreWebView apk = start(new Intent().putExtra("link", "http://cus.track.example/app.apk").putExtra("mogo_title", "Game"));
		// The activity finishes once it has passed the link and mogo_title to UpdateService.
		AdServerRule.waitUntil(apk::isFinishing, "the download to start");
		Intent download = shadowOf(apk).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://cus.track.example/app.apk", download.getStringExtra("mogo_link"));
		assertEquals("Game", download.getStringExtra("mogo_title"));
	}

	@Test
	public void fullScreenAdPageSendsMailSmsAndTelToTheirApps() throws Exception {
		// isaXdXcXhXiXnXa selects the full-screen ad page, which loads browserurl into adWebView.
		StoreWebView page = start(new Intent().putExtra("isaXdXcXhXiXnXa", true).putExtra("browserurl", "http://landing.example/ad"));
		server.awaitRequest("/ad");
		List<String> actions = new ArrayList<String>();
		for (String link : new String[] {"mailto:sales@landing.example?subject=Hi", "sms:5550100?body=Hi", "tel:5550100"}) {
			// Each link goes straight to the page's WebViewClient, and each started activity is
			// taken in turn, so the order of actions matches the order of links.
			shadowOf(page.adWebView).getWebViewClient().shouldOverrideUrlLoading(page.adWebView, link);
			actions.add(shadowOf(page).getNextStartedActivity().getAction());
		}
		assertEquals(List.of(Intent.ACTION_SEND, Intent.ACTION_VIEW, Intent.ACTION_DIAL), actions);
	}

	@Test
	public void videoModePlaysTheS2sVideoUntilItsCloseButton() throws Exception {
		AdContentInfo video = new AdContentInfo();
		video.setVideoUrl("http://cus.track.example/v.mp4");
		video.setVideoClosable(1);
		// isItl with an s2s AdContentInfo selects video mode. videoClosable 1 is expected to make
		// the close button visible once playback runs.
		StoreWebView page = start(new Intent().putExtra("isItl", true).putExtra("s2s", video)
				.putExtra("adsMogoInterstitialSendCount", "key-1"));
		VideoView player = page.videoView;
		assertEquals("http://cus.track.example/v.mp4", shadowOf(player).getVideoURIString());
		// The prepared callback is fired by hand with a null player to start playback.
		shadowOf(player).getOnPreparedListener().onPrepared(null);
		assertTrue(player.isPlaying());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page.closeButton.getVisibility());
		page.closeButton.performClick();
		assertTrue(page.isFinishing());
		page.videoStarted = false;
	}
}
