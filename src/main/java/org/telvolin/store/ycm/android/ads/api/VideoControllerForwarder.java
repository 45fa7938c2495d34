/*
 * Relays video controller events to the AdVideo's current AdVideoListener. mVideoListener is read
 * and null-checked on every event, so events that arrive before a listener is set are lost. Most
 * callbacks keep the same name, but the two receive results are renamed on the way out.
 */
package org.telvolin.store.ycm.android.ads.api;

import org.telvolin.store.ycm.android.ads.conListener.AdVideoControllerListener;

/**
 * 视频贴片广告监听事件，转换内部控制器逻辑和外部通知
 *
 */
final class VideoControllerForwarder implements AdVideoControllerListener {

    /**
     * 关联视频对象
     */
    private AdVideo video;

    VideoControllerForwarder(AdVideo video) {
        this.video = video;
    }


    /**
     * 贴片广告失败回调
     */
    @Override
    public final void onFailedToPlayVideoAd() {

        if (this.video.mVideoListener != null) {
            this.video.mVideoListener.onFailedToPlayVideoAd();
        }

    }

    /**
     * 贴片广告播放完毕回调
     */
    @Override
    public final void onFinishVideo() {
        if (this.video.mVideoListener != null) {
            this.video.mVideoListener.onFinishVideo();
        }
    }


    /**
     * 贴片广告播放时回调
     */
    @Override
    public final void onPlayVideoAd() {
        if (this.video.mVideoListener != null) {
            this.video.mVideoListener.onPlayVideoAd();
        }

    }


    /**
     * 贴片广告接收失败回调
     */
    @Override
    public final void onVideoFailedToReceiveAd() {

        // A receive failure maps to onFailedToReceiveVideoAd, while a playback failure goes to
        // onFailedToPlayVideoAd instead.
        if (this.video.mVideoListener != null) {
            this.video.mVideoListener.onFailedToReceiveVideoAd();
        }

    }

    /**
     * 贴片广告接收成功回调
     */
    @Override
    public final void onVideoReceived() {

        // onVideoReceived maps to onReceiveVideoAd.
        if (this.video.mVideoListener != null) {
            this.video.mVideoListener.onReceiveVideoAd();
        }

    }

    /**
     * 贴片广告点击回调
     */
    @Override
    public final void onClickVideo() {
        if (this.video.mVideoListener != null) {
            this.video.mVideoListener.onClickVideo();
        }
    }
}
