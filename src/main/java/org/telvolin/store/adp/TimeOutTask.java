package org.telvolin.store.adp;

import java.util.TimerTask;

/**
 * Forwards a fired request timeout to the adapter, on the thread that runs the task.
 */
final class TimeOutTask extends TimerTask {

	private StoreAdapter adapter;
	
	TimeOutTask(StoreAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.requestTimeOut();
	}

}
