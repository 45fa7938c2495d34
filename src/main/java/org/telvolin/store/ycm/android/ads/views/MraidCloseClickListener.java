package org.telvolin.store.ycm.android.ads.views;

import android.view.View;

/**
 * Close button click listener that closes the ad through the
 * mraidInterface.
 *
 */
final class MraidCloseClickListener implements View.OnClickListener {
    /**
     * mraidInterface is read from the handler at click time, not at construction.
     */
    private AdMessageHandler handler;

    MraidCloseClickListener(AdMessageHandler handler){
        this.handler = handler;
    }

    /**
     * Event for if the close button is clicked.
     */
    @Override
    public final void onClick(final View v) {
        handler.mraidInterface.close();
    }
}
