/*
 * Runnable that passes one chosen ration to the core, which builds and requests the matching
 * adapter on whichever thread runs the task.
 */
package org.telvolin.store.controller;

import org.telvolin.store.model.obj.Ration;

final class RationRequestTask implements java.lang.Runnable {

    private StoreCore core;

    private Ration ration;

    public RationRequestTask(StoreCore core, Ration ration) {
        super();
        this.core = core;
        this.ration = ration;
    }

    @Override
    public final void run() {
        core.buildAndRequestAdapter(ration);
    }

}
