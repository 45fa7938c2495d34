/*
 * Calls loadAdView on the adapter when run. The byte argument only picks this constructor.
 */
package org.telvolin.store.adp.adapters;

final class S2sTimeoutRunnable implements Runnable {
	private StoreS2sAdapter adapter;

	private S2sTimeoutRunnable(StoreS2sAdapter adapter) {
		this.adapter = adapter;
	}

	S2sTimeoutRunnable(StoreS2sAdapter adapter, byte b) {
		this(adapter);
	}

	public final void run() {
		adapter.loadAdView();
	}
}
