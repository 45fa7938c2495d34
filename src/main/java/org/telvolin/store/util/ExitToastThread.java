package org.telvolin.store.util;

import android.os.Looper;
import android.widget.Toast;

/**
 * The Class ExitToastThread.
 */
final class ExitToastThread extends Thread {
	
	/** The crash handler. */
	private CrashReporter crashHandler;
	
	/**
	 * Instantiates a new exit toast thread.
	 *
	 * @param handler the handler
	 */
	ExitToastThread(CrashReporter handler) {
		crashHandler = handler;
	}
	
	/* 
	 * Send Toast information
	 */
	public final void run() {
		// A Toast needs a Looper on this thread; loop() never returns, so the thread lives until
		// the process is killed.
		Looper.prepare();
		Toast.makeText(crashHandler.context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
    
}
