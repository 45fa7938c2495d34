package org.telvolin.store.ycm.android.ads.api;

/**
 * 广告插屏接收回调监听接口
 *
 */
public interface AdInterstitialListener {

    /**
     * 判定参数说明：无
     * <p/>
     * 在插屏被成功拉取返回时调用
     *
     */
    public void onReceivedItstAd();

    /**
     * 判定参数说明：无
     * <p/>
     * 在插屏未被成功拉取返回时调用
     *
     */
    public void onFailedToReceiveItstAd();

    /**
     * 判定参数说明：无
     * <p/>
     * 在插屏被触发显示时调用
     *
     */
    public void onDisplayItst();

    /**
     * 判定参数说明：无
     * <p/>
     * 在插屏被点击时调用
     *
     */
    public void onClickItst();

    /**
     * 判定参数说明：无
     * <p/>
     * 在关闭插屏的时候调用
     *
     */
    public void onCloseItst();
}
