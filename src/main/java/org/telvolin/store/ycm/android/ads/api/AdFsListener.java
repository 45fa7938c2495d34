package org.telvolin.store.ycm.android.ads.api;

/**
 * 广告FullScreen接收回调监听接口
 */
public interface AdFsListener {
    /**
     * 判定参数说明：无
     * 在全屏广告被拉取返回时调用
     */
    public void onReceiveFullScreenAd();

    /**
     * 判定参数说明：无
     * <p/>
     * 在全屏广告没拉取到时调用
     */
    public void onFailedToReceiveFullScreenAd();

    /**
     * 判定参数说明：无
     * <p/>
     * 在全屏广告被点击时调用
     */
    public void onClickFullScreenAd();

    /**
     * 判定参数说明：无
     * <p/>
     * 在全屏广告显示时调用
     */
    public void onDisplayFullScreenAd();


    /**
     * 判定参数说明：无
     * <p/>
     * 在全屏广告到达落地页时调用
     */
    public void onStartFullScreenLandPage();

    /**
     * 判定参数说明：无
     * <p/>
     * 在全屏广告退出落地页时调用
     */
    public void onEndFullScreenLandpage();


    /**
     * 判定参数说明：无
     * <p/>
     * 在全屏关闭时调用
     */
    public void onFinishFullScreenAd();
}
