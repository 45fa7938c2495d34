/*
 * Delivers a finished async job's result, carried in the Message's obj field, to one AdAsyncWorker
 * listener, swallowing any exception the listener throws.
 */
package org.telvolin.store.ycm.android.ads.common;

import android.os.Handler;
import android.os.Message;

final class AsyncJobResultHandler implements Handler.Callback {
    private AdAsyncWorker.AsyncJobListener listener = null;
    
	AsyncJobResultHandler(AdAsyncWorker.AsyncJobListener listener) {
		this.listener = listener;
	}

	public final boolean handleMessage(Message msg) {
		try {
			listener.CallBack(msg.obj);
		} catch (Exception e) {
		}
		// Returning false lets the Handler still run its own handleMessage after this callback.
		return false;
	}
}
