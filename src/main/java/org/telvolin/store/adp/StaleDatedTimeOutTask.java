/*
 * Timer task whose only job is to call the adapter's onStaleDatedTimeOut hook when it fires; each
 * adapter decides what expiry means.
 */
package org.telvolin.store.adp;

import java.util.TimerTask;

/**
 * 广告商到期的定时任务类
 *
 */
final class StaleDatedTimeOutTask extends TimerTask {

	private StoreAdapter adapter;
	
	StaleDatedTimeOutTask(StoreAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.onStaleDatedTimeOut();
	}
}
