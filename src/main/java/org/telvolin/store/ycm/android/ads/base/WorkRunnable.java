package org.telvolin.store.ycm.android.ads.base;

/**
 * Runs the AdHandlerThread's current content; nothing while none is set.
 */
final class WorkRunnable implements Runnable {
    private AdHandlerThread thread;

    WorkRunnable(AdHandlerThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        // The content is read once into a local, so a change made meanwhile cannot null it between
        // the check and the call.
        RunContent content = thread.runContent;
        if (content != null) {
            content.run();
        }
    }
}
