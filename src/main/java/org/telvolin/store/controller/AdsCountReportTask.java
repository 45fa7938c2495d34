/*
 * Runnable that sends one ad count report, built from the count and context captured at
 * construction, on whichever thread runs it.
 */
package org.telvolin.store.controller;

import android.content.Context;

import org.telvolin.store.controller.count.AdsCount;
import org.telvolin.store.controller.count.AdsCountReporter;

final class AdsCountReportTask implements java.lang.Runnable {

    private AdsCount adsCount;
    private Context context;

    public AdsCountReportTask(StoreCore core, AdsCount adsCount, Context context) {
        super();
        this.adsCount = adsCount;
        this.context = context;
    }

    @Override
    public final void run() {
        // A new reporter is made on each run, so no reporter state carries over between reports.
        new AdsCountReporter().countRIB(adsCount, context);
    }

}
