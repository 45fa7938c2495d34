/*
 * Relays full-screen controller events to the AdFullScreen's current AdFsListener. Each callback
 * checks mFsListener for null at call time and forwards to the matching listener method, so events
 * that arrive before a listener is set are lost rather than queued. Two controller events are
 * renamed on the way: the receive success and receive failure events.
 */
package org.telvolin.store.ycm.android.ads.api;

import org.telvolin.store.ycm.android.ads.conListener.AdFsControllerListener;

/**
 * 全屏监听事件，转换内部控制器逻辑和外部通知
 *
 */
final class FsControllerForwarder implements AdFsControllerListener {

    /**
     * Held only for its package-private mFsListener, which is read fresh on every event rather
     * than cached here.
     */
    private AdFullScreen fullScreen;

    FsControllerForwarder(AdFullScreen fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 全屏广告点击时回调
     */
    @Override
    public final void onClickFullScreenAd() {
        if (this.fullScreen.mFsListener != null) {
            this.fullScreen.mFsListener.onClickFullScreenAd();
        }
    }

    /**
     * 全屏广告显示时回调
     */
    @Override
    public final void onDisplayFullScreenAd() {
        if (this.fullScreen.mFsListener != null) {
            this.fullScreen.mFsListener.onDisplayFullScreenAd();
        }
    }

    /**
     * 全屏广告结束落地页回调
     */
    @Override
    public final void onEndFullScreenLandpage() {
        if (this.fullScreen.mFsListener != null) {
            this.fullScreen.mFsListener.onEndFullScreenLandpage();
        }
    }

    /**
     * 全屏广告结束回调
     */
    @Override
    public final void onFinishFullScreenAd() {
        if (this.fullScreen.mFsListener != null) {
            this.fullScreen.mFsListener.onFinishFullScreenAd();
        }
    }

    /**
     * 全屏广告请求失败回调
     */
    @Override
    public final void onFsFailedToReceiveAd() {
        // The controller's failure event maps to onFailedToReceiveFullScreenAd, a listener method
        // with a different name.
        if (this.fullScreen.mFsListener != null) {
            this.fullScreen.mFsListener.onFailedToReceiveFullScreenAd();
        }
    }

    /**
     * 全屏广告请求成功回调
     */
    @Override
    public final void onFsReceived() {
        // The controller's success event onFsReceived maps to onReceiveFullScreenAd.
        if (this.fullScreen.mFsListener != null) {
            this.fullScreen.mFsListener.onReceiveFullScreenAd();
        }
    }

    /**
     * 全屏广告开始落地页回调
     */
    @Override
    public final void onStartFullScreenLandPage() {
        if (this.fullScreen.mFsListener != null) {
            this.fullScreen.mFsListener.onStartFullScreenLandPage();
        }
    }
}
