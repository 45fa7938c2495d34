/*
 * Defers adapter.requestAd with the key of the ration captured at construction, to whichever
 * thread runs this Runnable.
 */
package org.telvolin.store.adp.adapters;

import org.telvolin.store.model.obj.Ration;

final class KeyLoadTask implements Runnable {
    private AXdXwXoApiAdapter adapter;
    private Ration ration;

    public KeyLoadTask(AXdXwXoApiAdapter adapter, Ration ration) {
        this.adapter = adapter;
        this.ration = ration;
    }

    public final void run() {
        adapter.requestAd(this.ration.key);
    }
}
