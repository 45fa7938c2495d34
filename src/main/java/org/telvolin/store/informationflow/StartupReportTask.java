/*
 * Sends the startup audience report for the given activity and appId on a thread that
 * StoreInformationFlow starts.
 */
package org.telvolin.store.informationflow;

import android.app.Activity;

import org.telvolin.store.audience.AudienceSender;

final class StartupReportTask implements Runnable {
	
	private Activity activity;
	  private String appId;
	
	public StartupReportTask(StoreInformationFlow flow, Activity activity, String appId) {
	    this.activity = activity;
	    this.appId = appId;
	}
	
	@Override
	public final void run() {
		// A new sender is built on every run, using only the activity and appId captured at
		// construction.
		new AudienceSender(activity, appId).send();
	}
}
