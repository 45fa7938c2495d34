/*
 * Handles a playback error by logging it and dismissing the AdVideoDialogPlayer.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.media.MediaPlayer;

import org.telvolin.store.ycm.android.ads.util.LogUtil;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {

    private AdVideoDialogPlayer player;

    VideoErrorListener(AdVideoDialogPlayer player){
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.addLog("AdVideoDialogPlayer onError");
        player.dismiss();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
