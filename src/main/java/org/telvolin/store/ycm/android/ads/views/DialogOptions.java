package org.telvolin.store.ycm.android.ads.views;

// Options for displaying an expanded dialog
public class DialogOptions {
    /**
     * Null means unset; each option then falls back to a default.
     */
    Integer backgroundColor = null;
    Integer height = null;
    Integer width = null;
    Boolean customClose = null;
    Boolean noClose = null;
    Runnable dismissRunnable = null;
}
