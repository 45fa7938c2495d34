/*
 * Hands a fetched string to the adapter's handleContent on the thread that runs this task.
 */
package org.telvolin.store.adp.adapters;

final class AppStringTask implements Runnable {
    private AXdXuXuAdapter adapter;
    private String content;

    public AppStringTask(AXdXuXuAdapter adapter, String content) {
        this.adapter = adapter;
        this.content = content;
    }

    public final void run() {
        adapter.handleContent(this.content);
    }
}
