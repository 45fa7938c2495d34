/*
 * Drives a banner ad. The constructor sets a refresh runner on the inherited run thread and
 * installs a banner message handler. It then creates an AdContentView, adds it to the host AdView,
 * and attaches track, load, touch, launch, old-SDK and landing-page listeners to that view. Clicks
 * open the target either in the system browser or in StoreWebView, and fall back to the system
 * browser on any failure. The refresh time and a set of inherited Parse flags decide whether
 * resume posts the next refresh; visibileParse and visibileResume toggle the hidden flag, and
 * resetData clears the flags and calls endblow on the view.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;

import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.ycm.android.ads.api.AdView;
import org.telvolin.store.ycm.android.ads.base.AdMaterial;
import org.telvolin.store.ycm.android.ads.conListener.AdBannerControllerListener;
import org.telvolin.store.ycm.android.ads.conListener.AdBannerLaunchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdBannerTrackListener;
import org.telvolin.store.ycm.android.ads.conListener.AdOnTouchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdWebViewLoadedListener;
import org.telvolin.store.ycm.android.ads.listener.AdWebOldSdkListener;
import org.telvolin.store.ycm.android.ads.listener.OnLandingPageListener;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.views.AdContentView;

/**
 * banner广告操作类
 * 
 * @see AdBaseController
 * 
 */

public class AdBannerController extends AdBaseController {

    /**
     * 最小的刷新频率
     */
    private final int minDelay = 20;

    private int aOrientation;

    /**
     * banner广告刷新率
     */
    int userRefreshTime = 0;
    /**
     * Built with code 101 in initBanner and handed to both the content view and StoreWebView.
     */
    OnLandingPageListener onLandingPageListener;

    /**
     * banner广告使用该容器作为广告展示载体，因此要将该对象添加到相应的位置才能展示广告
     * 
     * @see AdView
     */
    AdContentView mContentView;

    protected AdBannerTrackListener mAdBannerTrackListener;

    private AdWebViewLoadedListener mWebViewLoadedListener;

    Handler mBannerHandler;

    private AdOnTouchListener mOnTouchListener;

    private AdWebOldSdkListener mOldSdkListener;

    AdBannerLaunchListener mAdLaunchListener;

    /**
     * Read for isTrans when opening StoreWebView; if it is unset, that path throws and the click
     * falls back to the system browser.
     */
    AdMaterial mAdMateriadl;

    AdBannerControllerListener mControllerListener;

    private AdView mAdView;

    public AdBannerController(Context context, String spaceId, AdView adView) {
        // initBanner runs after super and reads base state set up there, such as mContext and
        // mRunThread.
        super(context, spaceId);
        this.mAdView = adView;
        initBanner();
    }

