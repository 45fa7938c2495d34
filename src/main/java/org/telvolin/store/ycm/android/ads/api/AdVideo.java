/*
 * Public video ad handle. The constructor creates an AdVideoController for the activity and ad
 * space and registers a VideoControllerForwarder. That forwarder looks up mVideoListener each time
 * an event arrives, so the listener may be set or replaced after construction. showVideo, start
 * and stop only delegate to the controller.
 */
package org.telvolin.store.ycm.android.ads.api;

import android.app.Activity;

import org.telvolin.store.ycm.android.ads.conListener.AdVideoControllerListener;
import org.telvolin.store.ycm.android.ads.controller.AdVideoController;

/**
 * 视频贴片广告对象
 */
public class AdVideo {
    /**
     * 视频广告控制器
     */
    private AdVideoController mController;

    /**
     * 监听器
     */
    AdVideoListener mVideoListener;

    /**
     * 构造函数
     *
     * @param activity
     * @param adSpaceId
     */
    public AdVideo(Activity activity, String adSpaceId) {
        mController = new AdVideoController(activity, adSpaceId);
        //初始化监听
        initListener();
    }

    /**
     * 事件监听初始化
     */
    private void initListener() {
        AdVideoControllerListener listener = new VideoControllerForwarder(
                this);
        mController.setAdVideoControllerListener(listener);
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setAdVideoListener(AdVideoListener listener) {
        // Stored, not copied into the forwarder; passing null makes later video events be dropped.
        mVideoListener = listener;
    }

    /**
     * 手动显示视频广告
     */
    public void showVideo() {
        mController.showVideo();
    }

    /**
     * 开始
     */
    public void start() {
        mController.start();
    }

    /**
     * 结束
     */
    public void stop() {
        mController.stop();
    }
}
