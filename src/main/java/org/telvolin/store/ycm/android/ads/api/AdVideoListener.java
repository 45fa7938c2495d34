package org.telvolin.store.ycm.android.ads.api;

/**
 * 视频广告接收回调监听接口
 */
public interface AdVideoListener {

    /**
     * 判定标准：无
     * <p/>
     * 在广告被成功拉取返回时调用
     */
    public void onReceiveVideoAd();

    /**
     * 判定标准：无
     * <p/>
     * 在广告没拉取到时调用
     */
    public void onFailedToReceiveVideoAd();

    /**
     * 判定标准：无
     * <p/>
     * 表示视频没有正常播放
     */
    public void onFailedToPlayVideoAd();


    /**
     * 判定标准：无
     * <p/>
     * 在视频被点击时调用
     */
    public void onClickVideo();

    /**
     * 判定标准：无
     * <p/>
     * 在视频播放时调用
     */
    public void onPlayVideoAd();

    /**
     * 判定标准：无
     * <p/>
     * 在视频播放完毕时调用
     */
    public void onFinishVideo();
}