    /**
     * 初始化对象
     */
    private void initBanner() {
        mRunContent = new BannerRefreshRunner(this);
        mRunThread.setRunContent(mRunContent);
        mConHandler = new BannerHandler(this, (byte) 0);
        // A null AdView is accepted: the content view is still built and wired, but it is not
        // attached anywhere.
        if (mAdView != null) {
            mAdView.setGravity(Gravity.CENTER);
        }
        mContentView = new AdContentView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mAdView != null) {
            mAdView.addView(mContentView, params);
        }
        // Each listener is given this controller, so callbacks from the content view route back
        // here.
        mAdBannerTrackListener = new BannerTrackSender(this);
        mWebViewLoadedListener = new BannerWebViewLoadListener(this);
        mOnTouchListener = new BannerTouchHandler(this);
        mOldSdkListener = new BannerWebOldSdkListener(this);
        mAdLaunchListener = new BannerLaunchHandler(this);
        // Code 101 is passed to both the landing-page and action listeners, where the Fs
        // controller passes 102.
        onLandingPageListener = new BaseLandingPageListener(this, 101);
        mContentView.setAdTrackListener(mAdBannerTrackListener);
        mContentView.setAdWebViewLoadedListener(mWebViewLoadedListener);
        mContentView.setAdOnTouchListener(mOnTouchListener);
        mContentView.setOnActionListener(new EmptyActionListener(this, 101));
        mContentView.setAdLaunchListener(mAdLaunchListener);
        mContentView.setAdWebOldSdkListener(mOldSdkListener);
        mContentView.SetBrowserShareListener(onLandingPageListener);
        mBannerHandler = new SensorHandler(this);
    }

    /**
     * 处理点击事件
     * 
     * @param url
     */
    final void onClickBanner(String url) {
        // url must be non-null; an empty URL or a missing context makes the click a no-op.
        if (url.length() > 0 && mContext != null) {
            try {
                // The ad data's isOpenSys flag chooses the system browser; otherwise the in-app
                // StoreWebView is used.
                if (mData.isOpenSys()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    mContext.startActivity(intent);
                    if (mAdBannerTrackListener != null) {
                        mAdBannerTrackListener.onBannerOpenLandingPage();
                    }
                } else {
                    // StoreWebView receives its listeners and the current ad through static
                    // setters, so these must be set before the activity starts.
                    StoreWebView.setBannerListener(mAdLaunchListener);
                    StoreWebView.setLandingPageListener(onLandingPageListener);
                    StoreWebView.setCurrentAd(mData);
                    Intent intent = new Intent();
                    intent.putExtra("isaXdXcXhXiXnXa", true);
                    // NEW_TASK lets the activity start even when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString("browserurl", url);
                    bundle.putBoolean("istransparent", mAdMateriadl.isTrans());
                    // The download track extra is added only when one exists.
                    if (mDownloadTrack != null) {
                        bundle.putString("downloadtrack", mDownloadTrack);
                    }
                    intent.putExtras(bundle);
                    intent.setClass(mContext, StoreWebView.class);
                    mContext.startActivity(intent);
                    if (mAdBannerTrackListener != null) {
                        mAdBannerTrackListener.onBannerOpenLandingPage();
                    }
                }
            } catch (Exception e) {
                // Any failure, including a missing activity or unset material, retries with the
                // system browser; the landing-page callback fires only after an activity actually
                // starts.
                LogUtil.addErrorLog("banner onClick targetUrl is error or AdBrowserView is not in AdBrowserView");
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    mContext.startActivity(intent);
                    if (mAdBannerTrackListener != null) {
                        mAdBannerTrackListener.onBannerOpenLandingPage();
                    }
                } catch (Exception ex) {
                    LogUtil.addErrorLog("banner onClick targetUrl can not be opened");
                }
            }
        }
    }

    /**
     * 数据重置
     */
    final void resetData() {
        // Clearing every Parse flag lets the next resume schedule a refresh again.
        isLandingPageParse = false;
        isExpandParse = false;
        isResizeParse = false;
        isPalyVideoParse = false;
        isHiddenParse = false;
        if (mContentView != null) {
            mContentView.endblow();
        }
    }

    public void setAdBannerControllerListener(AdBannerControllerListener lis) {
        this.mControllerListener = lis;
    }

    public final void resume() {
        LogUtil.addLog(String.valueOf(userRefreshTime != -1) + String.valueOf(isLandingPageParse)
                + String.valueOf(isExpandParse) + String.valueOf(isPalyVideoParse)
                + String.valueOf(isResizeParse) + String.valueOf(isHiddenParse));
        // A refresh is posted only when refresh is enabled (not -1) and no Parse flag is set; for
        // example, after a landing page closes, its flag must be cleared before refresh restarts.
        if (userRefreshTime != -1 && !isLandingPageParse && !isExpandParse && !isResizeParse
                && !isPalyVideoParse && !isHiddenParse && mRunThread != null) {
            mRunThread.postRunable();
        }
    }

    /**
     * 设置banner广告刷新时间
     * 
     * @param refreshTime
     */
    public void setRefreshTime(int refreshTime) {
        userRefreshTime = refreshTime;
        // -1 disables refresh and is kept as is; any other value below 20 is raised to 20, so 5
        // and 0 both become 20 while 30 stays 30.
        if (userRefreshTime != -1 && userRefreshTime < minDelay) {
            userRefreshTime = minDelay;
        }
    }

    /**
     * 窗口隐藏
     * 
     */
    public final void visibileParse() {
        LogUtil.addLog("visibileParse");
        // While this flag is set, resume posts nothing.
        isHiddenParse = true;
    }

    /**
     * 窗口重新展示
     * 
     */
    public final void visibileResume() {
        LogUtil.addLog("visibileResume");
        isHiddenParse = false;
        // resume still checks the other flags, so a banner hidden during a landing page or expand
        // stays paused.
        resume();
    }

}
