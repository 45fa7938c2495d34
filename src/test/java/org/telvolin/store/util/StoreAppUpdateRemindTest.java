/*
 * Checks StoreAppUpdateRemind against answers on the avr/<key> path. With a listener, a newer
 * version is handed to it; a second checkUpdate within the 24 hours of "ut" offers nothing, while
 * manualCheckUpdate offers again. Without a listener, the answer ["empty"] leads to no dialog, and
 * a newer version opens a dialog whose positive button starts UpdateService with the download
 * link.
 */
package org.telvolin.store.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.telvolin.store.AdServerRule;
import org.telvolin.store.controller.service.UpdateService;

@RunWith(RobolectricTestRunner.class)
public class StoreAppUpdateRemindTest {
	@Rule
	public AdServerRule server = new AdServerRule();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * The listener receives vna "2.0" as update.version, and ut 24 is the interval that the second
	 * check falls within.
	 */
	private static final String NEWER = "{\"pk\":\"org.telvolin.store\",\"vnu\":9,\"des\":\"Faster\",\"url\":\"http://cus.track.example/app.apk\","
			+ "\"vna\":\"2.0\",\"dt\":\"2026-12-01\",\"ut\":24}";

	@Test
	public void newerVersionReachesTheListenerOncePerIntervalAndManualCheckAsksAgain() throws Exception {
		server.answer("avr/app-key", NEWER);
		List<String> offered = Collections.synchronizedList(new ArrayList<String>());
		StoreAppUpdateRemind remind = new StoreAppUpdateRemind(activity, "app-key", update -> offered.add(update.version));
		remind.checkUpdate();
		AdServerRule.waitUntil(() -> offered.size() == 1, "the offered update");
		assertEquals("2.0", offered.get(0));

		remind.checkUpdate();
		// The second check still reaches the server and only the offer is held back. The test
		// therefore waits for two requests, then runs 300 ms so that a late offer would have time
		// to show.
		AdServerRule.waitUntil(() -> server.requests("/avr/app-key/").size() == 2, "the second check");
		AdServerRule.runFor(300);
		assertEquals("within its 24 hours, no second offer", 1, offered.size());
		// The manual check is expected to offer again despite the interval.
		remind.manualCheckUpdate();
		AdServerRule.waitUntil(() -> offered.size() == 2, "the manual check's offer");
	}

	@Test
	public void withoutListenerADialogOffersTheDownloadAndTheSameVersionGetsNothing() throws Exception {
		// ["empty"] is this test's answer for no newer version; after the request and a 300 ms
		// run, no dialog may exist.
		server.answer("avr/same", "[\"empty\"]");
		new StoreAppUpdateRemind(activity, "same").checkUpdate();
		server.awaitRequest("/avr/same/");
		AdServerRule.runFor(300);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		server.answer("avr/dialog", NEWER);
		new StoreAppUpdateRemind(activity, "dialog").checkUpdate();
		AdServerRule.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, "the update dialog");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets work queued by the click run before the started service is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		// The apk URL reaches the service as the extra "mogo_link".
		assertEquals("http://cus.track.example/app.apk", download.getStringExtra("mogo_link"));
	}
}
