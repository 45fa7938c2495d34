/*
 * Drives an interstitial ad. The constructor installs a refresh runnable on the shared run thread,
 * a message handler, a tracking listener and a landing-page listener, each bound back to this
 * controller. showItst builds an ItstDialog around the current material and attaches helper
 * listeners that call back into this controller. A click goes through onClickItst, which opens the
 * target URL in the system viewer or in StoreWebView and then reports the landing-page open. The
 * package-private helpers reach the fields mAdMateriadl, mData, mDownloadTrack and beginShowTime
 * directly.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.ycm.android.ads.base.AdMaterial;
import org.telvolin.store.ycm.android.ads.conListener.AdItstControllerListener;
import org.telvolin.store.ycm.android.ads.conListener.AdItstTrackListener;
import org.telvolin.store.ycm.android.ads.listener.OnLandingPageListener;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.views.ItstDialog;

public class AdItstController extends AdBaseController {
	
    /**
     * onClickItst reads isTrans() from this field without a null check. If it is null on the
     * StoreWebView branch, the exception is caught and the click falls back to the system viewer.
     */
    AdMaterial mAdMateriadl; // ad content

	/**
	 * Replaced by a new ItstDialog on each successful showItst call; it stays null until the first
	 * one.
	 */
	ItstDialog dialog;

	/**
	 * Created once in initItst with 103. It is shared by the StoreWebView path and the dialog's
	 * share hook.
	 */
	OnLandingPageListener onLandingPageListener;

	AdItstControllerListener mControllerListener;

	protected AdItstTrackListener mAdItstTrackListener;

	public AdItstController(Context context, String adId) {
		super(context, adId);
		initItst();
	}

	/**
	 * Runs from the constructor after super(...), because it calls setRunContent on mRunThread
	 * from the base controller.
	 */
	private void initItst() {
		mRunContent = new ItstRefreshRunnable(this);
		mRunThread.setRunContent(mRunContent);

		mConHandler = new ItstMessageHandler(this, (byte) 0);

		mAdItstTrackListener = new ItstTrackListener(this);

		onLandingPageListener = new BaseLandingPageListener(this, 103);
	}

	/**
	 * When ad was clicked
	 */
	final void onClickItst(String targetUrl) {
		// An empty URL or a missing context makes the click do nothing. A null URL throws here,
		// outside the try.
		if (targetUrl.length() > 0 && mContext != null) {
			try {
				// isOpenSys chooses between the system ACTION_VIEW intent and the in-app
				// StoreWebView.
				if (mData.isOpenSys()) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(targetUrl));
					mContext.startActivity(intent);
					if (mAdItstTrackListener != null) {
						mAdItstTrackListener.onItstOpenLandingPage();
					}
				} else {
					// StoreWebView receives its listener and ad through static setters, so they
					// are set before startActivity. A later click overwrites them.
					StoreWebView.setLandingPageListener(onLandingPageListener);
					StoreWebView.setCurrentAd(mData);
					Uri.parse(targetUrl);
					Intent intent = new Intent();
					intent.putExtra("isaXdXcXhXiXnXa", true);
					// NEW_TASK lets startActivity succeed even when mContext is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					Bundle bundle = new Bundle();
					bundle.putString("browserurl", targetUrl);
					bundle.putBoolean("istransparent", mAdMateriadl.isTrans());

					// The downloadtrack key is added only when a track exists, so StoreWebView
					// sees the key either absent or non-null.
					if (mDownloadTrack != null) {
						bundle.putString("downloadtrack", mDownloadTrack);
					}

					intent.putExtras(bundle);
					intent.setClass(mContext, StoreWebView.class);
					mContext.startActivity(intent);
					if (mAdItstTrackListener != null) {
						mAdItstTrackListener.onItstOpenLandingPage();
					}
				}

			} catch (Exception e) {
				// Any failure above, such as a null mData or no StoreWebView activity, falls back
				// to the system viewer. The open is reported only if that fallback starts.
				LogUtil.addErrorLog("itst onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
				
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(targetUrl));
				try {
					mContext.startActivity(intent);
				} catch (Exception ex) {
					LogUtil.addErrorLog("itst onClick no activity can open targetUrl");
					return;
				}
				
				if (mAdItstTrackListener != null) {
					mAdItstTrackListener.onItstOpenLandingPage();
				}
			}
		}
	}

	private void resetData() {
        mData = null;
    }

	public void setAdItstControllerListener(
			AdItstControllerListener listener) {
		mControllerListener = listener;
	}

	public void showItst() {
		
			// Only an Activity context that is not finishing may host the dialog. Otherwise the
			// show is logged and dropped with no listener callback.
			if (mContext instanceof Activity ) {
				Activity activity=(Activity)mContext;
				if(activity.isFinishing()){
					LogUtil.addErrorLog("context instanceof Activity is finishing");
					return ;
				}
				dialog = new ItstDialog(mContext, mAdMateriadl);
				dialog.setAdDownloadTrack(mDownloadTrack);
				dialog.setRequestOrientation(requestScreenOrientation,requestScreenWidth  ,requestScreenHeight );
				dialog.setAdTrackListener(mAdItstTrackListener);
				// The dialog's action, touch, load-finished, old-SDK and launch callbacks each go
				// to a small helper bound to this controller.
				dialog.setOnActionListener(new ItstActionListener(this,103));
				dialog.setAdOnTouchListener(new ItstTouchListener(this));
				dialog.setAdWebViewLoadedListener(new ItstLoadedHandler(this));
				dialog.setAdWebOldSdkListener(new ItstWebSdkBridge(this));
				dialog.setAdItstLaunchListener(new ItstLaunchListener(this));
				dialog.SetBrowserShareListener(onLandingPageListener);
			
				// mData is handed over only when present.
				if (mData != null)
					dialog.setMdata(mData);

				dialog.show();
			} else {
				LogUtil.addErrorLog("context must instanceof Activity");
			}
		
	}

}
