/*
 * Receives the loaded server config and, only when it is non-null and asks for a test, starts a
 * speed-test job whose result goes to a SpeedTestResultListener.
 */
package org.telvolin.store.ycm.android.ads.common;

import android.content.Context;

final class ServerConfigListener implements AdAsyncWorker.AsyncJobListener {
    final Context context;

	ServerConfigListener(Context context) {
		this.context = context;
	}

	public final void CallBack(Object result) {
		if (result != null) {
			ConfigLoader.Config config = (ConfigLoader.Config) result;
			if (config.isDoTest()) {
				AdAsyncWorker.AsyncJob job = new SpeedTestJob(this, config);
				// This listener is kept in the chain so the later report step can reach its
				// context.
				AdAsyncWorker.AsyncJobListener listener = new SpeedTestResultListener(this, config);
				AdAsyncWorker.doAsyncJob(job, listener);
			}
		}
	}
}
