/*
 * Drives QAdmobActivity's banner lifecycle under Robolectric and checks what it reports to native
 * code through QtAppNative.calls, a static list of call strings in call order. Settings come from
 * system properties: qt.adGravity chooses top or bottom placement, qt.adUnitId supplies the unit
 * used when startAd gets an empty one, and gms.ads.failCode selects a load error code for the
 * AdView used here. Each test builds an activity, calls startAd and idles the main looper one
 * second so posted UI work runs. The call list is cleared before and the properties after each
 * test, since both outlive a single test.
 */
package org.telvolin.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.bindings.QtAppNative;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QAdmobActivityTest {
	private ActivityController<QAdmobActivity> controller;

	@Before
	public void clear() {
		QtAppNative.calls.clear();
	}

	@After
	public void resetSettings() {
		System.clearProperty("qt.adGravity");
		System.clearProperty("qt.adUnitId");
		System.clearProperty("gms.ads.failCode");
	}

	private QAdmobActivity start(String unit) {
		controller = Robolectric.buildActivity(QAdmobActivity.class).setup();
		QAdmobActivity.startAd(unit);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return controller.get();
	}

	/**
	 * The ad layout is taken as the decor view's last child, so this relies on the activity adding
	 * its LinearLayout to the decor after the window's own content; the banner is that layout's
	 * first child.
	 */
	private static LinearLayout adLayout(QAdmobActivity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		return (LinearLayout) decor.getChildAt(decor.getChildCount() - 1);
	}

	private static AdView banner(QAdmobActivity activity) {
		return (AdView) adLayout(activity).getChildAt(0);
	}

	@Test
	public void startAdPlacesBannerAndReportsHeight() {
		QAdmobActivity activity = start("unit-1");
		// Masking with VERTICAL_GRAVITY_MASK drops the horizontal bits, so only top versus bottom
		// is compared.
		assertEquals(Gravity.TOP, adLayout(activity).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		AdView adView = banner(activity);
		assertEquals("unit-1", adView.getAdUnitId());
		assertTrue(adView.getHeight() > 0);
		// The first call reports height 0, before layout; a later call must carry the measured
		// height, e.g. adHeightChanged(unit-1,50) for a banner 50 pixels high.
		assertEquals("adHeightChanged(unit-1,0)", QtAppNative.calls.get(0));
		assertTrue(QtAppNative.calls.contains("adHeightChanged(unit-1," + adView.getHeight() + ")"));
	}

	@Test
	public void nonZeroGravityPlacesBannerAtBottomAndEmptyUnitAsksNativeCode() {
		System.setProperty("qt.adGravity", "1");
		System.setProperty("qt.adUnitId", "native-unit");
		QAdmobActivity activity = start("");
		assertEquals(Gravity.BOTTOM, adLayout(activity).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals("native-unit", banner(activity).getAdUnitId());
		assertEquals("adHeightChanged(native-unit,0)", QtAppNative.calls.get(0));
	}

	@Test
	public void failedLoadIsRetriedUnlessNoFill() {
		System.setProperty("gms.ads.failCode", String.valueOf(AdRequest.ERROR_CODE_NO_FILL));
		AdView noFill = banner(start("unit-1"));
		// With no-fill the load is not retried, so exactly one load happens during the second of
		// idling.
		assertEquals(1, noFill.loadCount);

		System.setProperty("gms.ads.failCode", String.valueOf(AdRequest.ERROR_CODE_NETWORK_ERROR));
		QAdmobActivity.startAd("unit-1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The banner is looked up again instead of reusing noFill, so the check applies to
		// whatever AdView the second startAd left in place; with a network error more than one
		// load must have happened.
		AdView failing = banner(controller.get());
		assertTrue(failing.loadCount > 1);
	}

	@Test
	public void rotationIsReportedAndRebuildsBannerAndLifecycleReachesIt() {
		QAdmobActivity activity = start("unit-1");
		AdView first = banner(activity);
		controller.pause().resume();
		assertEquals(1, first.pauseCount);
		assertEquals(1, first.resumeCount);

		// Switching qualifiers to landscape and setting display rotation 1 before
		// configurationChange makes the activity see a rotated display; it must then report
		// adOrientationChanged(1), destroy the old AdView and build a different one.
		RuntimeEnvironment.setQualifiers("+land");
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(1);
		controller.configurationChange(activity.getResources().getConfiguration());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(QtAppNative.calls.contains("adOrientationChanged(1)"));
		assertTrue(first.destroyed);
		AdView second = banner(activity);
		assertNotNull(second);
		assertTrue(second != first);

		// Destroying the activity must destroy the current banner, and assertSame checks it is
		// destroyed in place rather than replaced by a new one.
		controller.pause().stop().destroy();
		assertTrue(second.destroyed);
		assertSame(second, banner(activity));
	}
}
