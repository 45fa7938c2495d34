/*
 * Hosts an in-app landing page in one of three modes, chosen from the start intent in onCreate.
 * The modes are a full-screen ad page in an AdWebView, a landscape interstitial video described by
 * an AdContentInfo, or a plain WebView showing a link above a bottom bar of back, next,
 * refresh/stop, share and close buttons. Static setters hand in the current ad and the banner,
 * full-screen, video and landing-page listeners before the activity starts, and closeAd resumes
 * and then clears them. Helper objects built with this activity drive its progress bar, nav
 * buttons and video state through package-level methods. notifyPageComplete passes a page-complete
 * notice at most once to the StoreAdapter cached under singletonKey.
 */
package org.telvolin.store.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.itl.InterstitialManager;
import org.telvolin.store.model.obj.AdContentInfo;
import org.telvolin.store.splash.StoreSplash;
import org.telvolin.store.util.Logger;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.StoreUtilTool;
import org.telvolin.store.ycm.android.ads.base.AdEntity;
import org.telvolin.store.ycm.android.ads.base.RecordThread;
import org.telvolin.store.ycm.android.ads.conListener.AdBannerLaunchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdFsLaunchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdVideoLaunchListener;
import org.telvolin.store.ycm.android.ads.controller.AdBaseController;
import org.telvolin.store.ycm.android.ads.listener.OnLandingPageListener;
import org.telvolin.store.ycm.android.ads.util.EncryptUtil;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.util.Utils;
import org.telvolin.store.ycm.android.ads.views.AdWebView;

public class StoreWebView extends Activity implements DownloadListener {

	/**
	 * Plain WebView used only in link mode; onDestroy stops and destroys it, and refreshNavButtons
	 * reads its history.
	 */
	WebView webView;
	/**
	 * Thin bar that is hidden at creation, shown by showProgress while a page loads, and hidden
	 * again by finishProgress or completeProgress.
	 */
	WebViewProgressBar progressBar;
	
	/**
	 * Scheduled in link-mode onCreate only when singletonKey is present; cancelTimer and
	 * notifyPageComplete cancel it and set it to null, so each cancel is a no-op the second time.
	 */
	private Timer timer;
	/**
	 * Key into the SendClickSingleton cache. Its entry is removed either by notifyPageComplete,
	 * which also calls onPageComplete, or by onDestroy, which removes it without calling anything.
	 */
	private String singletonKey;
	
	/**
	 * Static, so it outlives the activity; setCurrentAd only replaces it with non-null values, and
	 * closeAd is what resets it to null.
	 */
	static AdEntity currentAd;
	/**
	 * These static listeners are set before the activity starts. onCreate calls their
	 * ...LandingPageParse methods, and closeAd calls their ...LandingPageResume methods and then
	 * clears all three.
	 */
	private static AdBannerLaunchListener bannerLandingListener;
	private static AdFsLaunchListener fsLandingListener;
	private static AdVideoLaunchListener videoLandingListener;
	static OnLandingPageListener landingPageListener;
	
	/**
	 * Read from the "promptInstall" extra in non-splash link mode, defaulting to 0 when the extra
	 * is absent.
	 */
	int promptInstall = 0;
	
	/**
	 * True from showPauseButton while a page loads; refreshNavButtons and refreshAdNavButtons set
	 * it back to false.
	 */
	boolean paused = false;
	/**
	 * Guards notifyPageComplete so the cached adapter is told once, even if both page load and the
	 * timer task report completion.
	 */
	private boolean pageCompleted = false;
	
	//bar icons
	ImageView backButton;
	ImageView nextButton;
	ImageView refreshButton;
	/**
	 * Both drawables are assigned when the bar is built; the normal one is shared as background by
	 * every bar button.
	 */
	BitmapDrawable barBgDrawable;
	BitmapDrawable barBgPressedDrawable;
	
	/**
	 * Static flag read from the "isopenweb" extra; when true, onCreate registers this activity as
	 * AdBaseController.browserView and closeAd clears that reference again.
	 */
	private static boolean openWebFlag = false;
	
	/**
	 * The link, download, redirect, install, package and title values come from the start bundle
	 * in link mode; downloadUrl and the others are set only when isSplash is false.
	 */
	String link;
	String downloadUrl;
	String redirectUrl;
	String installUrl;
	boolean isSplash = false;
	String packageName;
	String adTitle;
	
	/**
	 * Created lazily by setupWebView and added to rootFrame, so rootFrame must exist before
	 * setupWebView runs.
	 */
	private RelativeLayout rootLayout;
	/**
	 * Created in full-screen onCreate before setupWebView; it holds rootLayout and, if
	 * setupBottomBar is called, the bar and progress bar.
	 */
	private FrameLayout rootFrame;
	
	/**
	 * Holds the hidden fullscreenContainer and, above it in child order, the layout wrapping
	 * videoContainer and adWebView.
	 */
	private FrameLayout webContainer;
	FrameLayout fullscreenContainer;
	private FrameLayout videoContainer;
	/**
	 * A custom view placed into fullscreenContainer together with its callback; closeAd removes it
	 * and calls customViewCallback.onCustomViewHidden, so the two must be set together.
	 */
	View customView;
	WebChromeClient.CustomViewCallback customViewCallback;
	
	/**
	 * Web view for full-screen mode only, created once by setupWebView and released and nulled by
	 * closeAd.
	 */
	AdWebView adWebView;
	
	/**
	 * Chosen from a boolean intent extra in onCreate (default false); it selects full-screen mode
	 * and decides whether closeAd, onDestroy and onKeyDown do their full-screen work.
	 */
	private boolean isFullScreenAd = false;
	/**
	 * Defaults to true, but in full-screen mode it is overwritten by getBoolean("istransparent"),
	 * which yields false when the bundle lacks that key.
	 */
	private boolean transparent = true;
	
	/**
	 * Sizes in dp that full-screen onCreate scales by display density; at density 1.5, 48 becomes
	 * (int)72.0 = 72 px.
	 */
	private int iconWidth = 48;
	private int iconHeight = 48;
	Handler handler;
	
	/**
	 * Stopped with stopBlow and nulled in closeAd when non-null.
	 */
	RecordThread recordThread;
	
	/* interstitial */
	private boolean isInterstitial = false;
	/**
	 * Video description for interstitial mode, taken from the "s2s" serializable extra or from
	 * setInitAdData; playVideo reads its URL, extension and closable flag.
	 */
	private AdContentInfo s2sInfo;
	/**
	 * Key that onDestroy removes from InterstitialManager's send-count map when the interstitial
	 * activity goes away.
	 */
	String sendCount;
	
	/**
	 * These view fields are filled by playVideo in interstitial mode only, so in other modes
	 * videoView stays null and the focus handling below does nothing.
	 */
	FullSizeVideoView videoView = null;
	TextView maskView = null;
	/**
	 * Close button over the video, created only when the video is closable; addBarIcons and
	 * setupBottomBar declare their own local closeButton, which leaves this field untouched.
	 */
	ImageView closeButton = null;
	boolean videoStarted = false;
	//临时保存videoView的播放位置
	private int savedPosition = -2;
	boolean videoFinished = false;
	boolean videoClicked = false;
	
