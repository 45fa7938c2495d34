/*
 * Sends one impression report for an ad whose detail has just been fetched, reaching the activity
 * and appId through the fetch task's flow.
 */
package org.telvolin.store.informationflow;

import org.telvolin.store.informationflow.util.ImpressionReporter;
import org.telvolin.store.informationflow.util.ReportKeyProvider;

/**
 * 广告详情获取成功后上报展现
 *
 */
final class AdInfoReportTask implements Runnable {

	private AdInfoFetchTask fetchTask;
	private String adid;

	AdInfoReportTask(AdInfoFetchTask fetchTask, String adid) {
		this.fetchTask = fetchTask;
		this.adid = adid;
	}

	@Override
	public final void run() {
		// The report key is read from the activity each time the task runs, and 48 is passed just
		// as the other report tasks pass it.
		new ImpressionReporter().sendImpression(fetchTask.flow.activity, fetchTask.flow.appId, adid, 48, 
				ReportKeyProvider.getReportKey(fetchTask.flow.activity));
	}
}
