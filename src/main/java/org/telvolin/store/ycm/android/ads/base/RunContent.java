package org.telvolin.store.ycm.android.ads.base;

/**
 * The work an AdHandlerThread runs on its thread each time it is posted.
 */
public interface RunContent {
    /**
     * This does not run on the main thread; UI work must be handed to a main-thread handler.
     */
    public void run();
}
