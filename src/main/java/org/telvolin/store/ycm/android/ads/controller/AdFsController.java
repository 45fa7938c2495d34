/*
 * Drives an Fs ad shown in an FsDialog. initFs sets the refresh runnable and message handler, and
 * builds the track, action, launch and landing-page listeners. showFs builds the dialog from the
 * current material and data, attaches those listeners plus new load, touch and old-SDK listeners,
 * and shows it. Clicks go to the system browser or to StoreWebView, as the ad data chooses. stop
 * halts the dialog's timer and dismisses it before the base stop runs.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.ycm.android.ads.base.AdMaterial;
import org.telvolin.store.ycm.android.ads.conListener.AdFsControllerListener;
import org.telvolin.store.ycm.android.ads.conListener.AdFsLaunchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdFsTrackListener;
import org.telvolin.store.ycm.android.ads.listener.OnActionListener;
import org.telvolin.store.ycm.android.ads.listener.OnLandingPageListener;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.views.FsDialog;

public class AdFsController extends AdBaseController {

    AdFsControllerListener mControllerListener;
    /**
     * Passed to the dialog and read for isTrans, so it must be set before showFs or an in-app
     * click.
     */
    AdMaterial mAdMateriadl;
    /**
     * Recreated on each showFs; stop touches it only while it is showing.
     */
    FsDialog dialog;
    OnLandingPageListener onLandingPageListener;

    AdFsTrackListener mAdFsTrackListener;

    private AdFsLaunchListener mAdFsLaunchListener;

    private OnActionListener mOnActionListener;

    public AdFsController(Context context, String spaceId) {
        super(context, spaceId);
        initFs();
    }

    private void initFs() {
        mRunContent = new FsRefreshRunnable(this);
        mRunThread.setRunContent(mRunContent);
        mConHandler = new FsMessageHandler(this, (byte) 0);
        mAdFsTrackListener = new FsTrackListener(this);
        // Code 102 is passed to the action and landing-page listeners, where the banner controller
        // passes 101.
        mOnActionListener = new FsActionListener(this, 102);
        mAdFsLaunchListener = new FsLaunchListener(this);
        onLandingPageListener = new BaseLandingPageListener(this, 102);
    }

    final void onClickFs(String url) {
        // url must be non-null; an empty URL or a missing context makes the click a no-op.
        if (url.length() > 0 && mContext != null) {
            try {
                if (mData.isOpenSys()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    mContext.startActivity(intent);
                    if (mAdFsTrackListener != null) {
                        mAdFsTrackListener.onFsOpenLadingPage();
                    }
                } else {
                    Uri.parse(url);
                    // Static setters hand the listeners and the current ad to StoreWebView before
                    // the activity starts.
                    StoreWebView.setFsListener(mAdFsLaunchListener);
                    StoreWebView.setLandingPageListener(onLandingPageListener);
                    StoreWebView.setCurrentAd(mData);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString("browserurl", url);
                    bundle.putBoolean("istransparent", mAdMateriadl.isTrans());
                    if (mDownloadTrack != null) {
                        bundle.putString("downloadtrack", mDownloadTrack);
                    }
                    intent.putExtras(bundle);
                    intent.putExtra("isaXdXcXhXiXnXa", true);
                    intent.setClass(mContext, StoreWebView.class);
                    mContext.startActivity(intent);
                    if (mAdFsTrackListener != null) {
                        mAdFsTrackListener.onFsOpenLadingPage();
                    }
                }
            } catch (Exception e) {
                // Unlike the banner path, a failure here is only logged; the system browser is not
                // tried.
                LogUtil.addErrorLog("fs onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
            }
        }
    }

    public void setAdFsControllerListener(AdFsControllerListener lis) {
        this.mControllerListener = lis;
    }

    /**
     * show the full screen ad
     * 
     */
    public void showFs() {
        // FsDialog needs an Activity context; a finishing activity or any other context only logs
        // an error.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                LogUtil.addErrorLog("mcontext instanceof Activity is finishing");
            } else {
                dialog = new FsDialog(mContext, mAdMateriadl);
                // Rt is read as an integer countdown: "5" sets 5, "0" or a negative keeps the
                // dialog's default, and non-numbers only log.
                if (mData.getRt() != null) {
                    try {
                        int num = Integer.valueOf(mData.getRt());
                        if (num > 0) {
                            dialog.setTimeNumber(num);
                        }
                    } catch (NumberFormatException e) {
                        LogUtil.addErrorLog("fs 倒计时时间错误");
                    }
                }
                // setCancelable(false) keeps the back key from dismissing the dialog.
                dialog.setCancelable(false);
                dialog.setAdDownloadTrack(mDownloadTrack);
                // Passes on the requested orientation and size held by the base controller.
                dialog.setRequestOrientation(requestScreenOrientation, requestScreenWidth,
                        requestScreenHeight);
                dialog.setAdWebViewLoadedListener(new FsWebViewLoadListener(this));
                dialog.setAdOnTouchListener(new FsTouchListener(this));

                // The track and action listeners are shared from initFs, while the load, touch and
                // old-SDK listeners are new for each dialog.
                dialog.setAdTrackListener(mAdFsTrackListener);
                dialog.setOnActionListener(mOnActionListener);
                dialog.setAdWebOldSdkListener(new FsWebOldSdkListener(this));
                dialog.setAdFsLaunchListener(mAdFsLaunchListener);
                dialog.SetBrowserShareListener(onLandingPageListener);
                if (mData != null) {
                    dialog.setMdata(mData);
                }

                dialog.show();
            }
        } else {
            LogUtil.addErrorLog("context must instanceof Activity");
        }
    }

    /**
     * parse and resume have empty bodies, so calling either has no effect on this controller.
     */
    protected void parse() {
    }

    protected void resume() {

    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        LogUtil.addLog("fs stop");
        // Only a showing dialog is stopped and dismissed; one that is hidden or was never created
        // is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.stopTimer();
            dialog.dismiss();
        }
        super.stop();
    }

}
