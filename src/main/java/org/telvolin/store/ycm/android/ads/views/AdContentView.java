/*
 * Wraps one AdWebView in a layout and relays the banner's setup to it: the listeners and ad data
 * the banner sets are passed down to the web view, and setContent sizes the view and loads a
 * material's markup into it. A touch on the web view first checks the ad's confirm area, which
 * setContent stores, then goes to the touch listener. The page's blow requests are answered by a
 * RecordThread whose readings go back into the page on the main thread.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import org.telvolin.store.ycm.android.ads.base.AdEntity;
import org.telvolin.store.ycm.android.ads.base.AdMaterial;
import org.telvolin.store.ycm.android.ads.base.RecordThread;
import org.telvolin.store.ycm.android.ads.conListener.AdBannerLaunchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdBannerTrackListener;
import org.telvolin.store.ycm.android.ads.conListener.AdOnTouchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdWebViewLoadedListener;
import org.telvolin.store.ycm.android.ads.common.AdManager;
import org.telvolin.store.ycm.android.ads.listener.AdWebOldSdkListener;
import org.telvolin.store.ycm.android.ads.listener.OnActionListener;
import org.telvolin.store.ycm.android.ads.listener.OnLandingPageListener;

/**
 * The banner's content: an AdWebView that shows each received ad. A touch goes to the touch
 * listener; where the ad has a confirm area, the track listener also hears whether the touch fell
 * in it.
 */
public class AdContentView extends RelativeLayout {
	/**
	 * Created once in the constructor and kept for the view's life; each new ad reloads this same
	 * web view rather than replacing it.
	 */
	private final AdWebView webView;
	private AdBannerTrackListener trackListener;
	private AdOnTouchListener touchListener;
	private RecordThread recordThread;
	/**
	 * Confirm area in the web view's touch coordinates; a width or height of 0 or less turns the
	 * in-area and out-area reports off.
	 */
	private int confirmX, confirmY, confirmWidth, confirmHeight;

	public AdContentView(Context context) {
		super(context);
		webView = new AdWebView(context);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return touched(v, event);
			}
		});
		addView(webView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Only ACTION_DOWN is reported to the track listener, so one gesture gives one report. The
	 * edges count as inside: with x=10, y=20, width 100 and height 50, a touch at (110, 70) is in
	 * and one at (111, 70) is out.
	 */
	private boolean touched(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && trackListener != null && confirmWidth > 0
				&& confirmHeight > 0) {
			boolean inArea = event.getX() >= confirmX && event.getX() <= confirmX + confirmWidth
					&& event.getY() >= confirmY && event.getY() <= confirmY + confirmHeight;
			if (inArea) {
				trackListener.onBannerInAreaClick();
			} else {
				trackListener.onBannerOutAreaClick();
			}
		}
		// With no touch listener this returns false, so the event is not consumed and the web view
		// still gets it.
		return touchListener != null && touchListener.onTouch(v, event);
	}

	/**
	 * Shows material in the given size (0 or less: the material's own size, in dp), with the
	 * area (x, y, cutWidth, cutHeight) that confirms a click.
	 */
	public void setContent(AdMaterial material, int width, int height, int x, int y, int cutWidth, int cutHeight) {
		confirmX = x;
		confirmY = y;
		confirmWidth = cutWidth;
		confirmHeight = cutHeight;
		// Sizes from the material are in dp; density turns them into pixels, and an explicit width
		// or height above 0 is used as pixels as given.
		float density = getResources().getDisplayMetrics().density;
		if (width <= 0) {
			width = parseDp(material.getcWidth(), density, LayoutParams.MATCH_PARENT);
		}
		if (height <= 0) {
			height = parseDp(material.getcHeight(), density, LayoutParams.WRAP_CONTENT);
		}
		webView.setLayoutParams(new LayoutParams(width, height));
		webView.setIssupportMraid(material.isMraid());
		webView.setIsTransparent(material.isTrans());
		// Cleared before loading so the web view reports the new page as loaded rather than
		// keeping the previous ad's state.
		webView.setLoaded(false);
		webView.loadDataWithBaseURL(null, material.getcHtmlData(), "text/html", "utf-8", null);
		if (AdManager.isAnimation()) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(500);
			webView.startAnimation(fadeIn);
		}
	}

	/**
	 * A non-number such as "" or null gives the fallback; otherwise the product is truncated, so
	 * "33" at density 1.5 gives 49, not 50.
	 */
	private static int parseDp(String value, float density, int fallback) {
		try {
			return (int) (Integer.parseInt(value) * density);
		} catch (Exception e) {
			return fallback;
		}
	}

	public void setMdata(AdEntity data) {
		webView.setmData(data);
	}

	public void setAdDownloadTrack(String track) {
		webView.setmDownloadTrack(track);
	}

	public void setAdTrackListener(AdBannerTrackListener listener) {
		trackListener = listener;
		// Stored twice: this view uses it for the confirm-area checks, and the web view's copy is
		// what AdMessageHandler reports expand, video, picture and calendar events to.
		webView.bannerTrackListener = listener;
	}

	public void setAdWebViewLoadedListener(AdWebViewLoadedListener listener) {
		webView.setAdWebLoadedListener(listener);
	}

	public void setAdOnTouchListener(AdOnTouchListener listener) {
		touchListener = listener;
	}

	public void setOnActionListener(OnActionListener listener) {
		webView.setOnActionListener(listener);
	}

	/** Told when the ad expands, plays a video or opens its page, so the banner pauses. */
	public void setAdLaunchListener(AdBannerLaunchListener listener) {
		webView.bannerLaunchListener = listener;
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		webView.setAdWebOldSdkListener(listener);
	}

	public void SetBrowserShareListener(OnLandingPageListener listener) {
		webView.SetBrowserShareListener(listener);
	}

	public void loadSupportSensor() {
		webView.loadSupportSensor();
	}

	public void loadSdkInfo() {
		webView.loadSdkInfo();
	}

	public void openSensor() {
		webView.openSensor();
	}

	public void closeSensor() {
		webView.closeSensor();
	}

	public void onShareClicked() {
		webView.onShareClicked();
	}

	/** Listens for the user blowing; the page gets the loudness. */
	public void startblow() {
		if (recordThread == null) {
			// The handler runs on the main looper so loadRecord touches the web view on the UI
			// thread; each message's what value is passed to the page as text.
			recordThread = new RecordThread(new android.os.Handler(android.os.Looper.getMainLooper()) {
				@Override
				public void handleMessage(android.os.Message msg) {
					webView.loadRecord(String.valueOf(msg.what));
				}
			});
		}
		recordThread.startBlow();
	}

	public void endblow() {
		if (recordThread != null) {
			recordThread.stopBlow();
			// Dropped after stopping, so the next startblow builds a fresh RecordThread instead of
			// reusing the stopped one.
			recordThread = null;
		}
	}
}
