/*
 * Shows an ad view in a translucent full-screen Android Dialog, with an optional close button
 * pinned to the top right. setView builds the dialog, and show() does nothing until a dialog
 * exists. The listener classes in this package share the package-private fields: BackKeyListener
 * uses keyBackCount and adapter, CancelListener uses notifyOnClose, cancelCount and adapter, and
 * CloseClickListener uses adapter and dismiss. setAdapter must be called before setView for the
 * cancel listener to be installed. dismiss drops the dialog, so a new setView is needed before
 * showing again.
 */
package org.telvolin.store.adview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.io.InputStream;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.util.StoreUtilTool;

public final class InterstitialDialog {
	private Dialog dialog = null;
	private Activity activity;
	private int state;
	/**
	 * Set to false by dismiss and by CancelListener.
	 */
	boolean notifyOnClose = true;
	/**
	 * Reset to 0 by CancelListener after each cancel.
	 */
	int cancelCount;
	/**
	 * Back-press counter kept by BackKeyListener to pass only one back event per press to the
	 * adapter.
	 */
	int keyBackCount = 0;
	StoreAdapter adapter;
	private Handler handler;
	/**
	 * Loaded on the first setView with a close button, then reused by later calls.
	 */
	private BitmapDrawable closeDrawable;

	public InterstitialDialog(Activity context) {
		this.activity = context;
		this.state = 0;
		this.handler = new Handler(this.activity.getMainLooper());
	}

	public final void show() {
		// A missing or finishing activity makes this a no-op.
		if (this.activity == null || this.activity.isFinishing()) {
			return;
		}
		if (this.dialog != null && !this.dialog.isShowing()) {
			this.dialog.show();
		}
	}

	public final void setView(View view, boolean showCloseButton) {
		// A null view leaves any earlier dialog untouched.
		if (view != null) {
			// Each call creates a new Dialog, replacing the reference to any earlier one without
			// closing it.
			this.dialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			RelativeLayout layout = new RelativeLayout(this.activity);
			layout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			layout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			if (showCloseButton) {
				try {
					ImageButton button = new ImageButton(this.activity);
					InputStream ins = null;
					// The fallback of 60 is used whenever the drawable is already cached, so the
					// button is sized from the bitmap width only on the first call.
					int width = 60;
					if (this.closeDrawable == null) {
						ins = this.getClass().getResourceAsStream("/org/telvolin/store/assets/" + "adsmogo_rm_closeBtn.png");
						if (ins == null) {
							ins = StoreUtilTool.openAsset(this.activity, "adsmogo_rm_closeBtn.png");
						}
						this.closeDrawable = new BitmapDrawable(ins);
						width = this.closeDrawable.getBitmap().getWidth();
						ins.close();
					}
					// The button is square, with each side equal to width, and aligned to the
					// parent's right edge.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					button.setBackgroundDrawable(this.closeDrawable);
					button.setOnClickListener(new CloseClickListener(InterstitialDialog.this));
					layout.addView(button, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			this.dialog.setContentView(layout);
			this.dialog.setOnKeyListener(new BackKeyListener(InterstitialDialog.this));

			// The cancel listener is attached only if an adapter was set before this call.
			if (this.adapter != null) {
				this.dialog.setOnCancelListener(new CancelListener(InterstitialDialog.this));
			}
		}
	}

	public final void setAdapter(StoreAdapter adapterSet) {
		this.adapter = adapterSet;
	}

	public final void dismiss() {
		if (this.dialog != null) {
			if (this.notifyOnClose) {
				this.notifyOnClose = false;
			}
			if (this.dialog != null ? this.dialog.isShowing() : false) {
				// cancel() also calls any installed OnCancelListener, so CancelListener reports
				// the close to the adapter.
				this.dialog.cancel();
				// A dialog that is not showing is kept, so only a visible dialog is discarded.
				this.dialog = null;
			}
		}
	}
}
