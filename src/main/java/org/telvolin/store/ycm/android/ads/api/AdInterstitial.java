/*
 * Public interstitial ad handle. The constructor creates an AdItstController for the activity and
 * ad space and registers an InterstitialControllerForwarder. That forwarder reads mItstListener on
 * every event, so setAdInterstitialListener can be called at any time after construction.
 * showItst, start and stop are final and only delegate to the controller.
 */
package org.telvolin.store.ycm.android.ads.api;

import android.app.Activity;

import org.telvolin.store.ycm.android.ads.conListener.AdItstControllerListener;
import org.telvolin.store.ycm.android.ads.controller.AdItstController;

/**
 * 插屏广告对象
 */
public class AdInterstitial {
    /**
     * 插屏广告控制器
     */
    private AdItstController mController;

    /**
     * 监听器
     */
    AdInterstitialListener mItstListener;

    /**
     * 构造函数
     *
     * @param activity
     * @param adSpaceId
     */
    public AdInterstitial(Activity activity, String adSpaceId) {
        mController = new AdItstController(activity, adSpaceId);
        //初始化监听
        initListener();
    }

    /**
     * 事件监听初始化
     */
    private void initListener() {
        AdItstControllerListener listener = new InterstitialControllerForwarder(
                this);
        mController.setAdItstControllerListener(listener);
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setAdInterstitialListener(AdInterstitialListener listener) {
        // The forwarder reads this package-private field directly, so storing null makes later
        // interstitial events be dropped silently.
        mItstListener = listener;
    }

    /**
     * 手动显示插屏广告
     */
    public final void showItst() {
        mController.showItst();
    }

    /**
     * 开始
     */
    public final void start() {
        mController.start();
    }

    /**
     * 结束
     */
    public final void stop() {
        mController.stop();
    }
}
