package org.telvolin.store.util;

/**
 * Callback invoked once the network becomes available.
 */
public interface ConfigLoader
{

    /**
     * Called from the ActivityLoader scheduler thread, not the main thread.
     */
    public abstract void onNetworkAvailable();
}
