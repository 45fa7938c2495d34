/*
 * Ties an AdVideoDialogPlayer's playback to the life of its drawing surface.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.view.SurfaceHolder;

final class PlayerSurfaceCallback implements SurfaceHolder.Callback {

    private AdVideoDialogPlayer player;

    PlayerSurfaceCallback(AdVideoDialogPlayer player){
        this.player = player;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Plays on a new surface only when a media player exists and is not already playing.
        if(player.mediaPlayer != null && !player.mediaPlayer.isPlaying()){
            player.play(holder);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if(player.mediaPlayer != null && player.mediaPlayer.isPlaying()){
            // The position is kept in mSeek so that VideoPreparedListener seeks back to it when
            // playback is prepared again.
            player.mSeek = player.mediaPlayer.getCurrentPosition();
            player.mediaPlayer.stop();
        }
    }
}
