/*
 * Finishes the adapter held by a weak reference, clears its cache, and then clears the reference.
 * The core argument is not kept.
 */
package org.telvolin.store.adp.adapters;

import java.lang.ref.WeakReference;

import org.telvolin.store.adp.StoreAdapter;

final class S2sCleanupRunnable implements Runnable {
	private WeakReference adapterRef;

	 S2sCleanupRunnable(S2sAdapterCore core,
			WeakReference reference) {
		this.adapterRef = reference;
	}

	public final void run() {
		if (this.adapterRef != null) {
			StoreAdapter adapter = (StoreAdapter) adapterRef.get();
			
			// If the adapter was already collected, only the reference is cleared.
			if (adapter != null) {
				adapter.finish();
				adapter.clearCache();
			}
			
			this.adapterRef.clear();
		}
	}
}
