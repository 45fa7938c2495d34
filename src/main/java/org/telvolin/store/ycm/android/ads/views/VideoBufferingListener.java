/*
 * Receives buffering progress for an AdVideoDialogPlayer's media player and takes no action on it.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.media.MediaPlayer;

final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {


    VideoBufferingListener(AdVideoDialogPlayer player){
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
    }
}
