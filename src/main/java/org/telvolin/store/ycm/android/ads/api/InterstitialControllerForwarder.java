/*
 * Relays interstitial controller events to the AdInterstitial's current AdInterstitialListener.
 * The field is read on every event, so a listener set after construction takes effect immediately.
 * With no listener, each event is dropped and nothing is queued.
 */
package org.telvolin.store.ycm.android.ads.api;

import org.telvolin.store.ycm.android.ads.conListener.AdItstControllerListener;

/**
 * 插屏监听事件，转换内部控制器逻辑和外部通知
 *
 */
final class InterstitialControllerForwarder implements
        AdItstControllerListener {

    /**
     * 关联插屏对象
     */
    private AdInterstitial interstitial;

    InterstitialControllerForwarder(AdInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    /**
     * Each callback here has the same name on both interfaces, so the mapping is one to one.
     */
    @Override
    public final void onClickItst() {
        if (this.interstitial.mItstListener != null) {
            this.interstitial.mItstListener.onClickItst();
        }
    }

    @Override
    public final void onCloseItst() {
        if (this.interstitial.mItstListener != null) {
            this.interstitial.mItstListener.onCloseItst();
        }
    }

    @Override
    public final void onDisplayItst() {
        if (this.interstitial.mItstListener != null) {
            this.interstitial.mItstListener.onDisplayItst();
        }
    }

    @Override
    public final void onFailedToReceiveItstAd() {
        if (this.interstitial.mItstListener != null) {
            this.interstitial.mItstListener.onFailedToReceiveItstAd();
        }
    }

    @Override
    public final void onReceivedItstAd() {
        if (this.interstitial.mItstListener != null) {
            this.interstitial.mItstListener.onReceivedItstAd();
        }
    }
}
