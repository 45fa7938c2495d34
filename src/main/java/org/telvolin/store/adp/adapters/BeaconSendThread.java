/*
 * A thread that sends a GET through AXdXwXoApiAdapter.sendGet for the first count URLs, skipping
 * empty ones. count must not exceed urls.length, or the loop throws.
 */
package org.telvolin.store.adp.adapters;

import android.text.TextUtils;

final class BeaconSendThread extends Thread {
    private AXdXwXoApiAdapter adapter;
    private int count;
    private String[] urls;

    BeaconSendThread(AXdXwXoApiAdapter adapter, int count, String[] urls) {
        this.adapter = adapter;
        this.count = count;
        this.urls = urls;
    }

    public final void run() {
        for (int i = 0; i < this.count; i++) {
            if (!TextUtils.isEmpty(this.urls[i])) {
                AXdXwXoApiAdapter.sendGet(this.urls[i]);
            }
        }
    }
}
