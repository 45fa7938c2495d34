package org.telvolin.store.ycm.android.ads.api;

/**
 * 广告Banner接收回调监听接口
 */
public interface AdBannerListener {

    /**
     * 判定参数说明：banner 对象
     * <p/>
     * 在广告被成功拉取返回时调用
     */
    public void onReceiveAd(AdView adView);

    /**
     * 判定参数说明：banner 对象
     * <p/>
     * 在广告没拉取到时调用
     */
    public void onFailedToReceiveAd(AdView adView);

    /**
     * 判定参数说明：banner 对象
     * <p/>
     * 已废弃
     * 在广告被点击时调用
     */
    @Deprecated
    public void onClickBanner(AdView adView);
}
