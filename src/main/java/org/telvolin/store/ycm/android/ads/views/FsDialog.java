/*
 * Runs a full-screen ad as a BaseDialog, whose fields such as mContext, mAdMaterial and mWebView
 * it uses. The constructor creates the AdWebView so that setters can pass listeners to it before
 * the dialog is shown. onCreate locks the activity to the requested orientation and places the web
 * view and a timer label on a black background. It then creates an FsCountdownTimer of mNumber
 * seconds and loads the material's HTML. Pause, resume and stop go to that timer. The RecordThread
 * is created by startblow and torn down by endblow or by dismiss, which also restores the
 * activity's orientation.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.telvolin.store.ycm.android.ads.base.AdCountdownTimer;
import org.telvolin.store.ycm.android.ads.base.AdMaterial;
import org.telvolin.store.ycm.android.ads.base.RecordThread;
import org.telvolin.store.ycm.android.ads.conListener.AdFsLaunchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdFsTrackListener;
import org.telvolin.store.ycm.android.ads.conListener.AdOnTouchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdWebViewLoadedListener;
import org.telvolin.store.ycm.android.ads.listener.AdWebOldSdkListener;
import org.telvolin.store.ycm.android.ads.listener.OnActionListener;
import org.telvolin.store.ycm.android.ads.listener.OnLandingPageListener;

/**
 * The full-screen ad: the ad's page over the whole screen with a countdown of its display time;
 * the ad closes when the countdown ends. The countdown starts once the page has loaded and
 * pauses while the ad's landing page is open.
 */
public class FsDialog extends BaseDialog {
	/** Display time in seconds unless the ad gives one. */
	static final int DEFAULT_SECONDS = 5;

	int mNumber = DEFAULT_SECONDS;
	TextView mTxtTimer;
	AdFsTrackListener mTrackListener;
	AdOnTouchListener mAdOnTouchListener;
	AdWebViewLoadedListener mAdWebLoadedListener;
	AdCountdownTimer countDowntimer;
	private AdFsLaunchListener mLaunchListener;
	private RecordThread recordThread;

	public FsDialog(Context context, AdMaterial material) {
		super(context, material);
		// Created here rather than in onCreate, so setters such as setOnActionListener can reach
		// the web view before the dialog is shown.
		mWebView = new AdWebView(context);
	}

	/** The display time, in seconds. */
	public void setTimeNumber(int seconds) {
		// Read only in onCreate, so it must be set before the dialog is first shown. For example,
		// 8 gives an 8000 ms countdown that ticks every 1000 ms.
		mNumber = seconds;
	}

	public void setAdDownloadTrack(String track) {
		// A null track is ignored, and the web view keeps its current one.
		if (mWebView != null && track != null) {
			mWebView.setmDownloadTrack(track);
		}
	}

	/** The orientation and screen size the ad was requested for. */
	public void setRequestOrientation(int orientation, int width, int height) {
		mRequestOrientation = orientation;
		mRequestScreenWidth = width;
		mRequestScreenHeight = height;
	}

	public void setAdWebViewLoadedListener(AdWebViewLoadedListener listener) {
		mAdWebLoadedListener = listener;
	}

	public void setAdOnTouchListener(AdOnTouchListener listener) {
		mAdOnTouchListener = listener;
	}

	public void setAdTrackListener(AdFsTrackListener listener) {
		mTrackListener = listener;
	}

	public void setOnActionListener(OnActionListener listener) {
		mWebView.setOnActionListener(listener);
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		mWebView.setAdWebOldSdkListener(listener);
	}

	public void setAdFsLaunchListener(AdFsLaunchListener listener) {
		mLaunchListener = listener;
	}

	public void SetBrowserShareListener(OnLandingPageListener listener) {
		mWebView.SetBrowserShareListener(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (mContext instanceof Activity) {
			// 2 asks for landscape and 1 for portrait; any other value leaves the activity's
			// orientation as it is.
			if (mRequestOrientation == 2) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (mRequestOrientation == 1) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setBackgroundColor(Color.BLACK);
		setContentView(layout, new ViewGroup.LayoutParams(-1, -1));
		// The window is set to MATCH_PARENT both ways, so the ad covers the whole screen.
		getWindow().setLayout(-1, -1);
		// The flags are copied from the material before loading, so the web view has them by the
		// time the page arrives.
		mWebView.setIssupportMraid(mAdMaterial.isMraid());
		mWebView.setIsTransparent(mAdMaterial.isTrans());
		// Replaces the AdWebViewClient that the web view installed itself.
		mWebView.setWebViewClient(new FsWebViewClient(this));
		mWebView.setOnTouchListener(new FsTouchListener(this));
		layout.addView(mWebView, new RelativeLayout.LayoutParams(-1, -1));
		mTxtTimer = new TextView(mContext);
		mTxtTimer.setTextColor(Color.WHITE);
		mTxtTimer.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
		mTxtTimer.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams timerParams = new RelativeLayout.LayoutParams(-2, -2);
		timerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		timerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(mTxtTimer, timerParams);
		// Created but not started here. mNumber is converted to milliseconds and the timer ticks
		// once a second, so the default of 5 gives 5000 ms.
		countDowntimer = new FsCountdownTimer(this, mNumber * 1000L, 1000);
		// The markup goes through AdWebView's override, which keeps it for a later expand.
		mWebView.loadDataWithBaseURL(null, mAdMaterial.getcHtmlData(), "text/html", "utf-8", null);
	}

	/** Stops the countdown for good. */
	public void stopTimer() {
		if (countDowntimer != null) {
			countDowntimer.cancel();
		}
	}

	/** Pauses the countdown (the landing page is open). */
	public void parseTimer() {
		if (countDowntimer != null) {
			countDowntimer.pause();
		}
	}

	public void resumeTimer() {
		// Continues from where parseTimer paused; does nothing if onCreate hasn't yet built the
		// timer.
		if (countDowntimer != null) {
			countDowntimer.resume();
		}
	}

	@Override
	public void dismiss() {
		// The timer and the microphone are stopped first so they can't fire after the dialog is
		// gone. The saved orientation is restored before the launch listener hears fsFinish.
		stopTimer();
		endblow();
		if (mContext instanceof Activity) {
			((Activity) mContext).setRequestedOrientation(mContextOrientation);
		}
		if (mLaunchListener != null) {
			mLaunchListener.fsFinish();
		}
		super.dismiss();
	}

	public void loadSupportSensor() {
		mWebView.loadSupportSensor();
	}

	public void loadSdkInfo() {
		mWebView.loadSdkInfo();
	}

	public void openSensor() {
		mWebView.openSensor();
	}

	public void closeSensor() {
		mWebView.closeSensor();
	}

	public void onShareClicked() {
		mWebView.onShareClicked();
	}

	public void startblow() {
		// A thread that already exists is reused; a new one is created only after endblow has
		// cleared it.
		if (recordThread == null) {
			recordThread = new RecordThread(new FsMessageHandler(this));
		}
		recordThread.startBlow();
	}

	public void endblow() {
		if (recordThread != null) {
			recordThread.stopBlow();
			// Cleared so that the next startblow builds a fresh thread.
			recordThread = null;
		}
	}
}
