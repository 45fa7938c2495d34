/*
 * Callbacks that a banner controller's owner implements to hear about ad loading and clicks.
 */
package org.telvolin.store.ycm.android.ads.conListener;

/**
 * banner 回调接口
 */
public interface AdBannerControllerListener {

    void onBannerReceived();

    void onBannerFailedToReceiveAd();

    /**
     * 点击广告
     */
    @Deprecated
    void onClickBanner();

}
