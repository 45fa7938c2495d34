/*
 * Sends an impression report for an ad that already had its detail when getAd() chose it at
 * random.
 */
package org.telvolin.store.informationflow;

import org.telvolin.store.informationflow.util.ImpressionReporter;
import org.telvolin.store.informationflow.util.ReportKeyProvider;

/**
 * 上报展现
 *
 */
final class AdShowReportTask implements Runnable {
	
	private StoreInformationFlow flow;
	private String adid;
	
	AdShowReportTask(StoreInformationFlow flow, String adid) {
		this.flow = flow;
		this.adid = adid;
	}
	
	@Override
	public final void run() {
		new ImpressionReporter().sendImpression(flow.activity, flow.appId, adid, 48, 
				ReportKeyProvider.getReportKey(flow.activity));
	}
}
