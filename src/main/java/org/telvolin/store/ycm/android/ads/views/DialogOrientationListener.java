/*
 * Watches device rotation for an AdVideoDialogPlayer and tells it when the configuration
 * orientation changes.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.content.Context;
import android.view.OrientationEventListener;

final class DialogOrientationListener extends OrientationEventListener {
    private AdVideoDialogPlayer player;

    DialogOrientationListener(AdVideoDialogPlayer player,Context context) {
        super(context);
        this.player = player;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        int current = player.mContext.getResources().getConfiguration().orientation;
        // The sensor fires on every small angle change, so only a change in the configured
        // orientation is passed on, and lastOrientation holds the value to compare against.
        if (current != player.lastOrientation) {
            synchronized (this) {
                player.lastOrientation = current;
                player.onOrientationChange(current);
            }
        }
    }
}
