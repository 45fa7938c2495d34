/*
 * Shows an interstitial ad's HTML in a dialog that fills the window. onCreate sizes the window
 * from the requested screen size minus the top of the visible frame, scales the AdWebView to the
 * material's declared size, adds a hidden close button and loads the HTML. After the page loads,
 * ItstWebLoadedListener builds DialogOptions through getOptions, stores them in mOptions and may
 * reveal the close button. Both the back key and the close button then run
 * mOptions.dismissRunnable. dismiss tears down the web view and restores the window attributes and
 * the context's orientation; onCreate reads the sizes stored by setRequestOrientation, so that
 * call belongs before the dialog is shown.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

import org.telvolin.store.ycm.android.ads.base.AdMaterial;
import org.telvolin.store.ycm.android.ads.base.RecordThread;
import org.telvolin.store.ycm.android.ads.conListener.AdItstLaunchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdItstTrackListener;
import org.telvolin.store.ycm.android.ads.conListener.AdOnTouchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdWebViewLoadedListener;
import org.telvolin.store.ycm.android.ads.listener.AdWebOldSdkListener;
import org.telvolin.store.ycm.android.ads.listener.MraidInterface;
import org.telvolin.store.ycm.android.ads.listener.OnActionListener;
import org.telvolin.store.ycm.android.ads.listener.OnLandingPageListener;
import org.telvolin.store.ycm.android.ads.util.EnumUtil.EXPAND_PROPERTIES;
import org.telvolin.store.ycm.android.ads.util.EnumUtil.PLACEMENT_TYPES;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.util.Utils;

public class ItstDialog extends BaseDialog {

	private AdItstTrackListener mTrackListener;
	private AdItstLaunchListener mAdLaunchListener;
	private RelativeLayout.LayoutParams params;
	private RelativeLayout.LayoutParams closeLayoutParams;
	private RelativeLayout mLayout;
	private int layoutWidth, layoutHeight;
	/**
	 * onCreate scales this in place by the display density truncated to an int, so 50 becomes 100
	 * at density 2.75.
	 */
	private int mCloseButtonMinWidth = 50;
	private int mCloseButtonMinHeight = 50;
	/**
	 * Created lazily by startblow; endblow stops it and clears it, and dismiss calls endblow.
	 */
	private RecordThread recordThread;
	ImageView mCloseButton;
	AdWebViewLoadedListener mAdWebLoadedListener;
	/**
	 * Null until the page has loaded; the back key and the close button read it to find the
	 * dismiss action.
	 */
	DialogOptions mOptions;
	AdOnTouchListener mAdOnTouchListener;
	/**
	 * Messages 0 and 1 sent here make ItstMessageHandler load sensor support or SDK info into the
	 * web view.
	 */
	private Handler videoHandler = new ItstMessageHandler(this);

	public void setAdOnTouchListener(AdOnTouchListener mOnTouchListener) {
		this.mAdOnTouchListener = mOnTouchListener;
	}

	public void setAdItstLaunchListener(AdItstLaunchListener mAdLaunchListener) {

		this.mAdLaunchListener = mAdLaunchListener;
	}

	public void setAdWebViewLoadedListener(AdWebViewLoadedListener mAdWebLoadedListener) {
		this.mAdWebLoadedListener = mAdWebLoadedListener;

	}

	/**
	 * Like the other web-view setters here, this reaches the web view the constructor built and is
	 * ignored once dismiss has set mWebView to null.
	 */
	public void setAdDownloadTrack(String track) {
		if (this.mWebView != null && track != null) {
			this.mWebView.setmDownloadTrack(track);
		}
	}

	public void setAdTrackListener(AdItstTrackListener listener) {
		this.mTrackListener = listener;
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		if (mWebView != null) {
			mWebView.setAdWebOldSdkListener(listener);
		}
	}

	public ItstDialog(Context context, AdMaterial material) {
		super(context, material);
		mWebView = new AdWebView(context);
	}

	/**
	 * Starts from the full display size, then applies the width, height and useCustomClose expand
	 * properties when present. props is null for non-MRAID ads; the call on it throws inside the
	 * try, so the defaults stay. All three reads share one try, so a non-numeric width also skips
	 * height and customClose.
	 */
	public synchronized DialogOptions getOptions(Bundle props) {
		// mDisplay is set in onCreate, so before that no options can be built.
		if (mDisplay == null) {
			return null;
		}
		Integer width = mDisplay.widthPixels;
		Integer height = mDisplay.heightPixels;
		Boolean customClose = false;
		try {
			String rawWidth = props.getString(MraidInterface
					.get_expandProperties_name(EXPAND_PROPERTIES.width));
			if (rawWidth != null)
				width = Integer.parseInt(rawWidth);

			String rawHeight = props.getString(MraidInterface
					.get_expandProperties_name(EXPAND_PROPERTIES.height));
			if (rawHeight != null)
				height = Integer.parseInt(rawHeight);

			String raw = props.getString(MraidInterface
					.get_expandProperties_name(EXPAND_PROPERTIES.useCustomClose));
			if (raw != null && raw.equalsIgnoreCase("true")) {
				customClose = true;
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("itst 未取到properties");
		}

		// Any value outside 0 to the display size falls back to that size, so a width of 2000 on a
		// 1080-pixel display becomes 1080.
		if (width >= 0 && width <= mDisplay.widthPixels) {

		} else {
			width = mDisplay.widthPixels;
		}

		if (height >= 0 && height <= mDisplay.heightPixels) {

		} else {
			height = mDisplay.heightPixels;
		}

		DialogOptions options = new DialogOptions();
		options.customClose = customClose;
		options.height = height;
		options.width = width;

		// MRAID ads close through the creative's MRAID close call; other ads dismiss the dialog
		// directly.
		if (mAdMaterial.isMraid()) {
			options.dismissRunnable = new ItstMraidCloseTask(this);
		} else {
			options.dismissRunnable = new ItstDismissTask(this);
		}

		return options;
	}

	protected void createCloseLayoutParameters() {
		closeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which pins the button to the parent's top-right corner.
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView below, or the window rejects the feature request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable dd = new ColorDrawable(Color.BLACK);
		getWindow().setBackgroundDrawable(dd);
		// Build.VERSION.SDK is a string, parsed here; the hardware-acceleration flag exists from
		// API level 11.
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		if (mContext instanceof Activity && Utils.isUserAllowOrientation(mContext)) {
			// 2 requests landscape and 1 portrait; other values leave the orientation as it is.
			if (mRequestOrientation == 2) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (mRequestOrientation == 1) {
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

		}
		mDisplay = mContext.getResources().getDisplayMetrics();
		Rect frame = new Rect();

		if (mContext instanceof Activity) {
			((Activity) mContext).getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
		} else {
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		}

		int padding_in_dp = (int) mDisplay.density;
		mCloseButtonMinWidth = mCloseButtonMinWidth * padding_in_dp;
		mCloseButtonMinHeight = mCloseButtonMinHeight * padding_in_dp;
		mScreenWidth = mRequestScreenWidth;
		// Subtracts the top of the visible frame, so a requested height of 1920 with the frame
		// starting at 72 gives 1848.
		mScreenHeight = mRequestScreenHeight - frame.top;
		LogUtil.addLog("rect.top = " + frame.top + " mScreenWidth = "
				+ mScreenWidth + "mScreenHeight = " + mScreenHeight);

		mLayout = new RelativeLayout(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				mScreenWidth, mScreenHeight);
		mLayout.setLayoutParams(params);

		setContentView(mLayout);

		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		// Saved before dimAmount is changed so that dismiss can restore the window.
		oldWinLayoutParam = getWindow().getAttributes();
		winParams.dimAmount = 0;
		window.setAttributes(winParams);
		getWindow().setLayout(mScreenWidth, mScreenHeight);

		// Rebuilt when an earlier dismiss destroyed and cleared it.
		if (mWebView == null) {
			mWebView = new AdWebView(mContext);
		}

		this.params = new RelativeLayout.LayoutParams(mScreenWidth,
				mScreenHeight);
		this.params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mWebView.setLayoutParams(this.params);
		// Also fills layoutWidth and layoutHeight; returns the scale as a percentage.
		int scaleNum = setParams();
		LogUtil.addLog("scale ==" + scaleNum);

		
		try {
			// The initial scale is applied only below API level 19; a non-numeric SDK string is
			// caught and skips it.
			if(Integer.valueOf(Build.VERSION.SDK) < 19){
				mWebView.setInitialScale(scaleNum);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mWebView.setLoaded(false);
		mWebView.setLayoutParams(this.params);
		if (mAdMaterial != null) {
			if (mAdMaterial.isTrans()) {
				mWebView.setBackgroundColor(Color.TRANSPARENT);
			}
			mWebView.setIssupportMraid(mAdMaterial.isMraid());
			mWebView.setIsTransparent(mAdMaterial.isTrans());
			mWebView.setPlacementType(PLACEMENT_TYPES.interstitial);
		}
		// The track listener is handed over only here, so setAdTrackListener must run before
		// onCreate to reach the web view.
		mWebView.setAdItstTrackListener(mTrackListener);
		// ItstWebLoadedListener passes the load event on to mAdWebLoadedListener and then sets up
		// options and the close button.
		mWebView.setAdWebLoadedListener(new ItstWebLoadedListener(this));
		mWebView.setOnTouchListener(new ItstTouchListener(this));
		mLayout.addView(mWebView);
		String mHtml = mAdMaterial.getcHtmlData();
		if (mAdMaterial.isMraid()) {
			mWebView.getMessageHandler().setItstDialog(this);
		}
		mCloseButton = new ImageView(mContext);
		createCloseLayoutParameters();

		mCloseButton.setMinimumHeight(mCloseButtonMinWidth);
		mCloseButton.setMinimumWidth(mCloseButtonMinHeight);

		mCloseButton.setBackgroundColor(Color.TRANSPARENT);
		mCloseButton.setOnClickListener(new ItstCloseClickListener(this));

		if (mCloseButton != null) {
			mCloseButton.setLayoutParams(closeLayoutParams);
			// Stays hidden until the page has loaded and the options do not ask for a custom
			// close.
			mCloseButton.setVisibility(View.GONE);
			mLayout.addView(mCloseButton);
		}
		// Loaded last, so load callbacks find the views and listeners already attached.
		mWebView.loadDataWithBaseURL(null, mHtml, "text/html", "utf-8", null);
	}

	@Override
	public void dismiss() {

		endblow();
		mLayout.removeAllViews();
		if (mWebView != null) {
			mWebView.clearCache(true);
			mWebView.destroy();
			mWebView = null;
		}
		if (oldWinLayoutParam != null) {

			getWindow().setAttributes(oldWinLayoutParam);
		}
		if (mContext instanceof Activity) {
			((Activity) mContext)
					.setRequestedOrientation(mContextOrientation);
		}
		if (mAdLaunchListener != null) {
			mAdLaunchListener.itstClose();
		}
		super.dismiss();
	}

	@Override
	public void onDetachedFromWindow() {
		if (mTrackListener != null) {
			mTrackListener.onItstCustomClose();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mOptions != null) {
				if (mOptions.dismissRunnable != null) {
					mOptions.dismissRunnable.run();
					break;
				}
			}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Fits the material's aspect ratio into the screen. With material 320x480 on a 960-wide
	 * screen, the height is 1440 and the scale 3.00, giving 300. On a 1080x1200 screen the height
	 * 1620 is clamped to 1200, the width becomes 1200*320/480 = 800, and the scale 2.5 gives 250.
	 * It returns 1 when either declared size is missing or zero, and 100 when there is no
	 * material.
	 */
	private int setParams() {
		int scaleNum = 100;
		if (mAdMaterial != null) {
			int iniWidth = 0;
			int iniHeight = 0;

			String width = mAdMaterial.getcWidth();
			if (width != null && width.length() > 0) {
				iniWidth = Integer.valueOf(width);
			}
			String height = mAdMaterial.getcHeight();
			if (height != null && height.length() > 0) {
				iniHeight = Integer.valueOf(height);
			}

			if (iniWidth != 0 && iniHeight != 0) {
				int newWidth = (int) (mScreenWidth);
				int newHeight = (int) (mScreenWidth * iniHeight / iniWidth);

				if (newWidth > mScreenWidth) {
					newWidth = mScreenWidth;
				}

				if(newHeight > mScreenHeight){
					newHeight = mScreenHeight;
				}

				layoutWidth = newWidth;
				layoutHeight = newHeight;
				if (newWidth * iniHeight / iniWidth < newHeight) {
					layoutHeight = newWidth * iniHeight / iniWidth;

				} else {

					layoutWidth = newHeight * iniWidth / iniHeight;
				}
				double scale = ((double) layoutWidth) / iniWidth;
				try {
					// The value is rounded to two decimals through a formatted string, written
					// with a point whatever the device's locale, so that the parse reads it.
					scaleNum = (int) (Double.valueOf(String.format(Locale.US, "%.2f",
							scale)) * 100);

				} catch (NumberFormatException e) {
					LogUtil.addErrorLog("scale error ="
							+ e.getMessage());
				}
			} else {
				scaleNum = 1;
			}
		}
		return scaleNum;
	}

	/**
	 * onCreate reads these values; 1 means portrait and 2 landscape.
	 */
	public void setRequestOrientation(int mRequestOrientation, int mScreenWidth,
			int mScreenHeight) {
		this.mRequestOrientation = mRequestOrientation;
		this.mRequestScreenWidth = mScreenWidth;
		this.mRequestScreenHeight = mScreenHeight;
	}

	/**
	 * Posted rather than called directly, so the web view is reached on the looper of the thread
	 * that built the dialog.
	 */
	public void loadSupportSensor() {
		if (videoHandler != null) {
			videoHandler.sendEmptyMessage(0);
		}
	}

	public void loadSdkInfo() {
		if (videoHandler != null) {
			videoHandler.sendEmptyMessage(1);
		}
	}

	public void SetBrowserShareListener(
			OnLandingPageListener mBrowserShareListener) {
		if (mWebView != null) {
			mWebView.SetBrowserShareListener(mBrowserShareListener);
		}
	}

	public void closeSensor() {
		if (mWebView != null) {
			mWebView.closeSensor();
		}

	}

	public void openSensor() {
		if (mWebView != null) {
			mWebView.openSensor();
		}

	}
	/**
	 * Reuses a single RecordThread, whose messages ItstRecordHandler forwards to the web view's
	 * loadRecord.
	 */
	public void startblow() {
		if (recordThread == null) {
			recordThread = new RecordThread(new ItstRecordHandler(this));
		}

		recordThread.startBlow();
	}

	/**
	 * Clearing the field lets the next startblow build a fresh thread.
	 */
	public void endblow() {
		if (recordThread != null) {
			recordThread.stopBlow();
			recordThread = null;
		}
	}

	public void onShareClicked() {
		if (this.mWebView != null) {
			mWebView.onShareClicked();
		}
	}

	public void setOnActionListener(OnActionListener listener) {
		if (this.mWebView != null) {
			mWebView.setOnActionListener(listener);
		}
	}

}