	/**
	 * Character range matched in the video URL; each match is percent-encoded as UTF-8 by
	 * playVideo.
	 */
	private String chineseCharRegex = "[\\u4e00-\\u9fa5]";
	
	boolean autoClose = true;
	
	/**
	 * Cache path for a video with a known extension, set by playVideo; stays empty otherwise.
	 */
	public String localVideoPath = "";
	
	/**
	 * Created when the activity is constructed, so it posts to the thread that built the activity.
	 */
	Handler mainHandler = new Handler();

	/**
	 * Returns 0 when the URL was handed to another app (or the attempt failed and was logged) and
	 * -1 when the caller should load it in the WebView. Any failure to start an activity still
	 * returns 0, so the page is never loaded as a fallback.
	 */
	int handleUrl(String url) {
		Intent intent;
		int flag = 0;
		// Dial links open the dialer with the number filled in; the dialer does not place the
		// call.
		if (url.startsWith("tel:")) {
			try {
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} catch (Exception e) {
				Logger.w("AdsMOGO SDK", "open tel err:" + e);
			}
		} else if (url.contains("market://")) {
			Uri uri = Uri.parse(url);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			List<?> list = getPackageManager().queryIntentActivities(intent, 0);
			if (list.size() > 0) {
				startActivity(intent);
			} else {
				Toast.makeText(this, "无可用市场", 200).show();
			}
		} else if (url.startsWith("http:") && url.toLowerCase().endsWith(".mp3") ||url.startsWith("http:") && url.toLowerCase().endsWith(".mp4")) {
			if (url.toLowerCase().endsWith(".mp3")) {
				try {
					intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri mp3uri = Uri.parse(url);
					intent.setDataAndType(mp3uri, "audio/*");
					startActivity(intent);
				} catch (Exception e) {
					Logger.e("AdsMOGO SDK", "splash startActivity err(mp3):" + e);
				}
			} else if(url.toLowerCase().endsWith(".mp4")) {
				try {
					intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri mp4uri = Uri.parse(url);
					intent.setDataAndType(mp4uri, "video/*");
					startActivity(intent);
				} catch (Exception e) {
					Logger.e("AdsMOGO SDK", "splash startActivity err(mp4):" + e);
				}
			}
		} else {
			//向下流程处理
			flag = -1;
		}
		return flag;
	}
	
