/*
 * Runnable that tears down a weakly held adapter: if the adapter is still reachable it gets finish
 * and then clearCache, and the reference is then cleared so a repeated run does nothing.
 */
package org.telvolin.store.itl;

import java.lang.ref.WeakReference;

import org.telvolin.store.adp.StoreAdapter;

final class InterstitialAdapterCleanupTask implements Runnable{

	InterstitialAdapterCleanupTask(StoreInterstitialCore AdsMogoInterstitialCore, WeakReference adapter) {
		this.adapterReference = adapter;
	}
	
	private WeakReference adapterReference;
	
	@Override
	public final void run() {
		if (adapterReference != null) {
			StoreAdapter storeAdapter = (StoreAdapter) adapterReference.get();
			if (storeAdapter != null) {
				storeAdapter.finish();
				storeAdapter.clearCache();
			}
			adapterReference.clear();
		}
	}
	
}
