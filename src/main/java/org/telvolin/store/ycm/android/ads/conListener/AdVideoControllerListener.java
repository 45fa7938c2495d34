/*
 * Callbacks a host implements for a video ad's loading, click, playback, play failure and finish.
 */
package org.telvolin.store.ycm.android.ads.conListener;

public interface AdVideoControllerListener {

    void onVideoReceived();

    void onVideoFailedToReceiveAd();

    void onClickVideo();

    void onPlayVideoAd();

    void onFailedToPlayVideoAd();

    void onFinishVideo();
}
