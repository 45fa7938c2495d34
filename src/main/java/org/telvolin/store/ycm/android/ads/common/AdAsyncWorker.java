package org.telvolin.store.ycm.android.ads.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a job on a thread of its own and hands its result to a listener on the main thread.
 */
public final class AdAsyncWorker {
	private AdAsyncWorker() {
	}

	/** Work done off the main thread; its result goes to the listener. */
	public interface AsyncJob {
		public Object run();
	}

	public interface AsyncJobListener {
		public void CallBack(Object result);
	}

	/** A null listener drops the result. */
	public static void doAsyncJob(final AsyncJob job, AsyncJobListener listener) {
		// The handler is bound to the main looper, so the listener runs on the main thread
		// whichever thread calls.
		final Handler handler = new Handler(Looper.getMainLooper(), new AsyncJobResultHandler(listener));
		new Thread(new Runnable() {
			public void run() {
				// If job.run throws, no message is sent and the listener is never called.
				handler.obtainMessage(0, job.run()).sendToTarget();
			}
		}).start();
	}
}
