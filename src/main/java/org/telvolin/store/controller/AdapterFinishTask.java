/*
 * Runnable that calls finish and then clearCache on a store adapter held only through a weak
 * reference, and skips both calls if the adapter has already been collected.
 */
package org.telvolin.store.controller;

import java.lang.ref.WeakReference;

import org.telvolin.store.adp.StoreAdapter;

final class AdapterFinishTask implements java.lang.Runnable {

    private WeakReference adapterRef;

    public AdapterFinishTask(StoreCore core, WeakReference weakr) {
        super();
        this.adapterRef = weakr;
    }

    @Override
    public final void run() {
        if (adapterRef != null) {
            StoreAdapter adapter = (StoreAdapter) adapterRef.get();
            if (adapter != null) {
                adapter.finish();
                adapter.clearCache();
            }
            // The reference is cleared and dropped even when the adapter is gone, so running the
            // task again does nothing.
            adapterRef.clear();
            adapterRef = null;
        }
    }

}
