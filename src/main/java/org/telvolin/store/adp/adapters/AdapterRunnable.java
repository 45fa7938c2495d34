/*
 * Posted to a Handler so that adapter.showBanner() runs on that handler's thread; RationResultTask
 * queues it after a response with status "0".
 */
package org.telvolin.store.adp.adapters;

final class AdapterRunnable implements Runnable {

	private AnMobAPIAdapter adapter;
	
	public AdapterRunnable(AnMobAPIAdapter out, AnMobAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		adapter.showBanner();
	}

}
