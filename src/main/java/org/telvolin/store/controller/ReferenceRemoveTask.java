/*
 * Posts an AdapterFinishTask for a weakly held adapter to the layout's handler, so the adapter is
 * finished on that handler's thread.
 */
package org.telvolin.store.controller;

import java.lang.ref.WeakReference;

final class ReferenceRemoveTask implements java.lang.Runnable {

    private StoreCore core;

    private WeakReference reference;

    ReferenceRemoveTask(StoreCore core, WeakReference reference) {
        super();
        this.core = core;
        this.reference = reference;
    }

    @Override
    public final void run() {
        if (reference != null) {
            // With no layout there is no handler, so the adapter is left unfinished.
            if (core.layout != null) {
                core.layout.handler.post(new AdapterFinishTask(core, reference));
            }
        }
    }

}
