/*
 * Times one full GET download of the config's test URL and returns the elapsed milliseconds as a
 * Long.
 */
package org.telvolin.store.ycm.android.ads.common;

import java.io.InputStream;

import org.telvolin.store.ycm.android.ads.util.HttpUtil;
import org.telvolin.store.ycm.android.ads.util.Utils;

final class SpeedTestJob implements AdAsyncWorker.AsyncJob {
    private ConfigLoader.Config config;

	SpeedTestJob(ServerConfigListener listener, ConfigLoader.Config config) {
		this.config = config;
	}

	public final Object run() {
		Long speed = null;
		long start = System.currentTimeMillis();
		InputStream is = null;
		try {
			is = HttpUtil.requestGet(config.getTestUrl());
			Utils.convertStreamToString(is);
		} catch (Exception e) {
			// Any request or read failure returns null, so SpeedTestResultListener skips the
			// report.
			return speed;
		} finally {
			Utils.closeStream(is);
		}
		// The finally block has already closed the stream, so the measured time includes closing
		// it.
		speed = System.currentTimeMillis() - start;
		return speed;
	}
}
