/*
 * Runs UpdateService and CountService directly and checks what they post and send. UpdateService
 * downloads the linked APK and posts a notification whose id equals the start id. On success that
 * notification opens the saved file for install; for a link with no answer it carries failure
 * text. CountService sends nothing while the package is absent, reports the install once the
 * package appears, and reports the launch once the app's activity is on top of the task list.
 */
package org.telvolin.store.controller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;
import org.telvolin.store.AdServerRule;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndCountServiceTest {
	@Rule
	public AdServerRule server = new AdServerRule();
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * String.valueOf turns a missing text into "null", so contains() below never throws.
	 */
	private static String text(Notification notification) {
		return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	@Test
	public void downloadWritesTheApkNotifiesAndOffersItsInstallOrTellsItsFailure() throws Exception {
		// 20000 bytes starting with PK. The saved file must keep exactly this length.
		byte[] apk = new byte[20000];
		apk[0] = 'P';
		apk[1] = 'K';
		server.answer("game.apk", apk);
		// startCommand(0, 1) runs the service with start id 1, which becomes the notification id.
		UpdateService service = Robolectric.buildService(UpdateService.class,
				new Intent().putExtra("mogo_title", "Game").putExtra("mogo_link", "http://cus.track.example/game.apk"))
				.create().startCommand(0, 1).get();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The wait holds until notification 1 carries the system's download-done icon, not just
		// until it exists.
		AdServerRule.waitUntil(() -> shadowOf(notifications).getNotification(1) != null
				&& shadowOf(notifications).getNotification(1).icon == android.R.drawable.stat_sys_download_done, "the done notification");
		Notification done = shadowOf(notifications).getNotification(1);
		// The saved intent of the content intent is the install request: the view action, the APK
		// MIME type and the written file's path.
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(20000, new java.io.File(install.getData().getPath()).length());

		// A second start on the same service with start id 2, for a file the server has no answer
		// for.
		service.onStartCommand(new Intent().putExtra("mogo_title", "Bad").putExtra("mogo_link", "http://cus.track.example/none.apk"), 0, 2);
		AdServerRule.waitUntil(() -> shadowOf(notifications).getNotification(2) != null
				&& text(shadowOf(notifications).getNotification(2)).contains("下载失败"), "the failure notification");
	}

	@Test
	public void installAndLaunchOfTheAdvertisedAppAreReported() throws Exception {
		// With another activity on top of the task list, the game counts as not running.
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName(app, "Main");
		ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activities).setTasks(List.of(other));
		Robolectric.buildService(CountService.class, new Intent().putExtra("pkg", "com.example.game")
				.putExtra("iurl", "http://imp.track.example/installed").putExtra("rurl", "http://imp.track.example/launched"))
				.create().startCommand(0, 1);
		// 1.5 s with the package absent must produce no install report.
		AdServerRule.runFor(1500);
		assertTrue(server.requests("/installed").isEmpty());

		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		// Installing the package must bring the install report, but the launch report waits until
		// the game is on top.
		shadowOf(app.getPackageManager()).installPackage(game);
		server.awaitRequest("/installed");
		assertTrue(server.requests("/launched").isEmpty());
		ActivityManager.RunningTaskInfo launched = new ActivityManager.RunningTaskInfo();
		launched.topActivity = new ComponentName("com.example.game", "com.example.game.Main");
		// Putting the game's activity on top of the task list must bring the launch report.
		shadowOf(activities).setTasks(List.of(launched));
		server.awaitRequest("/launched");
	}
}
