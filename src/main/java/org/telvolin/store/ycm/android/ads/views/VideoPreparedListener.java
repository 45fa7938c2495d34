/*
 * Starts an AdVideoDialogPlayer's video once its media is prepared and hides the player's
 * cacheView.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.media.MediaPlayer;
import android.view.View;

import org.telvolin.store.ycm.android.ads.util.LogUtil;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private AdVideoDialogPlayer player;
    VideoPreparedListener(AdVideoDialogPlayer player){
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        if(player.mediaPlayer != null){
//            获取宽高
            int videoWidth = player.mediaPlayer.getVideoWidth();
            int videoHeight = player.mediaPlayer.getVideoHeight();
            // A zero width or height means no video size is known, so playback does not start.
            if(videoHeight != 0 && videoWidth != 0){
                LogUtil.addLog("开始播放 mSeek = "+player.mSeek);
                mp.start();
                player.cacheView.setVisibility(View.GONE);
                // Seeks only after start, and only when a position was saved, as
                // PlayerSurfaceCallback does when the surface goes away.
                if(player.mSeek > 0)
                    mp.seekTo(player.mSeek);
            }
        }

    }
}
