/*
 * LinearLayout that hosts a banner ad and ties an AdBannerController to the view's lifecycle. It
 * is built either in code, with the ad space id and the auto-start and log flags passed directly,
 * or from layout XML, where the same three values are read as attributes. Both routes end in init,
 * which creates the controller, wires a BannerControllerForwarder and optionally starts requests.
 * Window visibility changes pause and resume the controller and detaching stops it. Every public
 * control method does nothing while mController is null.
 */
package org.telvolin.store.ycm.android.ads.api;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.telvolin.store.ycm.android.ads.common.AdManager;
import org.telvolin.store.ycm.android.ads.conListener.AdBannerControllerListener;
import org.telvolin.store.ycm.android.ads.controller.AdBannerController;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

/**
 * 广告Banner对象，和普通LinearLayout使用方法一样 该对象使用时需要自己进行size位置的配置
 * <p/>
 */
public class AdView extends LinearLayout {

    /**
     * 广告传入控制器
     */
    private AdBannerController mController;

    /**
     * 广告传出监听器
     */
    AdBannerListener mBannerListener;

    /**
     * 初始状态
     */
    private int mOriginVisibility = GONE;

    public AdView(Activity context, String adSpaceId, boolean needAutoStart,
                  boolean debug) {
        super(context);

        // 初始化变量
        init(context, adSpaceId, needAutoStart, debug);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 解析控件属性
        loadAdAttributes(context, attrs);
    }

    /**
     * 初始化变量
     *
     * @param context
     * @param adSpaceId
     * @param needAutoStart
     * @param debug
     */
    private final void init(Context context, String adSpaceId,
                            boolean needAutoStart, boolean debug) {
        // The listener is wired after the controller is created and before start, so events raised
        // once requests begin already have a forwarder to reach.
        mController = new AdBannerController(context, adSpaceId, this);
        // 初始化监听
        initListener();
        // 设置日志
        AdManager.setLogMode(debug);

        // 自动开始
        if (needAutoStart) {
            start();
        }
    }

    /**
     * 事件监听初始化
     */
    private final void initListener() {
        AdBannerControllerListener listener = new BannerControllerForwarder(
                this);
        mController.setAdBannerControllerListener(listener);
    }

    /**
     * 解析读取adview 配置
     *
     * @param context
     * @param attrs
     */
    private final void loadAdAttributes(Context context, AttributeSet attrs) {
        // With no attributes, init is skipped and mController stays null, which leaves start, stop
        // and the setters inert.
        if (attrs != null) {
            // Attributes are looked up with no namespace. A missing adspace_id yields null, and a
            // missing autoStart or log defaults to false.
            init(context, attrs.getAttributeValue(null, "adspace_id"), attrs
                    .getAttributeBooleanValue(null, "autoStart", false),
                    attrs.getAttributeBooleanValue(null, "log", false));
        }
    }

    /**
     * 销毁容器时回调该函数
     */
    @Override
    protected void onDetachedFromWindow() {
        // Requests are stopped before the base detach handling runs.
        LogUtil.addLog("AdView stop");
        // 此函数在控件被销毁时调用
        this.stop();
        super.onDetachedFromWindow();
    }

    /**
     * 子窗口可见性变化时回调
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        /**
         * 窗口可见
         */
        if (visibility == View.VISIBLE) {
            // Resumes only when the view was visible at the last window hide. mOriginVisibility
            // starts as GONE, so a window shown before any hide does nothing. Example: hide the
            // window while the view is VISIBLE, then show it; the view returns to VISIBLE and the
            // controller resumes.
            if (mOriginVisibility == View.VISIBLE) {
                setVisibility(View.VISIBLE);
                resume();
            }

        } else if (visibility == View.GONE) {
            // A view that is already INVISIBLE or GONE has that state cached, so the next window
            // show will not resume it. A window change to INVISIBLE matches neither branch and
            // changes nothing.
            if (getVisibility() != View.VISIBLE) {
                mOriginVisibility = getVisibility();
            } else {
                //缓存上一次的状态
                mOriginVisibility = View.VISIBLE;
                setVisibility(View.INVISIBLE);
                parse();
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * 暂停，供跳转等主动调用
     */
    public void parse() {
        if (mController != null) {
            mController.visibileParse();
        }
    }

    /**
     * 恢复, 供返回等主动调用
     */
    public void resume() {
        if (mController != null) {
            mController.visibileResume();
        }
    }

    /**
     * 外部设置监听器
     *
     * @param listener
     */
    public void setAdBannerListener(AdBannerListener listener) {
        mBannerListener = listener;
    }

    /**
     * 设置广告请求参考大小
     *
     * @param adWidth
     * @param adHeight
     */
    public void setAdReferenceSize(int adWidth, int adHeight) {
        // Both sizes must be positive, so a call such as (320, 0) is ignored.
        if (adWidth > 0 && adHeight > 0 && mController != null) {
            mController.setAdReferenceSize(adWidth, adHeight);
        }
    }

    /**
     * 设置广告刷新时间
     *
     * @param second
     */
    public void setAdRefreshTime(int second) {
        if (mController != null) {
            mController.setRefreshTime(second);
        }
    }

    /**
     * 开始广告请求
     */
    public void start() {
        if (mController != null)
            mController.start();
    }

    /**
     * 停止广告请求
     */
    public void stop() {
        if (mController != null)
            mController.stop();
    }

}
