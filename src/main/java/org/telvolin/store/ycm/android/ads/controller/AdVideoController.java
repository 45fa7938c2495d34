/*
 * Drives a full-screen video ad. Construction installs a refresh runner, a handler that stores
 * accepted material, a tracking sender and a launch listener, each bound to this controller.
 * showVideo opens a non-cancelable VideoDialog and records beginShowTime, which touch handling
 * subtracts to get dts. A touch leads to onClickVideo, which opens the click URL in the system
 * viewer or in StoreWebView and reports the landing-page open. stop dismisses a showing dialog
 * before the base controller stops.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.ycm.android.ads.base.AdMaterial;
import org.telvolin.store.ycm.android.ads.conListener.AdVideoControllerListener;
import org.telvolin.store.ycm.android.ads.conListener.AdVideoLaunchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdVideoTrackListener;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.views.VideoDialog;

public class AdVideoController extends AdBaseController {

	/**
	 * VideoHandler sets this only for a prvd ad with a non-empty path. showVideo and onClickVideo
	 * read it.
	 */
	AdMaterial mAdMateriadl; // ad content

	VideoDialog dialog;

	AdVideoControllerListener mControllerListener;

	protected AdVideoTrackListener mAdVideoTrackListener;

	/**
	 * The same instance goes to the dialog and to StoreWebView, so both report playback and
	 * landing-page pauses through VideoLaunchHandler.
	 */
	private AdVideoLaunchListener mAdLaunchListener;

	public AdVideoController(Context context, String adId) {
		super(context, adId);
		initVideo();
	}

	private void initVideo() {
		mRunContent = new VideoRefreshRunner(this);
		mRunThread.setRunContent(mRunContent);
		
		mConHandler = new VideoHandler(this, (byte) 0);
		
		mAdVideoTrackListener = new VideoTrackSender(this);
		
		mAdLaunchListener = new VideoLaunchHandler(this);
	}

	protected void parse() {
	}

	protected void resume() {
	}

	/**
	 * When ad was clicked
	 */
	final void onClickVideo(String targetUrl) {
		// An empty URL or a missing context makes the click do nothing. A null URL throws here,
		// outside the try.
		if (targetUrl.length() > 0 && mContext != null) {
			try {
				if (mData.isOpenSys()) {
					
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(targetUrl));
					mContext.startActivity(intent);
					if (mAdVideoTrackListener != null) {
						mAdVideoTrackListener.onVideoOpenLandingPage();
					}
				} else {
					
					Uri.parse(targetUrl);
					
					// The static listeners and ad are installed before startActivity. The
					// landing-page listener is created fresh on each click with 104.
					StoreWebView.setVideoListener(mAdLaunchListener);
					StoreWebView.setLandingPageListener(new BaseLandingPageListener(this, 104));
					StoreWebView.setCurrentAd(mData);
					Intent intent = new Intent();
			    	intent.putExtra("isaXdXcXhXiXnXa", true);
			    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	
			    	Bundle bundle = new Bundle();
			    	bundle.putString("browserurl", targetUrl);
			    	bundle.putBoolean("istransparent", mAdMateriadl.isTrans());
			    	
			    	if (mDownloadTrack != null) {
			    		bundle.putString("downloadtrack", mDownloadTrack);
					}
					intent.putExtras(bundle);
			    	
			    	intent.setClass(mContext, StoreWebView.class);
			    	mContext.startActivity(intent);
			    	if (mAdVideoTrackListener != null) {
						mAdVideoTrackListener.onVideoOpenLandingPage();
					}
				}
			} catch (Exception e) {
				// A failure has no fallback here. The click is only logged, and no landing-page
				// open is tracked.
				LogUtil.addErrorLog("video onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
			}
		}
	}

	private void resetData() {
        mData = null;
    }

	public void setAdVideoControllerListener(
			AdVideoControllerListener listener) {
		mControllerListener = listener;
	}

	public void showVideo() {
		if (mContext instanceof Activity ) {
			Activity activity=(Activity)mContext;
			if(activity.isFinishing()){
				LogUtil.addErrorLog("context instanceof Activity is finishing");
				return ;
			}
			dialog = new VideoDialog(mContext, mAdMateriadl);
			// Back cannot dismiss the dialog; stop() dismisses it.
			dialog.setCancelable(false);
			dialog.setAdTrackListener(mAdVideoTrackListener);
			dialog.setAdOnTouchListener(new VideoTouchHandler(this));
			dialog.setAdVideoLaunchListener(mAdLaunchListener);
			dialog.show();
			// Set after show() returns; VideoTouchHandler measures dts from this value.
			beginShowTime = System.currentTimeMillis();
		} else {
			LogUtil.addErrorLog("context must instanceof Activity");
		}
	}

	@Override
	public void stop() {
		LogUtil.addLog("video stop");
		// Only a showing dialog is stopped and cleared, with its timer stopped before dismiss.
		// super.stop() runs in every case.
		if (dialog != null && dialog.isShowing()) {
			dialog.stopTimer();
			dialog.dismiss();
			dialog = null;
		}
		super.stop();

	}

}
