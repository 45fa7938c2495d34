/*
 * Shows an ad view in a translucent full-screen dialog. The dialog is built from nested layouts
 * and can hold a background frame, a countdown label and a close button. The five-argument
 * showFullAdDialog records the ad and the current orientation. It then calls layoutAd, which works
 * out the size and offsets and calls the six-argument showFullAdDialog. That method rebuilds the
 * view tree, installs listeners and shows the dialog. Helper classes created with this instance
 * read and write the package-private fields. closeDialog cancels and forgets a visible dialog.
 * showInterstitalAd shows an existing hidden dialog and starts the countdown.
 */
package org.telvolin.store.adview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.StoreUtilTool;

public class ShowFullScreenDialog {
	private Dialog dialog = null;
	Activity activity;
	/**
	 * True for the single-argument constructor. When true, the ad covers the whole screen. When
	 * false, it is scaled to fit inside the screen and framed with padding.
	 */
	private boolean fullScreen;
	/**
	 * Cleared by closeDialog.
	 */
	boolean firstOpen = true;
	StoreAdapter adapter;
	Handler handler;
	int closeCount;
	/**
	 * Per-press back counter kept by BackKeyListener.
	 */
	int backKeyCount = 0;
	View adView = null;
	boolean showCloseButton = false;
	int adWidth;
	int adHeight;
	boolean horizontal;
	boolean rotateDefinedAd = false;
	OrientationEventListener orientationListener;
	private RelativeLayout rootLayout = null;
	private RelativeLayout contentLayout = null;
	TextView countdownView;
	/**
	 * Delay in milliseconds; the countdown text shows it in whole seconds, so 5000 shows 5 and 0
	 * disables the label and the countdown.
	 */
	int closeDelay;
	private int displayMode;// 1: 非全屏时绘制广告背景框
	private BitmapDrawable closeDrawable;
	/**
	 * -1 until an orientation is recorded.
	 */
	int lastOrientation = -1;
	/**
	 * Set to true whenever a CountdownThread is started here.
	 */
	boolean counting = false;

	public ShowFullScreenDialog(Activity context) {
		this.activity = context;
		this.fullScreen = true;
		handler = new Handler(this.activity.getMainLooper());
	}

	public ShowFullScreenDialog(Activity context, boolean isFullScreen, int close_delay, int displayMode) {
		this.activity = context;
		this.fullScreen = isFullScreen;
		this.closeDelay = close_delay;
		this.displayMode = displayMode;
		handler = new Handler(this.activity.getMainLooper());
	}

	/**
	 * Computes the displayed size and crop offsets for the ad and passes them to the six-argument
	 * showFullAdDialog.
	 */
	final void layoutAd(View view, boolean showCloseButton, int width, int height) {
		int[] widthValueAndHeightValue = StoreScreenCalc.getWidthAndHeight(this.activity);
		// Without both screen dimensions, nothing is shown.
		if (widthValueAndHeightValue == null || widthValueAndHeightValue.length < 2) {
			return;
		}
		if (fullScreen) {

			// Full-screen mode scales a 640 by 1136 design by the larger of the two screen ratios,
			// so the ad covers the screen. For example, an 800 by 1136 screen gives a ratio of
			// 1.25, a size of 800 by 1420, an excess of 284 in height and a top offset of 142.
			double ratio0 = widthValueAndHeightValue[0] / 640f;
			double ratio1 = widthValueAndHeightValue[1] / 1136f;
			double ratio = ratio0 >= ratio1 ? ratio0 : ratio1;
			int fw = (int) (640 * ratio);
			int fh = (int) (1136 * ratio);
			int differW = fw - widthValueAndHeightValue[0];
			int differH = fh - widthValueAndHeightValue[1];
			if (horizontal) {
				int left = 0;
				int top = 0;
				// Half of the larger excess becomes the offset on that axis, which centres the
				// crop; equal excesses leave both offsets at 0.
				if (differW > differH) {
					left = differW / 2;
				} else if (differH > differW) {
					top = differH / 2;
				}
				// In landscape, the computed width and height and the two offsets are passed in
				// swapped positions.
				showFullAdDialog(view, true, fh, fw, top, left);
			} else {
				int left = 0;
				int top = 0;
				if (differW > differH) {
					left = differW / 2;
				} else if (differH > differW) {
					top = differH / 2;
				}
				showFullAdDialog(view, true, fw, fh, left, top);
			}
		} else {
			if (horizontal) {
				// Otherwise, the smaller of the two screen-to-ad ratios is taken, each times 0.9,
				// and the ad is scaled by that ratio times 0.9 again. In landscape the ad height
				// is paired with screen width index 1 and the results are passed swapped.
				double ratio0 = widthValueAndHeightValue[1] / (float) height * 0.9f;
				double ratio1 = widthValueAndHeightValue[0] / (float) width * 0.9f;
				double ratio = ratio0 <= ratio1 ? ratio0 : ratio1;
				showFullAdDialog(view, showCloseButton, (int) (height * ratio * 0.9f), (int) (width * ratio * 0.9f));
			} else {
				// For example, a 720 by 1280 screen and a 600 by 500 ad give ratios 1.08 and
				// 2.304, so 1.08 is used and the width becomes 583.
				double ratio0 = widthValueAndHeightValue[0] / (float) width * 0.9f;
				double ratio1 = widthValueAndHeightValue[1] / (float) height * 0.9f;
				double ratio = ratio0 <= ratio1 ? ratio0 : ratio1;
				showFullAdDialog(view, showCloseButton, (int) (width * ratio * 0.9f), (int) (height * ratio * 0.9f));
			}
		}
	}

