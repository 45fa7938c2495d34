/*
 * Sends an impression report for an ad that already had its detail when getAd(int) asked for it by
 * position.
 */
package org.telvolin.store.informationflow;

import org.telvolin.store.informationflow.util.ImpressionReporter;
import org.telvolin.store.informationflow.util.ReportKeyProvider;

/**
 * 按指定位置取广告时上报展现
 *
 */
final class AdShowReportOnDemandTask implements Runnable {
	
	private StoreInformationFlow flow;
	private String adid;
	
	AdShowReportOnDemandTask(StoreInformationFlow flow, String adid) {
		this.flow = flow;
		this.adid = adid;
	}
	
	@Override
	public final void run() {
		// Takes the activity and appId from the flow each time it runs, with the same arguments as
		// the other report tasks.
		new ImpressionReporter().sendImpression(flow.activity, flow.appId, adid, 48, 
				ReportKeyProvider.getReportKey(flow.activity));
	}
}
