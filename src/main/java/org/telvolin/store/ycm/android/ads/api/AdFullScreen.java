/*
 * Wraps a full-screen ad controller behind a small public API. The constructor builds an
 * AdFsController for the given activity and ad space. It then registers an FsControllerForwarder,
 * which relays controller events to whatever AdFsListener is stored in mFsListener at that moment.
 * showFs, start and stop only delegate to the controller.
 */
package org.telvolin.store.ycm.android.ads.api;

import android.app.Activity;

import org.telvolin.store.ycm.android.ads.conListener.AdFsControllerListener;
import org.telvolin.store.ycm.android.ads.controller.AdFsController;

/**
 * 全屏对象
 */
public class AdFullScreen {
    /**
     * 全屏服务
     */
    private AdFsController mController;

    /**
     * 监听器
     */
    AdFsListener mFsListener;

    /**
     * 构造函数
     *
     * @param activity
     * @param adSpaceId
     */
    public AdFullScreen(Activity activity, String adSpaceId) {
        // The controller must exist before initListener runs, because that method registers the
        // forwarder on it.
        mController = new AdFsController(activity, adSpaceId);
        // 初始化监听
        initListener();
    }

    /**
     * 事件监听初始化
     */
    private void initListener() {
        AdFsControllerListener listener = new FsControllerForwarder(
                this);
        mController.setAdFsControllerListener(listener);
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setAdFsListener(AdFsListener listener) {
        mFsListener = listener;
    }

    /**
     * 手动显示全屏广告
     */
    public void showFs() {
        mController.showFs();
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
