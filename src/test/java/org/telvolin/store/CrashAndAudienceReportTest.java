/*
 * Checks two reporting paths of the SDK against the ad server that AdServerRule answers from a
 * temporary folder. A banner config with the crash switch on leads the SDK to install a
 * CrashReporter as the default uncaught-exception handler; the test feeds it an exception, then
 * starts a banner again and expects the saved crash to be posted. The audience test starts two
 * interstitials for one app key and expects a single audience report. After each test the JVM's
 * default handler is put back and the reporter is reset, so later tests start from the runtime's
 * own state.
 */
package org.telvolin.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Environment;
import android.widget.FrameLayout;

import java.security.Permission;

import org.telvolin.stubs.AdServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.controller.CountryCodeHelper;
import org.telvolin.store.itl.StoreInterstitial;
import org.telvolin.store.util.CrashReporter;

@RunWith(RobolectricTestRunner.class)
public class CrashAndAudienceReportTest {
	@Rule
	public AdServerRule server = new AdServerRule();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Read when the test object is built, before any banner can install a CrashReporter, so finish
	 * can restore the handler the runtime had.
	 */
	private final Thread.UncaughtExceptionHandler runtimeHandler = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void finish() {
		Thread.setDefaultUncaughtExceptionHandler(runtimeHandler);
		CrashReporter.reset();
	}

	/**
	 * Answers the banner config (last path segment 2) for the device's country with one AdMob
	 * ration, shows a StoreLayout, waits for the config request and half a second more so the
	 * config is applied, then stops the layout's threads so the next call starts a fresh banner.
	 */
	private void banner(String unit, int crashSwitch) throws Exception {
		server.answer("cf/323/" + unit + "/" + CountryCodeHelper.getCountryCode(activity) + "/2",
				"{\"app\":{\"cl\":" + crashSwitch + ",\"c\":30},\"rts\":[{\"id\":\"n1\",\"ty\":1,\"n\":\"admob\",\"w\":100,\"p\":1,\"k\":\"ca\"}]}");
		StoreLayout layout = new StoreLayout(activity, unit);
		activity.addContentView(layout, new FrameLayout.LayoutParams(-1, -2));
		AdServerRule.showWindow(activity);
		server.awaitRequest("/cf/323/" + unit + "/");
		AdServerRule.runFor(500);
		layout.clearThread();
	}

	@Test
	@SuppressWarnings("removal")
	public void withTheCrashSwitchOnACrashIsSavedAndPostedAtTheNextStart() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		banner("crash-app", 1);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashReporter);
		// The reporter ends the process after saving; the test's JVM is kept alive.
		System.setSecurityManager(new SecurityManager() {
			// Turning exit into a SecurityException lets the handler's call return by throwing;
			// the empty checkPermission makes no other permission check fail.
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
			public void checkPermission(Permission perm) { }
		});
		try {
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in the app"));
			fail("the reporter ends the process");
		} catch (SecurityException expected) {
		} finally {
			// Removed in finally so a failed assertion cannot leave exits blocked for later tests.
			System.setSecurityManager(null);
		}

		// Resetting before the second banner makes it behave like a start after a restart, which
		// is when the saved crash is expected to be posted.
		CrashReporter.reset();
		banner("crash-app", 1);
		AdServer.Request post = server.awaitRequest("/crashlog");
		assertEquals("POST", post.method);
		// The message arrives form-encoded in the body, so its spaces appear as '+'.
		assertTrue(post.body, post.body.contains("boom+in+the+app"));
	}

	@Test
	public void audienceIsReportedOnceAnHourAtMost() throws Exception {
		// Interstitial config (segment 128) with the crash switch off and no rations; only the
		// audience and config requests matter here.
		server.answer("cf/323/aud-app/" + CountryCodeHelper.getCountryCode(activity) + "/128", "{\"app\":{\"cl\":0},\"rts\":[]}");
		StoreInterstitial first = new StoreInterstitial(activity, "aud-app", false);
		AdServerRule.waitUntil(() -> server.requests("/Audiance.ashx").size() == 1, "the audience report");
		first.clearThread();
		// Clearing and building a new instance acts as a second start within the hour; the test
		// waits for its config request, then runs one more second so a late second report would
		// have time to arrive before counting.
		StoreInterstitial.clear();
		new StoreInterstitial(activity, "aud-app", false);
		AdServerRule.waitUntil(() -> server.requests("/cf/323/aud-app/").size() == 2, "the second start");
		AdServerRule.runFor(1000);
		assertEquals(1, server.requests("/Audiance.ashx").size());
	}
}
