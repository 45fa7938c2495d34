/*
 * Carries fetched ad HTML to a Handler, so loadHtml runs on that handler's thread rather than the
 * fetch thread.
 */
package org.telvolin.store.adp.adapters;

final class AdfonicResultTask implements Runnable {
    private AXdXfXoXnXiXcAdapter adapter;
    private String html;

    public AdfonicResultTask(AXdXfXoXnXiXcAdapter adapter, String html) {
        this.adapter = adapter;
        this.html = html;
    }

    public final void run() {
        this.adapter.loadHtml(this.html);
    }
}
