/*
 * Async job whose result is the server configuration that a fresh ConfigLoader loads for the
 * stored context.
 */
package org.telvolin.store.ycm.android.ads.common;

import android.content.Context;

final class ServerConfigJob implements AdAsyncWorker.AsyncJob {
    private Context context;
    
	ServerConfigJob(Context context) {
		this.context = context;
	}

	public final Object run() {
		return new ConfigLoader().loadServerConfig(context);
	}
}
