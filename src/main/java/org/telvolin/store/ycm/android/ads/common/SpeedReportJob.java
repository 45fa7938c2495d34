/*
 * Async job that reports a measured speed-test time, using the context held by the originating
 * ServerConfigListener and the same config; its result is always null.
 */
package org.telvolin.store.ycm.android.ads.common;

final class SpeedReportJob implements AdAsyncWorker.AsyncJob {
    private SpeedTestResultListener parentListener;
    private long speed;
	
    SpeedReportJob(SpeedTestResultListener parentAsyncJobListener, long speed) {
		this.parentListener = parentAsyncJobListener;
		this.speed = speed;
	}

	public final Object run() {
		SpeedTester.sendSpeedTestReport(parentListener.parentListener.context, speed, parentListener.config);
		return null;
	}
}
