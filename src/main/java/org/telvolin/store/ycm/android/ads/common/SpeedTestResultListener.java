/*
 * Takes the speed-test time and, when it is non-null, starts a report job with no listener of its
 * own.
 */
package org.telvolin.store.ycm.android.ads.common;

final class SpeedTestResultListener implements AdAsyncWorker.AsyncJobListener {
    /**
     * Kept so SpeedReportJob can reach the context of the listener that started the test.
     */
    final ServerConfigListener parentListener;
    final ConfigLoader.Config config;
	
    SpeedTestResultListener(ServerConfigListener parentAsyncJobListener, ConfigLoader.Config config) {
		this.parentListener = parentAsyncJobListener;
		this.config = config;
	}

	public final void CallBack(Object result) {
		if (result != null) {
			// The result is the Long from SpeedTestJob, so its string form parses back unchanged,
			// e.g. 350 becomes 350L.
			long speed = Long.parseLong(result.toString());
			AdAsyncWorker.AsyncJob job = new SpeedReportJob(this, speed);
			AdAsyncWorker.AsyncJobListener listener = null;
			AdAsyncWorker.doAsyncJob(job, listener);
		}
	}
}
