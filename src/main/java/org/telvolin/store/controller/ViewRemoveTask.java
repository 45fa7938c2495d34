/*
 * Runnable that logs and removes one view from the core's layout. It does nothing when the layout
 * or the view is null.
 */
package org.telvolin.store.controller;

import android.view.ViewGroup;

import org.telvolin.store.util.L;

final class ViewRemoveTask implements java.lang.Runnable {

    private StoreCore core;

    private ViewGroup view;

    public ViewRemoveTask(StoreCore core, ViewGroup view) {
        super();
        this.core = core;
        this.view = view;
    }

    @Override
    public final void run() {
        // The layout is read from the core at run time, not at construction, so a layout cleared
        // in the meantime skips the removal.
        if (core.layout != null) {
            if (core.layout != null) {
                if (view != null) {
                    L.i("AdsMOGO SDK", "RemoveAdView>" + view);
                    core.layout.removeView(view);
                }
            }
        }
    }

}
