/*
 * Calls showSdkAd on the adapter when posted to a handler, so it runs on that handler's thread.
 */
package org.telvolin.store.adp.adapters;

final class S2sFailRunnable implements Runnable {
	private StoreS2sAdapter adapter;

	S2sFailRunnable(StoreS2sAdapter adapter) {
		this.adapter = adapter;
	}

	public final void run() {
		adapter.showSdkAd();
	}
}
