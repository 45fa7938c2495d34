/*
 * Timer task that calls the core's static refresh-timeout handler each time it fires.
 */
package org.telvolin.store.controller;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {

    private StoreCore core;

    RefreshTimerTask(StoreCore core) {
        this.core = core;
    }

    @Override
    public final void run() {
        StoreCore.onRefreshTimeout(core);
    }
}
