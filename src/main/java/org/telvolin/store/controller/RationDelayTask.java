/*
 * Timer task that, when it fires, clears the core's rotation start time and runs the rotation
 * callback for the index given at construction.
 */
package org.telvolin.store.controller;

import java.util.TimerTask;

import org.telvolin.store.util.L;

final class RationDelayTask extends TimerTask {

    private StoreCore core;

    private int rotateIndex = 0;

    public RationDelayTask(StoreCore core, int rotateIndex) {
        super();
        this.core = core;
        this.rotateIndex = rotateIndex;
    }

    @Override
    public final void run() {
        // Set to -1 before the callback, so code inside onRotateTimer already sees the cleared
        // value.
        core.rotateStartTime = -1L;
        // Exceptions are caught and logged, because one escaping a TimerTask would stop the
        // Timer's thread and cancel its later tasks.
        try {
            StoreCore.onRotateTimer(core, rotateIndex);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Core RotateTimerTask err:" + e);
        }
    }

}
