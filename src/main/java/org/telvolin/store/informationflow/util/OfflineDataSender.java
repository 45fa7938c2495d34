package org.telvolin.store.informationflow.util;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Sends the native ads' reports that an earlier run could not send; those that arrive are
 * dropped from the store.
 */
public final class OfflineDataSender implements Runnable {
	private final Activity activity;
	private final String appId;

	public OfflineDataSender(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
	}

	@Override
	public void run() {
		SharedPreferences offline = activity.getSharedPreferences(ImpressionReporter.OFFLINE_PREFS + appId, 0);
		// Sending blocks, so run this on a worker thread. A report that gets 200 is removed at
		// once; the others stay for the next run.
		for (String url : offline.getAll().keySet()) {
			if (ImpressionReporter.send(url)) {
				offline.edit().remove(url).commit();
			}
		}
	}
}
