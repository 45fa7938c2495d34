/*
 * Relays each AdBannerController event to the AdView's current mBannerListener and passes the view
 * itself as the argument. The field is read at every event, so a listener set or replaced later is
 * used from then on. When no listener is set, the event is dropped.
 */
package org.telvolin.store.ycm.android.ads.api;

import org.telvolin.store.ycm.android.ads.conListener.AdBannerControllerListener;

/**
 * Banner监听事件，转换内部控制器逻辑和外部通知
 *
 */

final class BannerControllerForwarder implements AdBannerControllerListener {

    /**
     * 关联的adview
     */
    private AdView view;

    BannerControllerForwarder(AdView view) {
        this.view = view;
    }

    /**
     * banner请求成功回调
     */
    @Override
    public final void onBannerReceived() {
        if (this.view.mBannerListener != null) {
            this.view.mBannerListener.onReceiveAd(view);
        }

    }

    /**
     * banner广告失败回调
     */
    @Override
    public final void onBannerFailedToReceiveAd() {
        if (this.view.mBannerListener != null) {
            this.view.mBannerListener.onFailedToReceiveAd(view);
        }

    }

    /**
     * banner点击回调
     */
    @Override
    @Deprecated
    public final void onClickBanner() {
        if (this.view.mBannerListener != null) {
            this.view.mBannerListener.onClickBanner(view);
        }

    }
}