	void enableOrientationListener() {
		// The listener is created once and reused; each call enables it again.
		if (orientationListener == null) {
			orientationListener = new OrientationListener(this, activity);
		}
		orientationListener.enable();
	}

	public void closeDialog() {
		if (this.dialog != null) {
			if (firstOpen) {
				firstOpen = false;
			}
			// A dialog that exists but is not showing is kept.
			if (getDialogIsOpened()) {
				// cancel() also calls DialogCancelListener when an adapter was set at show time.
				dialog.cancel();
				dialog = null;
			}
		}
	}

	public boolean getDialogIsOpened() {
		return dialog != null ? dialog.isShowing() : false;
	}

	public void setStoreAdapter(StoreAdapter adapter) {
		this.adapter = adapter;
	}

	public void showFullAdDialog(View contentView, boolean showCloseButton) {
		// -2 is LayoutParams.WRAP_CONTENT, so the content keeps its own size with no offset.
		showFullAdDialog(contentView, showCloseButton, -2, -2, 0, 0);
	}

	public void showFullAdDialog(View contentView, boolean showCloseButton, int width, int height) {
		showFullAdDialog(contentView, showCloseButton, width, height, 0, 0);
	}

	@SuppressWarnings("deprecation")
	public void showFullAdDialog(View contentView, boolean showCloseButton, int width, int height, int left, int top) {
		// A null view returns before any dialog or layout is created.
		if (contentView == null)
			return;
		// The dialog is created once and reused across calls until closeDialog clears it.
		if (dialog == null) {
			dialog = new FullScreenDialogWindow(this, activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		}
		// An existing root with children is cleared rather than rebuilt.
		if (rootLayout == null || rootLayout.getChildCount() == 0) {
			rootLayout = new RelativeLayout(this.activity);
		} else {
			rootLayout.removeAllViews();
		}

		if (contentLayout != null && contentLayout.getChildCount() != 0) {
			contentLayout.removeAllViews();
			contentLayout = null;
		}

		// The content layout is always new, so the view tree is rebuilt on every call.
		contentLayout = new RelativeLayout(this.activity);
		if (this.fullScreen) {
			// Negative padding pulls the content past the edges by the offsets from layoutAd,
			// cropping the overflow evenly on both sides.
			contentLayout.setPadding(-left, -top, -left, -top);
		}

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, height);
		contentLayout.addView(contentView, params1);
		FrameLayout layout = new FrameLayout(this.activity);

		FrameLayout container1 = new FrameLayout(this.activity);
		if (!this.fullScreen) {
			// The 27 px padding leaves room around a scaled ad for the background frame.
			container1.setPadding(27, 27, 27, 27);
		}
		container1.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER;
		container1.addView(contentLayout, p);
		layout.addView(container1, p);

		// With displayMode 1 outside full-screen mode, a background view 12 px larger than the ad
		// in each dimension is centred behind it.
		if (!this.fullScreen && displayMode == 1) {
			AdBackgroundView adbg = new AdBackgroundView(this, activity, width, height);
			FrameLayout.LayoutParams p_adbg = new FrameLayout.LayoutParams(width + 12, height + 12);
			p_adbg.gravity = Gravity.CENTER;
			container1.addView(adbg, p_adbg);
		}

		// The label text says, in Chinese, that the ad closes after the given number of seconds.
		if (closeDelay != 0) {
			countdownView = new TextView(this.activity);
			countdownView.setBackgroundColor(Color.argb(100, 128, 155, 173));
			countdownView.setTextColor(Color.WHITE);
			countdownView.setText("广告将在" + closeDelay / 1000 + "秒以后关闭");
			FrameLayout.LayoutParams pt = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			pt.gravity = Gravity.LEFT | Gravity.TOP;
			// Margins depend on the mode, so the label sits inside the padded frame or near the
			// screen corner.
			if (!this.fullScreen) {
				pt.setMargins(40, 38, 0, 0);
			} else {
				pt.setMargins(15, 35, 0, 0);
			}
			layout.addView(countdownView, pt);
		}

		if (showCloseButton) {
			ImageButton closeButton = new ImageButton(this.activity);

			// The close button is fixed at 60 by 60 px.
			FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(60, 60);
			try {
				// The image comes from class-path resources first and from an app asset if that
				// fails, and is cached for later calls.
				if (this.closeDrawable == null) {
					InputStream ins = this.getClass().getResourceAsStream("/org/telvolin/store/assets/" + "adsmogo_fullad_close.png");
					if (ins == null) {
						ins = StoreUtilTool.openAsset(this.activity, "adsmogo_fullad_close.png");
					}
					this.closeDrawable = new BitmapDrawable(ins);
					ins.close();
				}
				// The gravity is set only after the image loads; a loading failure leaves the
				// button with default gravity and no image.
				p2.gravity = Gravity.RIGHT | Gravity.TOP;
				closeButton.setBackgroundDrawable(closeDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
			closeButton.setOnClickListener(new CloseButtonListener(ShowFullScreenDialog.this));
			// The 20 px top and right margin applies only in full-screen mode.
			if (this.fullScreen) {
				p2.setMargins(0, 20, 20, 0);
			}
			layout.addView(closeButton, p2);
		}

		RelativeLayout relay = new RelativeLayout(this.activity);
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		p1.addRule(RelativeLayout.CENTER_IN_PARENT);
		relay.addView(layout, p1);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(relay, params);

		dialog.setContentView(rootLayout);

		// The back key is routed through BackKeyListener's full-screen path.
		dialog.setOnKeyListener(new BackKeyListener(this));

		// The cancel listener is installed only if an adapter was set before this call.
		if (adapter != null) {
			dialog.setOnCancelListener(new DialogCancelListener(this));
		}
		// The dialog is shown right away, but no countdown is started here.
		if (activity != null && !activity.isFinishing())
			dialog.show();
	}

	public void showFullAdDialog(View contentView, boolean showCloseButton, int width, int height, boolean isRotateDefinedAd) {
		this.adView = contentView;
		this.showCloseButton = showCloseButton;
		this.adWidth = width;
		this.adHeight = height;
		this.rotateDefinedAd = isRotateDefinedAd;
		// The orientation is read at call time and decides which axes layoutAd pairs.
		this.horizontal = StoreScreenCalc.getScreenIsHorizontal(this.activity);
		layoutAd(contentView, showCloseButton, width, height);
	}

	public void showInterstitalAd() {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Only an existing dialog that is not showing is shown; a visible or missing dialog is
		// left alone.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
			if (closeDelay != 0) {
				counting = true;
				new CountdownThread(this).start();
			}
		}
	}

	public void startThread() {
		// Starts a countdown without checking closeDelay or the dialog.
		counting = true;
		new CountdownThread(this).start();
	}
}
