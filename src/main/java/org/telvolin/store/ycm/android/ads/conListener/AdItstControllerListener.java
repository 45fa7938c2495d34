/*
 * Callbacks a host implements to follow an Itst ad through loading, load failure, display, click
 * and close.
 */
package org.telvolin.store.ycm.android.ads.conListener;

public interface AdItstControllerListener {

    /**
     * 插屏广告加载成功
     */
    void onReceivedItstAd();

    /**
     * 插屏广告加载失败
     */
    void onFailedToReceiveItstAd();

    /**
     * 插屏广告展示
     */
    void onDisplayItst();

    /**
     * 插屏广告关闭
     */
    void onCloseItst();

    /**
     * 点击广告
     */
    void onClickItst();

}