	/**
	 * Builds the five link-mode bar buttons. Back and next start grey and without touch listeners
	 * until a refresh*NavButtons call enables them. The refresh button starts in its stop state
	 * with id 6 and only gets a listener once showPauseButton or a refresh*NavButtons call sets
	 * one. Each image is looked up on the classpath first and then as an asset. An exception while
	 * loading stops the build at that point, is printed, and leaves the bar partly filled.
	 */
	private void addBarIcons(LinearLayout barLayout, LinearLayout.LayoutParams buttonLayoutParams) {
		try {
			InputStream callEnable = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_bgimg.png");
			if (callEnable == null) callEnable = StoreUtilTool.openAsset(this, "webview_bar_bgimg.png");
			// BitmapDrawable decodes the stream in its constructor, which is why closing the
			// stream right after is fine.
			barBgDrawable = new BitmapDrawable(callEnable);
			callEnable.close();
			
			
			InputStream callPressed = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_bgimg_prs.png");
			if (callPressed == null) callPressed = StoreUtilTool.openAsset(this, "webview_bar_bgimg_prs.png");
			barBgPressedDrawable = new BitmapDrawable(callPressed);
			callPressed.close();
			
			InputStream backButtonStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_back_grey.png");
			if (backButtonStream == null) backButtonStream = StoreUtilTool.openAsset(this, "webview_bar_back_grey.png");
			BitmapDrawable back = new BitmapDrawable(backButtonStream);
			backButtonStream.close();
			
			InputStream nextButtonStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_next_grey.png");
			if (nextButtonStream == null) nextButtonStream = StoreUtilTool.openAsset(this, "webview_bar_next_grey.png");
			BitmapDrawable next = new BitmapDrawable(nextButtonStream);
			nextButtonStream.close();
			
			InputStream reloadButtonStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_pause.png");
			if (reloadButtonStream == null) reloadButtonStream = StoreUtilTool.openAsset(this, "webview_bar_pause.png");
			BitmapDrawable pause = new BitmapDrawable(reloadButtonStream);
			reloadButtonStream.close();
			
			InputStream shareButtonStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_share.png");
			if (shareButtonStream == null) shareButtonStream = StoreUtilTool.openAsset(this, "webview_bar_share.png");
			BitmapDrawable webviewShare = new BitmapDrawable(shareButtonStream);
			shareButtonStream.close();
			
			InputStream closeButtonStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_close.png");
			if (closeButtonStream == null) closeButtonStream = StoreUtilTool.openAsset(this, "webview_bar_close.png");
			BitmapDrawable close = new BitmapDrawable(closeButtonStream);
			closeButtonStream.close();
			
			
			backButton = new ImageView(this);
			// View ids mark each button's role for the shared NavTouchListener instances: 1 back,
			// 2 next, 4 share, 5 close, and 6 or 3 for the refresh button's stop and refresh
			// states.
			backButton.setId(1);
			backButton.setImageDrawable(back);
			backButton.setBackgroundDrawable(barBgDrawable);
			backButton.setPadding(0, 12, 0, 12);
			
			
			nextButton = new ImageView(this);
			nextButton.setId(2);
			nextButton.setBackgroundDrawable(barBgDrawable);
			nextButton.setImageDrawable(next);
			nextButton.setPadding(0, 12, 0, 12);
			
			refreshButton = new ImageView(this);
			refreshButton.setId(6);
			refreshButton.setImageDrawable(pause);
			refreshButton.setBackgroundDrawable(barBgDrawable);
			refreshButton.setPadding(0, 12, 0, 12);
			
			ImageView share = new ImageView(this);
			share.setId(4);
			share.setImageDrawable(webviewShare);
			share.setBackgroundDrawable(barBgDrawable);
			share.setOnTouchListener(new NavTouchListener(this));
			share.setPadding(0, 12, 0, 12);
			
			// This local shadows the video closeButton field, which stays null in link mode.
			ImageView closeButton = new ImageView(this);
			closeButton.setId(5);
			closeButton.setImageDrawable(close);
			closeButton.setBackgroundDrawable(barBgDrawable);
			closeButton.setOnTouchListener(new NavTouchListener(this));
			closeButton.setPadding(0, 12, 0, 12);
			
			barLayout.addView(backButton, buttonLayoutParams);
			barLayout.addView(nextButton, buttonLayoutParams);
			barLayout.addView(refreshButton, buttonLayoutParams);
			barLayout.addView(share, buttonLayoutParams);
			barLayout.addView(closeButton, buttonLayoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setCurrentAd(AdEntity ad){
		// A null argument is ignored, so this setter cannot clear the ad; only closeAd resets it.
		if (ad!=null) {
			currentAd = ad;
		}
	}
	
	public static final void setBannerListener(AdBannerLaunchListener listener) {
		bannerLandingListener = listener;
	}
	
	public static final void setFsListener(AdFsLaunchListener listener) {
		fsLandingListener = listener;
	}
	
	public static final void setVideoListener(AdVideoLaunchListener listener) {
		videoLandingListener = listener;
	}
	
	public static void setLandingPageListener(OnLandingPageListener listener) {
		landingPageListener = listener;
	}
	
	/** downloadFile */
	public static boolean downloadFile(String strPath, String path) {
		// Copies the URL body into the file at path in 1 KB chunks with 30 s connect and read
		// timeouts. It returns true after the whole body is written and false on any IOException,
		// including a failed connect or an unwritable path.
		try {
			URL url = new URL(strPath);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);

			conn.setDoInput(true);
			conn.connect();

			InputStream is = conn.getInputStream();

			FileOutputStream fos = new FileOutputStream(path);
			int byteCount = 1024;
			byte[] bytes = new byte[byteCount];

			int ch = -1;
			// read returns -1 at end of stream, and it can only return 0 for an empty buffer, so >
			// 0 ends the loop exactly at end of stream.
			while ((ch = is.read(bytes)) > 0) {
				fos.write(bytes, 0, ch);
			}
			fos.close();
			is.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	final synchronized void downloadInBackground(final String itemUrl) {
		// synchronized only serializes starting the ShortcutThread; the work itself runs on that
		// thread.
		new ShortcutThread(this, itemUrl).start();
	}
	
	/** 分享当前链接 */
	final void shareLink() {
		// Shares the current link as plain text through a chooser; NEW_TASK lets the chooser start
		// as its own task.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, link);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "选择分享方式"));
	}
	
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/** 页面加载完成后按webView的历史更新导航按钮 */
	final void refreshNavButtons() {
		// Each direction is enabled with the colored icon and a NavTouchListener when history
		// allows it, and disabled with the grey icon and a null listener so touches do nothing.
		// The refresh button switches to id 3 and its refresh icon. Uses webView, so it suits link
		// mode only.
		try {
			paused = false;
			if (webView.canGoBack()) {
				InputStream backStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_back.png");
				if (backStream == null) backStream = StoreUtilTool.openAsset(this, "webview_bar_back.png");
				backButton.setImageDrawable(new BitmapDrawable(backStream));
				backStream.close();
				backButton.setOnTouchListener(new NavTouchListener(this));
			} else {
				InputStream backStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_back_grey.png");
				if (backStream == null) backStream = StoreUtilTool.openAsset(this, "webview_bar_back_grey.png");
				backButton.setImageDrawable(new BitmapDrawable(backStream));
				backStream.close();
				backButton.setOnTouchListener(null);
			}
			if (webView.canGoForward()) {
				InputStream nextStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_next.png");
				if (nextStream == null) nextStream = StoreUtilTool.openAsset(this, "webview_bar_next.png");
				nextButton.setImageDrawable(new BitmapDrawable(nextStream));
				nextStream.close();
				nextButton.setOnTouchListener(new NavTouchListener(this));
			} else {
				InputStream nextStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_next_grey.png");
				if (nextStream == null) nextStream = StoreUtilTool.openAsset(this, "webview_bar_next_grey.png");
				nextButton.setImageDrawable(new BitmapDrawable(nextStream));
				nextStream.close();
				nextButton.setOnTouchListener(null);
			}
			InputStream refreshStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_refresh.png");
			if (refreshStream == null) refreshStream = StoreUtilTool.openAsset(this, "webview_bar_refresh.png");
			refreshButton.setImageDrawable(new BitmapDrawable(refreshStream));
			refreshStream.close();
			refreshButton.setId(3);
			refreshButton.setOnTouchListener(new NavTouchListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void notifyPageComplete() {
		// The timer is cancelled on every call, before the once-only guard, so a pending timer
		// task never runs after completion.
		cancelTimer();
		if (pageCompleted == false) {
			pageCompleted = true;
			// Removing the adapter from the cache before calling it means onDestroy later finds no
			// entry and does not remove it again.
			if (!TextUtils.isEmpty(singletonKey)) {
				SendClickSingleton.getInstance();
                if (SendClickSingleton.getCache().containsKey(singletonKey)) {
                	StoreAdapter adapter = ((StoreAdapter) SendClickSingleton.getCache().remove(singletonKey));
                	adapter.onPageComplete();
                }
            }
		}
	}
	
	/** 页面加载完成后按adWebView的历史更新导航按钮 */
	final void refreshAdNavButtons() {
		// Same enabling rules as refreshNavButtons, but driven by adWebView history. The bar
		// buttons exist only after addBarIcons or setupBottomBar has built them; otherwise the
		// failure is caught and printed here.
		try {
			paused = false;
			if (adWebView.canGoBack()) {
				InputStream backStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_back.png");
				if (backStream == null) backStream = StoreUtilTool.openAsset(this, "webview_bar_back.png");
				backButton.setImageDrawable(new BitmapDrawable(backStream));
				backStream.close();
				backButton.setOnTouchListener(new NavTouchListener(this));
			} else {
				InputStream backStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_back_grey.png");
				if (backStream == null) backStream = StoreUtilTool.openAsset(this, "webview_bar_back_grey.png");
				backButton.setImageDrawable(new BitmapDrawable(backStream));
				backStream.close();
				backButton.setOnTouchListener(null);
			}
			if (adWebView.canGoForward()) {
				InputStream nextStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_next.png");
				if (nextStream == null) nextStream = StoreUtilTool.openAsset(this, "webview_bar_next.png");
				nextButton.setImageDrawable(new BitmapDrawable(nextStream));
				nextStream.close();
				nextButton.setOnTouchListener(new NavTouchListener(this));
			} else {
				InputStream nextStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_next_grey.png");
				if (nextStream == null) nextStream = StoreUtilTool.openAsset(this, "webview_bar_next_grey.png");
				nextButton.setImageDrawable(new BitmapDrawable(nextStream));
				nextStream.close();
				nextButton.setOnTouchListener(null);
			}
			InputStream refreshStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_refresh.png");
			if (refreshStream == null) refreshStream = StoreUtilTool.openAsset(this, "webview_bar_refresh.png");
			refreshButton.setImageDrawable(new BitmapDrawable(refreshStream));
			refreshStream.close();
			refreshButton.setId(3);
			refreshButton.setOnTouchListener(new NavTouchListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//播放s2s的视频
	private void playVideo(){
		// The Matcher keeps scanning the original URL while httpUrl is rebuilt. A repeated
		// character is already replaced by its first replaceAll, so later matches of it change
		// nothing.
		String httpUrl = s2sInfo.getVideoUrl();
		//将视频链接中的中文字符转换成UTF-8编码
		Pattern pattern = Pattern.compile(chineseCharRegex); 
		// The pattern has no groups, so groupCount is 0 and group(0), the single matched
		// character, is the only text encoded. Each character in this range becomes three %XX
		// UTF-8 byte groups.
		Matcher matcher = pattern.matcher(httpUrl);
		while (matcher.find()){
			int groupCount = matcher.groupCount();
			for(int g=0;g<=groupCount;g++){
				String mStr = matcher.group(g);
				try {
					String urlEnCodeStr = URLEncoder.encode(mStr,"utf-8");
					httpUrl = httpUrl.replaceAll(mStr, urlEnCodeStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Uri videoUriTmp = Uri.parse(httpUrl);
		
		// The mask is translucent (alpha 100 of 255) with white text (-1) and stays hidden until
		// startVideo shows it.
		maskView = new TextView(this);
		maskView.setVisibility(View.GONE);
		maskView.setBackgroundColor(Color.argb(100, 128, 155, 173));
		maskView.setTextColor(-1);
		// Only a closable video (flag 1) gets a close button; otherwise the field stays null and
		// later visibility changes skip it.
		if(s2sInfo.getVideoClosable() == 1)
		{
			closeButton = new ImageView(this);
			closeButton.setVisibility(View.GONE);
			try {
				InputStream closeBuStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/adsmogo_fullad_close.png");
				if (closeBuStream == null) {
					closeBuStream = StoreUtilTool.openAsset(this, "adsmogo_fullad_close.png");
				}
				BitmapDrawable closeBuDrawable = new BitmapDrawable(closeBuStream);
				closeBuStream.close();
				closeButton.setBackgroundDrawable(closeBuDrawable);
			} catch(Exception e) {
				e.printStackTrace();
			}
			closeButton.setOnClickListener(new WebViewCloseListener(this));
		}
		videoView = new FullSizeVideoView(this);
		RelativeLayout bottomRelative = new RelativeLayout(this);
		MediaController mediaController = new MediaController(this);
		mediaController.hide();
		// 视频源有格式，使用下载保存的方式来播放视频
		if (!TextUtils.isEmpty(s2sInfo.getVideoExt())) {
			File file = new File("/sdcard/MOGO_VIDEO");
			if(!file.exists())
			{
				file.mkdir();
			}
			localVideoPath = "/sdcard/MOGO_VIDEO/" + StoreUtilTool.md5(httpUrl) + "." +s2sInfo.getVideoExt();
			File logFile = new File(localVideoPath);
			if (!logFile.exists()) {
				videoView.setVideoURI(videoUriTmp);
				new Thread(new CallbackRunnable(this, httpUrl, localVideoPath)).start();
			} else {
				videoView.setVideoPath(localVideoPath);
			}
		}else
		{
			videoView.setVideoURI(videoUriTmp);
		}
		// Error, prepare, completion and touch handling all go to helper listeners that receive
		// this activity.
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		
		// -2 is WRAP_CONTENT: the mask sits at the top left and the close button at the top right,
		// added after the video so both draw over it.
		RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(-2, -2);
		maskParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		maskParams.setMargins(0, 2, 2, 0);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		closeParams.setMargins(0, 0, 0, 0);
		bottomRelative.addView(videoView);
		if (closeButton != null) {
			bottomRelative.addView(closeButton, closeParams);
		}
		bottomRelative.addView(maskView, maskParams);
		// Replaces the whole content view, so interstitial mode has no bottom bar or web view.
		this.setContentView(bottomRelative);
	}
	
	private void setupWebView() {
		int winWidth;
		int winHeight;
		Display display = this.getWindowManager().getDefaultDisplay();
		winWidth = display.getWidth();
		winHeight = display.getHeight();

		// rootLayout is created only once; later calls, such as from onConfigurationChanged, reuse
		// it and do not call setContentView again.
		if (rootLayout == null) {
			rootLayout = new RelativeLayout(getApplicationContext());
			rootLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
			rootFrame.addView(rootLayout);
			
			setContentView(rootFrame);
		}
		// The web view and its containers are also built only once, so repeated calls keep the
		// loaded page and its listeners.
		if (adWebView == null) {
			adWebView = new AdWebView(this);
			
			if (transparent) {
				// Software layering is set by reflection on API 11 and up, and any reflection
				// failure is ignored. Background color 0 is fully transparent.
				if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
					try {
						Method setLayerType = adWebView.getClass().getMethod("setLayerType", new Class[] { int.class, Paint.class });
						int layerTypeSoftware = View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class);
						setLayerType.invoke(adWebView, new Object[] { layerTypeSoftware, null });
					} catch (Exception e) {
					}
				}
				adWebView.setBackgroundColor(0);
			}
			WebSettings settings = adWebView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			// Cache mode -1 is LOAD_DEFAULT and scroll bar style 0 is SCROLLBARS_INSIDE_OVERLAY.
			settings.setCacheMode(-1);
			adWebView.setScrollBarStyle(0);

			webContainer = new FrameLayout(this);
			webContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

			fullscreenContainer = new FrameLayout(this);
			fullscreenContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
			fullscreenContainer.setVisibility(View.GONE);

			webContainer.addView(fullscreenContainer);
			LinearLayout linLine = new LinearLayout(this);
			linLine.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
			videoContainer = new FrameLayout(this);
			videoContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

			linLine.addView(videoContainer);
			videoContainer.addView(adWebView);

			webContainer.addView(linLine);
			rootLayout.addView(webContainer);

			// All page, chrome, JavaScript bridge, action and touch events are routed to helper
			// objects bound to this activity; downloads come back to onDownloadStart.
			adWebView.setAdWebOldSdkListener(new JsBridge(this));
			adWebView.setOnActionListener(new ActionListenerAdapter(this));
			adWebView.setWebViewClient(new StoreWebViewClient(this));
			adWebView.setWebChromeClient(new StoreChromeClient(this));
			adWebView.setDownloadListener(this);
			adWebView.setOnTouchListener(new ZoomTouchListener(this));
		}
		int buttonWidthP = Utils.dip2px(this, 64.0F);
		int buttonHeightP = Utils.dip2px(this, 64.0F);
		
		RelativeLayout.LayoutParams controlForm = new RelativeLayout.LayoutParams(buttonWidthP, buttonHeightP);
		controlForm.addRule(RelativeLayout.CENTER_IN_PARENT);
	}

	final void closeAd() {
		// Only full-screen mode tears down the web view, custom view, record thread and static
		// listeners. Every mode ends with finish.
		LogUtil.addLog("closeStoreWebView");
		
		if (isFullScreenAd) {
			if (adWebView != null) {
				// Loading is stopped before the cache and history are cleared and the view is
				// released; nulling it lets onDownloadStart and onKeyDown see it is gone.
				adWebView.stopLoading();
				adWebView.clearCache(false);
				rootLayout.removeView(adWebView);
				adWebView.clearHistory();
				adWebView.freeMemory();
				adWebView = null;
			}
			// A showing custom view is hidden and removed, its container hidden, and the callback
			// told the view is gone.
			if (customView != null) {
				customView.setVisibility(View.GONE);
				fullscreenContainer.removeView(customView);
				customView = null;
				fullscreenContainer.setVisibility(View.GONE);
				customViewCallback.onCustomViewHidden();
			}

			try {
				
				if (recordThread != null) {
					recordThread.stopBlow();
					recordThread = null;
				}
				
				// Each listener is told the landing page ended and then cleared, so a later
				// activity never calls listeners left from this ad.
				if (bannerLandingListener != null) {
					bannerLandingListener.bannerLandingPageResume();
				}
				if (fsLandingListener != null) {
					fsLandingListener.fsLandingPageResume();
				}
				if (videoLandingListener != null) {
					videoLandingListener.videoLandingPageResume();
				}
				bannerLandingListener = null;
				fsLandingListener = null;
				videoLandingListener = null;
				// browserView is cleared only when this activity registered itself there in
				// onCreate.
				if (openWebFlag) {
					AdBaseController.browserView = null;
				}
				currentAd = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		finish();
	}
	
	/** 页面开始加载时显示暂停按钮 */
	final void showPauseButton() {
		try {
			// Puts the refresh button in its stop role with id 6, the counterpart of the id 3 set
			// when loading finishes.
			paused = true;
			InputStream pauseStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_pause.png");
			if (pauseStream == null) pauseStream = StoreUtilTool.openAsset(this, "webview_bar_pause.png");
			refreshButton.setImageDrawable(new BitmapDrawable(pauseStream));
			pauseStream.close();
			refreshButton.setId(6);
			refreshButton.setOnTouchListener(new NavTouchListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** A page of either web view has started loading: progress bar and stop button. */
	static void showProgress(StoreWebView view) {
		// Assumes the bar and progress bar exist, i.e. link mode or a prior setupBottomBar.
		view.progressBar.setVisibility(View.VISIBLE);
		view.showPauseButton();
	}

	/** The landing page has loaded: bar back to its navigation state. */
	static void finishProgress(StoreWebView view) {
		// Pairs with the plain webView, because refreshNavButtons reads that view's history.
		view.progressBar.setVisibility(View.GONE);
		view.refreshNavButtons();
	}

	/** The ad page has loaded: bar back to its navigation state. */
	static void completeProgress(StoreWebView view) {
		// Pairs with adWebView, because refreshAdNavButtons reads that view's history.
		view.progressBar.setVisibility(View.GONE);
		view.refreshAdNavButtons();
	}

	/** Whether the S2S video plays; its progress thread runs while it does. */
	final void setVideo(boolean playing) {
		// Clearing the flag lets a later startVideo call start playback and its progress thread
		// again.
		videoStarted = playing;
	}

	final void setCurrentVideo(FullSizeVideoView video) {
		videoView = video;
	}

	final void setShowMaskView(boolean show) {
		if (maskView != null) {
			maskView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	final void setVideoClicked(boolean clicked) {
		videoClicked = clicked;
	}

	/** Mutes or restores the music stream that the video plays on. */
	final void mute(boolean muted) {
		// STREAM_MUSIC is device-wide, so muting here also silences other apps on that stream
		// until it is restored.
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamMute(AudioManager.STREAM_MUSIC, muted);
	}

	final void setInitAdData(AdContentInfo info) {
		s2sInfo = info;
	}

	public final void startVideo()
	{
		// Runs once per started state. The flag is set before the VideoProgressThread starts so
		// that thread sees playback as running, and the mask and optional close button appear with
		// the video.
		if ((videoView != null) && (maskView != null) && !videoStarted) {
			videoStarted = true;
			new VideoProgressThread(this).start();
			videoView.start();
			maskView.setVisibility(View.VISIBLE);
			if (closeButton != null) {
				closeButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public final void setupBottomBar() {
		// Builds a bar like addBarIcons, adds it at the bottom of rootFrame, and adds the progress
		// bar last so it draws on top. It needs rootFrame to exist already.
		double density = StoreScreenCalc.getDensity(this);
        double bottomBarHeightWith = StoreScreenCalc.convertToScreenPixels(43, density);
        double progressBarHeightWith = StoreScreenCalc.convertToScreenPixels(10, density);
        FrameLayout.LayoutParams fl_params_child = new FrameLayout.LayoutParams(-1, (int) progressBarHeightWith);
        
        progressBar = new WebViewProgressBar(this);
        progressBar.setVisibility(View.GONE);

		RelativeLayout bottomRelative = new RelativeLayout(this);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(-1, -1);
		relativeParams.addRule(RelativeLayout.ABOVE, 51);

		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(-1, (int) bottomBarHeightWith);
		// 默认都是和左列对齐,添加此属性表示放置在底部
		barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LinearLayout barLayout = new LinearLayout(this);
		barLayout.setId(51);
		barLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(-2, (int) bottomBarHeightWith, 1.0F);
		// Gravity value 16 is CENTER_VERTICAL, as in addBarIcons.
		buttonLayoutParams.gravity = 16;

		try {
			InputStream callEnable = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_bgimg.png");
			if (callEnable == null) callEnable = StoreUtilTool.openAsset(this, "webview_bar_bgimg.png");
			barBgDrawable = new BitmapDrawable(callEnable);
			callEnable.close();
			
			
			InputStream callPressed = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_bgimg_prs.png");
			if (callPressed == null) callPressed = StoreUtilTool.openAsset(this, "webview_bar_bgimg_prs.png");
			barBgPressedDrawable = new BitmapDrawable(callPressed);
			callPressed.close();
			
			InputStream backButtonStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_back_grey.png");
			if (backButtonStream == null) backButtonStream = StoreUtilTool.openAsset(this, "webview_bar_back_grey.png");
			BitmapDrawable back = new BitmapDrawable(backButtonStream);
			backButtonStream.close();
			
			InputStream nextButtonStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_next_grey.png");
			if (nextButtonStream == null) nextButtonStream = StoreUtilTool.openAsset(this, "webview_bar_next_grey.png");
			BitmapDrawable next = new BitmapDrawable(nextButtonStream);
			nextButtonStream.close();
			
			InputStream reloadButtonStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_pause.png");
			if (reloadButtonStream == null) reloadButtonStream = StoreUtilTool.openAsset(this, "webview_bar_pause.png");
			BitmapDrawable pause = new BitmapDrawable(reloadButtonStream);
			reloadButtonStream.close();
			
			InputStream shareButtonStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_share.png");
			if (shareButtonStream == null) shareButtonStream = StoreUtilTool.openAsset(this, "webview_bar_share.png");
			BitmapDrawable webviewShare = new BitmapDrawable(shareButtonStream);
			shareButtonStream.close();
			
			InputStream closeButtonStream = this.getClass().getResourceAsStream("/org/telvolin/store/assets/webview_bar_close.png");
			if (closeButtonStream == null) closeButtonStream = StoreUtilTool.openAsset(this, "webview_bar_close.png");
			BitmapDrawable close = new BitmapDrawable(closeButtonStream);
			closeButtonStream.close();
			
			
			backButton = new ImageView(this);
			backButton.setId(1);
			backButton.setImageDrawable(back);
			backButton.setBackgroundDrawable(barBgDrawable);
			backButton.setPadding(0, 12, 0, 12);
			
			
			nextButton = new ImageView(this);
			nextButton.setId(2);
			nextButton.setBackgroundDrawable(barBgDrawable);
			nextButton.setImageDrawable(next);
			nextButton.setPadding(0, 12, 0, 12);
			
			refreshButton = new ImageView(this);
			refreshButton.setId(6);
			refreshButton.setImageDrawable(pause);
			refreshButton.setBackgroundDrawable(barBgDrawable);
			refreshButton.setPadding(0, 12, 0, 12);
			
			ImageView share = new ImageView(this);
			share.setId(4);
			share.setImageDrawable(webviewShare);
			share.setBackgroundDrawable(barBgDrawable);
			share.setOnTouchListener(new NavTouchListener(this));
			share.setPadding(0, 12, 0, 12);
			
			ImageView closeButton = new ImageView(this);
			closeButton.setId(5);
			closeButton.setImageDrawable(close);
			closeButton.setBackgroundDrawable(barBgDrawable);
			closeButton.setOnTouchListener(new NavTouchListener(this));
			closeButton.setPadding(0, 12, 0, 12);
			
			barLayout.addView(backButton, buttonLayoutParams);
			barLayout.addView(nextButton, buttonLayoutParams);
			barLayout.addView(refreshButton, buttonLayoutParams);
			barLayout.addView(share, buttonLayoutParams);
			barLayout.addView(closeButton, buttonLayoutParams);
			
			bottomRelative.addView(barLayout, barParams);
			rootFrame.addView(bottomRelative);
			
			rootFrame.addView(progressBar, fl_params_child);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		// Only full-screen mode reacts, and setupWebView keeps the existing views because it
		// creates them only when null.
		super.onConfigurationChanged(paramConfiguration);
		if (isFullScreenAd) {
			setupWebView();
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Picks the mode: full-screen ad page when the flag extra is true, interstitial video when
		// "isItl" is true, otherwise the link page.
		super.onCreate(savedInstanceState);
		Intent startIntent = getIntent();
		isFullScreenAd = startIntent.getBooleanExtra("isaXdXcXhXiXnXa", false);
		Logger.e("AdsMOGO SDK", "adsmogowebview isaXdXcXhXiXnXa: " + isFullScreenAd);
		if (isFullScreenAd) {
			// Feature 1 is FEATURE_NO_TITLE and must be requested before any content view is set.
			requestWindowFeature(1);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float density = metrics.density;
			iconWidth = (int)(iconWidth * density);
			iconHeight = (int)(iconHeight * density);
			
			LogUtil.addLog("StoreWebView onCreate");
			
			String browserUrl = "";
			Bundle bundle = getIntent().getExtras();
			// Without extras, browserUrl stays "" and the flags keep their values; with extras but
			// no "browserurl", getString gives null.
			if (bundle != null) {
				openWebFlag = bundle.getBoolean("isopenweb");
				transparent = bundle.getBoolean("istransparent");
				browserUrl = bundle.getString("browserurl");
				
				// Kept for onDownloadStart, which writes it encrypted next to each download it
				// enqueues.
				downloadTrack = bundle.getString("downloadtrack");
				
				if (openWebFlag) {
					AdBaseController.browserView = this;
				}
			}
			
			if (bannerLandingListener != null) {
				bannerLandingListener.bannerLandingPageParse();
			}
			if (fsLandingListener != null) {
				fsLandingListener.fsLandingPageParse();
			}
			if (videoLandingListener != null) {
				videoLandingListener.videoLandingPageParse();
			}
			
			// rootFrame is created before setupWebView because setupWebView adds rootLayout to it
			// and sets it as content.
			if (rootFrame == null) {
				rootFrame = new FrameLayout(this);
				rootFrame.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			}
			
			// The handler and PageMessageThread both receive this activity, so it must be set
			// before the thread starts.
			handler = new StoreWebViewHandler(this);
			new PageMessageThread(this).start();
			
			setupWebView();
			adWebView.loadUrl(browserUrl);
			LogUtil.addLog(browserUrl);
		} else {
			this.isInterstitial = startIntent.getBooleanExtra("isItl", false);
			if (isInterstitial) {
				Logger.d("AdsMOGO SDK", "adsmogowebview :　s2s video ");
				// Interstitial video runs without a title bar, in full screen and forced to
				// landscape.
				requestWindowFeature(1);
				//调出全屏
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// 水平或竖直都改成横屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				
				// A wrong type in the "s2s" extra throws here and ends the activity before any
				// view is built.
				try {
					s2sInfo = (AdContentInfo) startIntent.getSerializableExtra("s2s");
				} catch (Exception e) {
					Logger.e("AdsMOGO SDK", "StoreInterstitialActivity getS2s err:" + e);
					finish();
					return;
				}
				sendCount = getIntent().getStringExtra("adsMogoInterstitialSendCount");
				// Both the video data and a non-empty send count are required; onDestroy uses the
				// send count to clear the interstitial's map entry.
				if (s2sInfo == null || TextUtils.isEmpty(sendCount)) {
					finish();
				    Logger.e("AdsMOGO SDK", "StoreInterstitialActivity s2s:" + s2sInfo
							+ " and adsMogoInterstitialSendCount:" + sendCount);
					return;
				}
				// Returning right after playVideo skips all link-mode setup below.
				playVideo();
				return;
			}
			// Link mode builds a frame holding a relative layout (bar at the bottom with id 51,
			// web view ABOVE id 51) plus the progress bar across the top.
			double density = StoreScreenCalc.getDensity(this);
	        double bottomBarHeightWith = StoreScreenCalc.convertToScreenPixels(43, density);
	        double progressBarHeightWith = StoreScreenCalc.convertToScreenPixels(10, density);
	        FrameLayout fl_layout_parent = new FrameLayout(this);
	        FrameLayout.LayoutParams fl_params_parent = new FrameLayout.LayoutParams(-1, -1);
	        FrameLayout.LayoutParams fl_params_child = new FrameLayout.LayoutParams(-1, (int) progressBarHeightWith);
	        progressBar = new WebViewProgressBar(this);
	        progressBar.setVisibility(View.GONE);
	        
			RelativeLayout rl_layout_parent = new RelativeLayout(this);
			
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(-1, -1);
			relativeParams.addRule(RelativeLayout.ABOVE, 51);
			
			RelativeLayout.LayoutParams rl_params_child = new RelativeLayout.LayoutParams(-1, (int) bottomBarHeightWith);
			rl_params_child.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			webView = new WebView(this);
			
			webView.setVerticalScrollBarEnabled(false);
			
			LinearLayout barLayout = new LinearLayout(this);
			barLayout.setId(51);
			barLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) bottomBarHeightWith, 1.0f);
			buttonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			addBarIcons(barLayout, buttonLayoutParams);
			
			rl_layout_parent.addView(barLayout, rl_params_child);
			rl_layout_parent.addView(webView, relativeParams);
			
			fl_layout_parent.addView(rl_layout_parent, fl_params_parent);
			fl_layout_parent.addView(progressBar, fl_params_child);
			// addContentView adds this frame to the window content.
			addContentView(fl_layout_parent, new ViewGroup.LayoutParams(-1, -1));	
			
			webView.setWebViewClient(new StoreLinkWebViewClient(this));
			
			Bundle bundle = this.getIntent().getExtras();
			// Link mode reads the link, cache key and splash flag from the extras; non-splash
			// starts also read the download, redirect, install, package, title and prompt values.
			link = bundle.getString("link");
			singletonKey = bundle.getString("sendClickSingleton");
			isSplash = bundle.getBoolean("isSplash", false);
			if (!isSplash) {
				Logger.d("AdsMOGO SDK", "adsmogowebview :　mogo public webview ");
				downloadUrl = bundle.getString("durl");
				redirectUrl = bundle.getString("rurl");
				installUrl = bundle.getString("iurl");
				packageName = bundle.getString("pkg");
				adTitle = bundle.getString("mogo_title");
				// An empty or missing title falls back to "APK".
				if (TextUtils.isEmpty(adTitle)) {
					adTitle = "APK";
				}
				promptInstall = bundle.getInt("promptInstall", 0);
			} else {
				Logger.d("AdsMOGO SDK", "adsmogowebview :　mogo splash webview ");
			}
			
			// When a cache key is present, a PageCompleteTimerTask is scheduled after 2000 ms.
			if (!TextUtils.isEmpty(singletonKey)) {
				if (timer != null) {
		            timer.cancel();
		            timer = null;
		        }
		        timer = new Timer();
		        timer.schedule(new PageCompleteTimerTask(this), 2000);
			}
			
			// A link handed off by handleUrl counts as complete at once; for a splash the activity
			// stays open after the hand-off.
			int flag = handleUrl(link);
			if (flag != -1) { // 链接已由handleUrl直接处理，不交给webView加载
				this.notifyPageComplete();
				if (!isSplash) { // 广告类的处理处理后立即结束此类
					finish();
				}
			} else {
				// Only links that handleUrl returned as -1 reach here and get loaded with
				// downloads, progress, JavaScript and plugins enabled.
				webView.setDownloadListener(new DownloadStartListener(this));
				webView.setWebChromeClient(new ProgressChromeClient(this));
				
				WebSettings settings = webView.getSettings();
				settings.setUseWideViewPort(true);
				settings.setJavaScriptEnabled(true);
				// PluginState exists from API 8; older devices use the boolean setter.
				if (Build.VERSION.SDK_INT >= 8) {
					settings.setPluginState(WebSettings.PluginState.ON);
				} else {
					settings.setPluginsEnabled(true);
				}
				settings.setSupportZoom(true);
				settings.setBuiltInZoomControls(true);
				StoreUtilTool.disableZoomControls(settings, webView);
				// Initial scale 25 means 25 percent, used together with the wide viewport.
				webView.setInitialScale(25);
				webView.loadUrl(link);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Full-screen mode does its cleanup in closeAd, so only the other two modes clean up here.
		if (!isFullScreenAd) {
			if (isInterstitial) {
				InterstitialManager.getInstance();
				HashMap hashMap = InterstitialManager.getSendCountMap();
				if (hashMap != null && hashMap.containsKey(sendCount))
				{
					hashMap.remove(sendCount);
				}
			} else {
				// In link mode an unfinished page drops its cache entry without calling
				// onPageComplete.
				cancelTimer();
				if (webView != null) {
					webView.stopLoading();
					webView.destroy();
					webView = null;
				}
				if (!TextUtils.isEmpty(singletonKey)) {
					SendClickSingleton.getInstance();
	                if (SendClickSingleton.getCache().containsKey(singletonKey)) {
	                	SendClickSingleton.getCache().remove(singletonKey);
	                }
	            }
			}
		}
		super.onDestroy();
	}
	
	/**
	 * Set only in full-screen onCreate; when non-empty, each enqueued download gets an encrypted
	 * tracking file.
	 */
	private String downloadTrack;

	/**
	 * Handles downloads from adWebView. An APK started with no page loaded (getUrl null), on API 9
	 * or later with external storage mounted, is queued with DownloadManager through reflection.
	 * Every other case, or a reflection failure inside that branch that is caught before the flag
	 * is read, is handled by the ACTION_VIEW branch below only when the flag is still false. Any
	 * exception from the outer steps, including a null adWebView, is logged and ignored.
	 */
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype,
			long contentLength) {
		try {
			LogUtil.addLog("onDownloadStart");
			int currentApiVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
			boolean adsmogoBeforeDownload = false;
			if (adWebView.getUrl() == null && currentApiVersion >= 9
					&& mimetype.equalsIgnoreCase("application/vnd.android.package-archive")) {
				if (Environment
						.getExternalStorageState()
						.equals(
								Environment.MEDIA_MOUNTED)) {
					// The flag is set before the reflective calls, so a failure partway through
					// neither falls back to the viewer intent nor enqueues the download.
					adsmogoBeforeDownload = true;
					try {
						Object objDownMrg = null;
						// Reading the static DOWNLOAD_SERVICE field with a null receiver gives the
						// service name passed to getSystemService.
						Field downField = Context.class
								.getField("DOWNLOAD_SERVICE");

						objDownMrg = StoreWebView.this.getSystemService(downField
								.get(objDownMrg).toString());

						Uri uri = Uri.parse(url);
						Object objDownReq = null;

						Class<?> DownloadReq = getClass()
								.getClassLoader()
								.loadClass(
										"android.app.DownloadManager$Request");

						Constructor<?> construct = DownloadReq
								.getConstructor(Uri.class);

						objDownReq = construct.newInstance(uri);

						Method enqueue = DownloadReq.getMethod(
								"setAllowedNetworkTypes", Integer.TYPE);

						// Downloads are allowed over mobile and Wi-Fi by OR-ing both network
						// flags, and roaming is switched off.
						Field flagField = DownloadReq
								.getField("NETWORK_MOBILE");
						Object flagRet = flagField.get(objDownReq);
						int flagInt = 0;
						flagInt = Integer.valueOf(flagRet.toString())
								.intValue();

						Field wifiField = DownloadReq
								.getField("NETWORK_WIFI");
						Object wifiRet = wifiField.get(objDownReq);
						int wifiInt = 0;
						wifiInt = Integer.valueOf(wifiRet.toString())
								.intValue();

						enqueue.invoke(objDownReq, flagInt | wifiInt);

						Method enqueueRom = DownloadReq.getMethod(
								"setAllowedOverRoaming", Boolean.TYPE);
						enqueueRom.invoke(objDownReq, false);

						MimeTypeMap mimeTypeMap = MimeTypeMap
								.getSingleton();
						// The MIME type comes from the URL's file extension and can be null for an
						// unknown extension.
						String mimeString = mimeTypeMap
								.getMimeTypeFromExtension(MimeTypeMap
										.getFileExtensionFromUrl(url));

						Method setMimeType = DownloadReq.getMethod(
								"setMimeType", String.class);
						setMimeType.invoke(objDownReq, mimeString);

						Method downloadingRunning = DownloadReq
								.getMethod("setShowRunningNotification",
										Boolean.TYPE);
						downloadingRunning.invoke(objDownReq, true);

						Method complete = DownloadReq.getMethod(
								"setVisibleInDownloadsUi", Boolean.TYPE);
						complete.invoke(objDownReq, true);

						boolean sdCardExist = Environment
								.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED);

						Method setPath = DownloadReq.getMethod(
								"setDestinationInExternalPublicDir",
								new Class[] { String.class, String.class });
						// Default name: T.apk, where T is the yyyyMMddHHmmss time. A last path
						// segment "App.apk" becomes "appT.apk" (lowercased, with every ".apk"
						// replaced), "get" becomes "getT.apk", and a URL ending in "/" keeps
						// "T.apk".
						Date date = new Date();
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						String dateString = format.format(date);
						String destFileName = dateString + ".apk";
						if (url != null
								&& url.lastIndexOf("/") != -1) {
							String clientFileName = url
									.substring(url.lastIndexOf("/") + 1);
							if (clientFileName != null
									&& clientFileName.length() > 0) {
								if (!clientFileName.toLowerCase().contains(
										".apk")) {
									clientFileName += dateString + ".apk";
								} else {
									clientFileName = clientFileName
											.toLowerCase()
											.replace(".apk",
													dateString + ".apk");
								}
								destFileName = clientFileName;
							}
						}
						if (sdCardExist) {
							// A Content-Disposition filename overrides the URL name, and getName
							// keeps only the last path part. For example, filename="x/y.apk" gives
							// "y.apk", while "." or ".." is ignored.
							if (contentDisposition != null
									&& contentDisposition.length() > 0) {
								Matcher dispositionMatcher = Pattern.compile(
										"filename\\s*=\\s*\"?([^\";]*)\"?",
										Pattern.CASE_INSENSITIVE).matcher(contentDisposition);
								String dispositionName = dispositionMatcher.find()
										? new File(dispositionMatcher.group(1).trim()).getName() : "";
								if (dispositionName.length() > 0
										&& !".".equals(dispositionName)
										&& !"..".equals(dispositionName)) {
									destFileName = dispositionName;
								}
							}
							// The public downloads directory name is read by reflection, with a
							// fallback under the SD path when it is empty.
							Field dirField = Environment.class
									.getField("DIRECTORY_DOWNLOADS");
							String path = dirField.get(null).toString();
							if (path.length() == 0)
								path = Utils.getSDPath() + "/download";
							setPath.invoke(objDownReq, path,
									destFileName);
						}

						Method setTitle = DownloadReq.getMethod(
								"setTitle", CharSequence.class);
						setTitle.invoke(objDownReq, "下载应用");

						Class<?> downloadManger = getClass()
								.getClassLoader()
								.loadClass("android.app.DownloadManager");

						Method enqueueMathod = downloadManger.getMethod(
								"enqueue", DownloadReq);
						Object obj = enqueueMathod.invoke(objDownMrg,
								objDownReq);
						// enqueue returns the download id, which is used in the tracking file name
						// ad_download_T_id.txt in private app storage.
						long id = ((Long) obj).longValue();
						
						//如果存在下载跟踪，记录到下载任务文件
						if (downloadTrack != null
								&& downloadTrack.length() > 0) {
							FileOutputStream fos = StoreWebView.this.openFileOutput(
									"ad_download_"
											+ format
													.format(new Date())
											+ "_" + id + ".txt",
									MODE_PRIVATE);
							fos.write(EncryptUtil
									.encrypt(downloadTrack.getBytes()));
							fos.flush();
							fos.close();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// Fallback: the URL is offered to another app; for video/mp4 the type is set too, so a
			// video player is chosen.
			if (!adsmogoBeforeDownload) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 如果是视频需加上setDataAndType
				if (mimetype.equalsIgnoreCase("video/mp4")) {
					intent.setDataAndType(uri, mimetype);
				}
				startActivity(intent);
			}
			
			// A download that started without a page leaves nothing to show, so the activity
			// closes.
			if (adWebView.getUrl() == null) {
				StoreWebView.this.closeAd();
			}
		} catch (Exception ex) {
			LogUtil.addErrorLog(ex.getMessage());
		}
	}
	
	/**
	 * Full-screen mode uses back to move through page history and closes once none is left.
	 * Interstitial mode swallows back during playback. Link mode tells a splash listener and
	 * finishes. Consumed back presses return true; every other path calls super and then returns
	 * false, whatever super returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {//如果是back键
			if (isFullScreenAd) {
				if (adWebView != null && adWebView.canGoBack()) {
					adWebView.goBack();
				} else {
					closeAd();
				}
				return true;
			} else {
				//插屏回调在视频播放过程中不允许点击返回
				if (isInterstitial) {
					return true;
				}
				if (StoreSplash.listener != null && isSplash) {
					StoreSplash.listener.onSplashClose();
				}
				
				finish();
			}
		}
		super.onKeyDown(keyCode, event);
		
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Pauses the interstitial video and hides its overlays on focus loss, saving the position. On
	 * regaining focus it seeks to the saved position once, shows the overlays and resumes.
	 * maskView is created together with videoView in playVideo, which is why a non-null videoView
	 * implies a mask.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	  {
	    super.onWindowFocusChanged(hasFocus);
	    if (hasFocus)
	    {
	      if ((videoView != null) && (savedPosition != -2))
	      {
	        if (savedPosition >= 0)
	        {
	          videoView.seekTo(savedPosition);
	          savedPosition = -1;
	        }
	        maskView.setVisibility(View.VISIBLE);
	        if (closeButton != null) {
	          closeButton.setVisibility(View.VISIBLE);
			}
	        videoView.start();
	        // videoFinished is cleared because playback resumes from the saved or current point.
	        videoFinished = false;
		   }
	  }else{
	      if(videoView!=null)
	      {
	        maskView.setVisibility(View.GONE);
	        if (closeButton != null) {
	          closeButton.setVisibility(View.GONE);
			}
	        savedPosition = videoView.getCurrentPosition(); 
	        videoView.pause();
	      }
	  }
	}
	
}
