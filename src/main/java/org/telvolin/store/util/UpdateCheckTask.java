/*
 * Runs on a worker thread to ask an update endpoint about the host activity's app and hands any
 * result to the main-thread handler. After a one-second wait it reads the package version code,
 * fills the URL template from StoreAppUpdateRemind, then fetches and parses the JSON reply. It
 * posts the UpdateInfo with what 2 when a listener is registered and what 1 otherwise, and
 * automatic checks are throttled against the saved last-update time.
 */
package org.telvolin.store.util;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Message;

import java.net.URLEncoder;

import org.telvolin.store.model.obj.UpdateInfo;

/**
 * The Class UpdateCheckTask.
 */
final class UpdateCheckTask implements Runnable {
	
	/**
	 * Instantiates a new update check task.
	 * 
	 * @param remind
	 *            the remind
	 */
	private UpdateCheckTask(StoreAppUpdateRemind remind) {
		this.remind = remind;
	}

	/** The remind. */
	private StoreAppUpdateRemind remind;

	/**
	 * The byte argument is ignored; this only delegates to the private constructor.
	 */
	UpdateCheckTask(StoreAppUpdateRemind remind, byte ignored) {
		this(remind);
	}

	/*
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		UpdateInfo update;
		try {
			Thread.sleep(1000L);
			if (remind.activity == null) {
				L.e("StoreLog", "StoreAppUpdateRemind activity is null");
				return;
			}

			PackageInfo packageInfo;
			int versionCode;
			String packageInfoName = remind.activity.getPackageName();
			packageInfo = remind.activity.getPackageManager().getPackageInfo(packageInfoName, 0);
			versionCode = packageInfo.versionCode;

			String phoneType = URLEncoder.encode(Build.MODEL, "utf-8");
			String versionName = URLEncoder.encode(GetUserInfo.getVersionName(remind.activity), "utf-8");
			String baseUrl = StoreAppUpdateRemind.buildUpdateUrl(remind);
			String deviceId = StoreAppUpdateRemind.readImei(remind, remind.activity);
			// The argument order must match the placeholders in the template returned by
			// buildUpdateUrl.
			String updateUrl = String.format(baseUrl, new Object[] { remind.prefsName,
			    deviceId, versionName, "Android", phoneType, Integer.valueOf(versionCode) });
			String updateJson = StoreAppUpdateRemind.fetchUpdateJson(remind, updateUrl);
			update = remind.parseUpdateJson(updateJson);
			if (update == null)
				return;
			
			// ut is in hours, so ut 24 subtracts 86,400,000 ms; the comparison below passes once
			// at least ut hours have passed since the saved time.
			long nextCheckTime = System.currentTimeMillis() - update.ut * 60 * 60 * 1000;
			long toNextCheckTime = nextCheckTime - StoreAppUpdateRemind.getLastUpdateTime(remind);
			if (remind.manualCheck || toNextCheckTime >= 0L) {
				Message message = new Message();
				message.obj = update;
				if (remind.updateListener != null) {
					message.what = 2;
				} else {
					message.what = 1;
				}
				remind.handler.sendMessage(message);
				// Manual checks leave the saved time untouched, so they do not push back the next
				// automatic prompt.
				if(!remind.manualCheck) {
					StoreAppUpdateRemind.saveUpdateTime(remind);
				}
			}
		} catch (Exception ex) {
			// Any failure, such as an unknown package or a failed fetch, ends the check with only
			// a log entry.
			ex.printStackTrace();
			L.e("StoreLog", "StoreAppUpdateRemind Exception msg is" + ex.getMessage());
		}
	}
}
