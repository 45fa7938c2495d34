/*
 * Mutable bundle of request settings: the ad request URL, the tracking URL, a pk value, and the
 * version and URL of an MRAID JavaScript file. All of these are given to the constructor and can
 * be changed through setters. Unlike AdEntity and AdMaterial, this class is not Serializable.
 */
package org.telvolin.store.ycm.android.ads.base;

/**
 * 广告请求参数以及相关控制参数定义类
 */
public class AdInitData {
    /**
     * 广告请求地址
     */
    private String requestUrl;
    /**
     * 统计地址
     */
    private String trackUrl;
    /**
     * api参数
     */
    private String pk;
    /**
     * mraid js 文件版本号
     */
    private String mRraidV;
    /**
     * mraid js 文件地址
     */
    private String mRraidUrl;
    /**
     * 是否需要重置
     */
    private boolean needReset = false;

    /**
     * needReset is not a constructor argument. It stays false until setNeedReset is called.
     */
    public AdInitData(String requestUrl, String trackUrl, String pk, String mRraidV, String mRraidUrl) {
        this.requestUrl = requestUrl;
        this.trackUrl = trackUrl;
        this.pk = pk;
        this.mRraidV = mRraidV;
        this.mRraidUrl = mRraidUrl;
    }

    public String getPk() {
        return pk;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public String getmRraidUrl() {
        return mRraidUrl;
    }

    public String getmRraidV() {
        return mRraidV;
    }

    public boolean isNeedReset() {
        return needReset;
    }

    public void setNeedReset(boolean needReset) {
        this.needReset = needReset;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public void setmRraidUrl(String mRraidUrl) {
        this.mRraidUrl = mRraidUrl;
    }

    public void setmRraidV(String mRraidV) {
        this.mRraidV = mRraidV;
    }
}
