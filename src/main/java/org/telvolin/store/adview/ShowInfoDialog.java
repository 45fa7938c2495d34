package org.telvolin.store.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.telvolin.store.adp.adapters.PublicCustomSuperAdapter;
import org.telvolin.store.util.AsyncImageLoader;
import org.telvolin.store.util.StoreUtilTool;

/**
 * The house banner's app dialog: the app's icon, name, description and screenshots, with a
 * download button. The info panel hides itself after a few seconds, or when the screenshots are
 * touched, so that they can be seen; touching the info brings it back. Closing the dialog is
 * reported to the banner's listener.
 */
public class ShowInfoDialog extends Dialog {
	/**
	 * The icon's id stays below SHOT_ID, so it never equals a screenshot's id (100, 101, ...).
	 */
	static final int ICON_ID = 1;
	/** Id of the first screenshot; the others follow. */
	static final int SHOT_ID = 100;
	/** The info panel hides after this long without a touch. */
	static final long INFO_SHOW_MILLIS = 5000;

	private final int type;
	private final String iconLink;
	private final String appName;
	private final String link;
	private final List imageUrlList;
	private final PublicCustomSuperAdapter adapter;
	private final Activity activity;
	private final AsyncImageLoader imageLoader = new AsyncImageLoader();
	final LinearLayout infoPanel;
	final InfoTimer timer = new InfoTimer();

	/** Hides the info panel when nothing touched it for INFO_SHOW_MILLIS. */
	final class InfoTimer implements Runnable {
		/**
		 * Posts to the main looper, so hideInfo runs on the UI thread whichever thread restarts
		 * the timer.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());

		public void run() {
			hideInfo();
		}

		void cancel() {
			handler.removeCallbacks(this);
		}

		/**
		 * Cancelling first leaves a single pending hide. Each restart begins a fresh 5 s window.
		 */
		void restart() {
			cancel();
			handler.postDelayed(this, INFO_SHOW_MILLIS);
		}
	}

	public ShowInfoDialog(int type, String cid, final StoreLayout layout, Activity activity, String iconLink,
			String appName, String appDes, List imageUrlList, String link, boolean isHorizontal,
			PublicCustomSuperAdapter adapter) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.type = type;
		this.iconLink = iconLink;
		this.appName = appName;
		this.link = link;
		this.imageUrlList = imageUrlList;
		this.adapter = adapter;
		this.activity = activity;

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(isHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.argb(0xE0, 0x20, 0x20, 0x20));
		root.setOnTouchListener(new InfoDismissTouchListener(this));

		infoPanel = new LinearLayout(activity);
		infoPanel.setOrientation(LinearLayout.VERTICAL);
		infoPanel.setOnTouchListener(new InfoRefreshTouchListener(this));
		ImageView icon = new ImageView(activity);
		icon.setId(ICON_ID);
		icon.setOnTouchListener(new InfoResetTouchListener(this));
		infoPanel.addView(icon, new LinearLayout.LayoutParams(dp(60), dp(60)));
		TextView name = text(appName, 18);
		name.setOnTouchListener(new InfoRestartTouchListener(this));
		infoPanel.addView(name);
		TextView description = text(appDes, 14);
		description.setOnTouchListener(new InfoCloseTouchListener(this));
		infoPanel.addView(description);
		LinearLayout buttons = new LinearLayout(activity);
		Button download = new Button(activity);
		download.setText("下载");
		download.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				download();
			}
		});
		buttons.addView(download);
		Button close = new Button(activity);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		buttons.addView(close);
		infoPanel.addView(buttons);
		root.addView(infoPanel);

		HorizontalScrollView shots = new HorizontalScrollView(activity);
		shots.setOnTouchListener(new InfoHideTouchListener(this));
		LinearLayout shotRow = new LinearLayout(activity);
		// One empty ImageView is created per screenshot so that show() can find it by id. A null
		// list gives none.
		if (imageUrlList != null) {
			for (int i = 0; i < imageUrlList.size(); i++) {
				ImageView shot = new ImageView(activity);
				shot.setId(SHOT_ID + i);
				shotRow.addView(shot, new LinearLayout.LayoutParams(dp(104), dp(156)));
			}
		}
		shots.addView(shotRow);
		root.addView(shots);
		setContentView(root, new ViewGroup.LayoutParams(-1, -1));
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// The pending hide is cancelled so that it does not run after the dialog is gone.
				timer.cancel();
				if (layout != null) {
					layout.notifyCloseDialog();
				}
			}
		});
	}

	private int dp(int dp) {
		// Converts dp to pixels, truncating: 60 dp at density 1.5 gives 90 px.
		return (int) (dp * activity.getResources().getDisplayMetrics().density);
	}

	private TextView text(String value, int size) {
		TextView view = new TextView(activity);
		view.setText(value);
		view.setTextSize(size);
		view.setTextColor(Color.WHITE);
		return view;
	}

	/** Shows the dialog and loads the icon and the screenshots. */
	@Override
	public void show() {
		// Images are requested before super.show(). A cached drawable is set at once; the others
		// arrive through DrawableCallback.
		load(iconLink, ICON_ID);
		if (imageUrlList != null) {
			for (int i = 0; i < imageUrlList.size(); i++) {
				load((String) imageUrlList.get(i), SHOT_ID + i);
			}
		}
		super.show();
		// The 5 s hide window starts when the dialog appears.
		timer.restart();
	}

	private void load(String url, int viewId) {
		if (url == null) {
			return;
		}
		Drawable cached = imageLoader.loadDrawable(url, new DrawableCallback(this, viewId));
		// findViewById finds the view because setContentView ran in the constructor.
		if (cached != null) {
			((ImageView) findViewById(viewId)).setImageDrawable(cached);
		}
	}

	/** Starts the app's download, counts the click and closes the dialog. */
	void download() {
		// The click is reported and the app recorded before dismiss, whose listener notifies the
		// layout.
		StoreUtilTool.downloadAPK(type, null, link, appName, activity);
		adapter.reportClick();
		adapter.checkRepeat();
		dismiss();
	}

	/** Hides the info panel, so the screenshots can be seen. */
	public void hideInfo() {
		infoPanel.setVisibility(View.GONE);
	}

	/** Shows the dialog's info panel again. */
	public static void resetInfo(ShowInfoDialog dialog) {
		dialog.infoPanel.setVisibility(View.VISIBLE);
	}
}
