/*
 * Runnable that reports a click on one ration for a layout. It holds the layout only weakly, so a
 * queued report does not keep the layout alive.
 */
package org.telvolin.store.controller;

import java.lang.ref.WeakReference;

import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.controller.count.AdsCountReporter;
import org.telvolin.store.model.obj.Ration;

final class ClickReportTask implements java.lang.Runnable {

    private WeakReference layoutRef;

    private Ration ration;

    public ClickReportTask(StoreCore core, StoreLayout layout, Ration ration) {
        super();
        this.layoutRef = new WeakReference(layout);
        this.ration = ration;
    }

    @Override
    public final void run() {
        StoreLayout layout = (StoreLayout) layoutRef.get();
        // If the layout was collected before the task ran, the click is not reported.
        if (layout != null) {
            AdsCountReporter.countClick(layout, ration);
        }
    }

}
