/*
 * Logs the end of playback and dismisses the AdVideoDialogPlayer, so the dialog closes as soon as
 * the video finishes.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.media.MediaPlayer;

import org.telvolin.store.ycm.android.ads.util.LogUtil;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private AdVideoDialogPlayer player;

    VideoCompletionListener(AdVideoDialogPlayer player){
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        LogUtil.addLog("onCompletion");
        player.dismiss();
    }
}
