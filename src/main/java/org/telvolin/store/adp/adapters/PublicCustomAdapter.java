/*
 * Runs one custom ad request from start to finish. handle() resolves the activity and
 * configuration from weak references, starts a timeout timer and starts FetchCustomTask on a new
 * thread. fetchCustomAd builds a request URL from a template chosen by adapter type (signed for
 * type 27) and parses the JSON reply, and renderAd turns an ad into HTML that loadHtml shows in a
 * WebView. notifyAdResult reports success or failure to the core listener and then clears it, so
 * later reports have no effect. handleClick opens links, apps, media or downloads and counts
 * clicks through tracking URLs and a counting service.
 */
package org.telvolin.store.adp.adapters;

import android.util.Base64;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.telvolin.store.adview.ShowInfoDialog;
import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.controller.service.CountService;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.itl.StoreInterstitialCore;
import org.telvolin.store.model.obj.CustomAdInfo;
import org.telvolin.store.model.obj.Extra;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.mriad.view.StoreRMWebView;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.RepeatCheck;
import org.telvolin.store.util.StoreRequestDomain;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.StoreUtilTool;

/**
 * Holds one ad request's state. handle() fills activity, configCenter, density and the default
 * size, and customAd, webView, container and the overlay fields are set as the flow goes on.
 */
public class PublicCustomAdapter extends PublicCustomSuperAdapter {
	/** Preferences of the stored splash ad: app id + this suffix. */
	static final String SPLASH_PREFS_SUFFIX = "MOGO";

	/**
	 * Must be set before renderAd or handleClick run, because they read its fields directly.
	 */
	public CustomAdInfo customAd;
	Activity activity;
	StoreConfigInterface configInterface;
	StoreConfigCenter configCenter;
	WebView webView;
	/**
	 * Set by the first showClickOverlay call, so ClickPositionThread is started at most once per
	 * adapter, even if starting it failed.
	 */
	boolean loadStarted = false;

	/**
	 * Ad size in screen pixels. It starts as 320x50 converted by density in handle(), is replaced
	 * by the configured size for ad type 16 on success, and sizes the overlay and the container.
	 */
	double adWidth;
	double adHeight;

    /**
     * Five %s slots left open; buildImpressionUrl appends this unformatted, so its caller must
     * fill them.
     */
    String impressionPathFormat ="/pclk/%s/%s/%s/%s?cp=%s";
    private String domainFormat = "%s://%s.%s.com";

	public PublicCustomAdapter(StoreConfigInterface adsMogoConfigInterface,
							   Ration ration) {
		super(adsMogoConfigInterface, ration);

		L.v("AdsMOGO SDK", "start public custom Api Adapter ");
	}

	/**
	 * Created only in notifyAdResult for type-2 ads with isCc set; showClickOverlay does nothing
	 * while it is null.
	 */
	RelativeLayout container;

	double density;

	/**
	 * Half-transparent black layer (ARGB 0x80000000) over the ad. showClickOverlay builds it
	 * lazily and clearCache drops it.
	 */
	RelativeLayout overlayLayout;


	WebView closeButtonView;
	/**
	 * Created on first use and then reused, so their slide distance keeps the container width
	 * measured at that time.
	 */
	TranslateAnimation showAnimation;
	TranslateAnimation hideAnimation;

	/**
	 * Starts CountService with the ad's package, app, country and device details. It runs only for
	 * ads whose al flag is 1 and when the code is neither 45 nor 9; callers pass the ration type
	 * as that code.
	 */
	private void sendCountService(int requestCode) {
		if (this.customAd.al == 1 && requestCode != 45 && requestCode != 9) {
			L.d("AdsMOGO SDK", "start CountService");
			Intent intent = new Intent(this.activity, CountService.class);
			intent.putExtra("package_name", this.customAd.pn);
			intent.putExtra("package_time", System.currentTimeMillis());
			intent.putExtra("appid", this.configCenter.getAppid());
			intent.putExtra("cid", this.customAd.cid);
			intent.putExtra("uuid", GetUserInfo.getDeviceID(this.activity));
			intent.putExtra("country", this.configCenter.getCountryCode());
			intent.putExtra("adtype", "1");
			intent.putExtra("type", "" + getRation().type);
			intent.putExtra("actype", "3");
			intent.putExtra("secondDomain", StoreRequestDomain.getSecondDomain());
			activity.startService(intent);
		}
	}

	/**
	 * Slides the click button over the ad container in or out; the first
	 * call also reports the touch position.
	 */
	void showClickOverlay(int x, int y) {
		if (this.container != null) {
			// Builds the overlay and its button only when none exists; later calls just toggle it.
			if (this.overlayLayout == null || this.container == null) {
				this.overlayLayout = new RelativeLayout(this.activity);
				this.overlayLayout.setBackgroundColor(Color.parseColor("#80000000"));
				this.overlayLayout.setVisibility(View.GONE);
				this.closeButtonView = new WebView(this.activity);
				this.closeButtonView.setBackgroundColor(2);
				InputStream resourceStream;
				// Picks one of four GIFs by two tests: launchType 2 or not, and getPngSize() 3
				// (the 640 file) or not (the 320 file). Each choice tries the classpath first,
				// then the app's assets.
				if (this.customAd != null && this.customAd.launchType == 2) {
					if (this.configCenter.getPngSize() == 3) {
						resourceStream = getClass()
								.getResourceAsStream("/org/telvolin/store/assets/tow_click_download_btn_640.gif");
						if (resourceStream == null) {
							resourceStream = StoreUtilTool.openAsset(this.activity, "tow_click_download_btn_640.gif");
						}
					} else {
						resourceStream = getClass()
								.getResourceAsStream("/org/telvolin/store/assets/tow_click_download_btn_320.gif");
						if (resourceStream == null) {
							resourceStream = StoreUtilTool.openAsset(this.activity, "tow_click_download_btn_320.gif");
						}
					}
				} else if (this.configCenter.getPngSize() == 3) {
					resourceStream = getClass()
							.getResourceAsStream("/org/telvolin/store/assets/tow_click_open_webview_btn_640.gif");
					if (resourceStream == null) {
						resourceStream = StoreUtilTool.openAsset(this.activity, "tow_click_open_webview_btn_640.gif");
					}
				} else {
					resourceStream = getClass()
							.getResourceAsStream("/org/telvolin/store/assets/tow_click_open_webview_btn_320.gif");
					if (resourceStream == null) {
						resourceStream = StoreUtilTool.openAsset(this.activity, "tow_click_open_webview_btn_320.gif");
					}
				}
				byte[] imageBytes;
				// Copies the stream byte by byte into memory so it can be inlined as Base64.
				try {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					while (true) {
						int read = resourceStream.read();
						if (read == -1) {
							break;
						}
						stream.write(read);
					}
					stream.flush();
					resourceStream.close();
					imageBytes = stream.toByteArray();
				} catch (Exception e) {
					e.printStackTrace();
					imageBytes = null;
				}
				// The image is embedded as a data URI (Base64 flag 0 is the default encoding), so
				// the button WebView needs no network or file access. Its 100x38 size matches the
				// button layout below.
				String buttonHtml = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} </style><img width='100' height='38' src=\"data:image/jpeg;base64,"
						+ Base64.encodeToString(imageBytes, 0) + "\" />";
				this.closeButtonView.loadDataWithBaseURL(null, buttonHtml, "text/html", null, null);
				this.closeButtonView.setFocusable(true);
				this.closeButtonView.setOnTouchListener(new OverlayTouchListener(this));
				// The overlay covers the ad area exactly, centred in the container.
				RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
						(int) this.adWidth, (int) this.adHeight);
				overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				this.container.addView(this.overlayLayout, overlayParams);
				// Button is 100x38 converted by density, vertically centred at the right edge with
				// a 10-pixel right margin.
				int buttonWidth = StoreScreenCalc.convertToScreenPixels(100, this.density);
				int buttonHeight = StoreScreenCalc.convertToScreenPixels(38, this.density);
				RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth,
						buttonHeight);
				buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				buttonParams.setMargins(0, 0, 10, 0);
				this.overlayLayout.addView(this.closeButtonView, buttonParams);
			}
			// Visibility 0 is View.VISIBLE, so a visible overlay slides its button out to the
			// right. Otherwise the configuration's close button is set to 8 (View.GONE), the
			// overlay is shown and the button slides in.
			if (this.overlayLayout.getVisibility() == 0) {
				if (this.hideAnimation == null) {
					// Slides by the container width plus 30 converted units, so the button ends
					// fully past the right edge. OverlayHideAnimationListener receives the end of
					// the slide.
					this.hideAnimation = new TranslateAnimation(0.0F,
							StoreScreenCalc.convertToScreenPixels(30, this.density) + this.container.getWidth(), 0.0F, 0.0F);
					this.hideAnimation.setDuration(200L);
					this.hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
					this.hideAnimation.setAnimationListener(new OverlayHideAnimationListener(this));
				}
				this.closeButtonView.startAnimation(this.hideAnimation);
			} else {
				this.configInterface.setCloseButtonVisibility(8);
				this.overlayLayout.setVisibility(View.VISIBLE);
				if (this.showAnimation == null) {
					this.showAnimation = new TranslateAnimation(StoreScreenCalc.convertToScreenPixels(30, this.density)
							+ this.container.getWidth(), 0.0F, 0.0F, 0.0F);
					this.showAnimation.setDuration(200L);
					this.showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				}
				this.closeButtonView.startAnimation(this.showAnimation);
			}
			// Reports the touch position only on the first call. A failure to start the thread is
			// ignored and the flag is still set.
			if (!this.loadStarted) {
				try {
					new ClickPositionThread(this, x, y).start();
				} catch (Exception e) {}
				this.loadStarted = true;
			}
		}
	}

	/**
	 * Picks a random third-level domain. nextDouble() is below 1, so the index is floor(r * size):
	 * r = 0.7 with three domains gives index 2. The list must hold at least one entry, and second
	 * and third domains are joined with no separator added.
	 */
	private static String buildCustomUrl(String urlresource) {
		int index = (int) (new Random().nextDouble() * StoreRequestDomain
				.getThirdDomains().size());
		String getURL = "http://" + "cus"
				+ "."
				+ StoreRequestDomain.getSecondDomain() + StoreRequestDomain.getThirdDomains().get(
						index) + urlresource;
		return getURL;
	}

	/**
	 * Builds the ad markup for the current ad type and loads it; for splash
	 * ads the ad data is stored in preferences instead.
	 */
	void renderAd() {
		if (this.configCenter != null) {
			// Ad type 16 sizes the markup from the configured width and height and wraps it in a
			// link; type 2 below uses a fixed 320x50 box.
			if (this.configCenter.getAdType() == 16) {
				String html;
				// Ad types 1 and 7 get the same img markup, 2 gets an image plus text on a
				// coloured box, and 6 uses the server's HTML as it is. Any missing field reports
				// failure and returns.
				switch (this.customAd.type) {
				case 1:
					L.d("AdsMOGO SDK", "Serving custom type: image");
					if (TextUtils.isEmpty(this.customAd.imageLink)) {
						L.e("AdsMOGO SDK", "image  imageLink is null");
						notifyAdResult(false, null);
						return;
					}
					// onload and onerror call MyJavaScriptInterface, which loadHtml registers
					// under javaScriptInterface; this is how success or failure of an image ad
					// gets reported.
					html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
							+ String.format("<a href='http://www.abcdefg.com'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img></a>",
							Integer.valueOf(this.configCenter.getWidth()), Integer.valueOf(this.configCenter.getHeight()),
							this.customAd.imageLink);
					break;
				case 2: {
					L.d("AdsMOGO SDK", "Serving custom type: icon");
					if (TextUtils.isEmpty(this.customAd.imageLink)) {
						L.e("AdsMOGO SDK", "icon imageLink is null");
						notifyAdResult(false, null);
						return;
					}
					if (TextUtils.isEmpty(this.customAd.adText)) {
						L.e("AdsMOGO SDK", "icon adText is null");
						notifyAdResult(false, null);
						return;
					}
					Extra extra;
					try {
						extra = this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "icon extra is null:" + e);
						notifyAdResult(false, null);
						return;
					}
					if (extra == null) {
						L.e("AdsMOGO SDK", "icon extra is null");
						notifyAdResult(false, null);
						return;
					}
					// Colours come from the current config's Extra and get a '#' prefix; for
					// example, bgColor ff0000 becomes background-color:#ff0000.
					String bgColor = extra.bgColor;
					String textColor = extra.textColor;
					if (!TextUtils.isEmpty(textColor) && !TextUtils.isEmpty(bgColor)) {
						html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
								+ String.format("<a href='http://www.abcdefg.com'><div style='width:%spx;height:%spx;background-color:%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" style='width:44px;height:44px;float:left;padding-bottom:3; padding-left:3; padding-right:6; padding-top:3;' src='%s'></img> <table width=\"267\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" ><tr height=\"50\"><td height=\"50\"align=\"left\" style=\"color:%s\">%s</td></tr></table></div></a>",
								Integer.valueOf(this.configCenter.getWidth()), Integer.valueOf(this.configCenter.getHeight()),
								"#" + bgColor, this.customAd.imageLink, "#" + textColor, this.customAd.adText);
						break;
					}
					L.e("AdsMOGO SDK", "icon fgColor or bgColor is null");
					notifyAdResult(false, null);
					return;
				}
				case 6:
					L.d("AdsMOGO SDK", "Serving custom type: html");
					if (TextUtils.isEmpty(this.customAd.adText)) {
						L.e("AdsMOGO SDK", "html adText is null");
						notifyAdResult(false, null);
						return;
					}
					html = this.customAd.adText;
					break;
				case 7:
					L.d("AdsMOGO SDK", "Serving custom type: gif");
					if (TextUtils.isEmpty(this.customAd.imageLink)) {
						L.e("AdsMOGO SDK", "gif imageLink is null");
						notifyAdResult(false, null);
						return;
					}
					html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
							+ String.format("<a href='http://www.abcdefg.com'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='%s' height='%s' src='%s'></img></a>",
							Integer.valueOf(this.configCenter.getWidth()), Integer.valueOf(this.configCenter.getHeight()),
							this.customAd.imageLink);
					break;
				default:
					L.e("AdsMOGO SDK", "Unknown custom type!");
					notifyAdResult(false, null);
					return;
				}
				if (TextUtils.isEmpty("mogoHtml")) {
					L.e("AdsMOGO SDK", "mogoHtml is null");
					notifyAdResult(false, null);
				} else {
					// Loading is posted to the configuration's handler as a LoadHtmlTask instead
					// of running on the calling thread. With no handler, nothing is loaded or
					// reported here.
					Handler handler = this.configInterface.getHandler();
					if (handler != null) {
						handler.post(new LoadHtmlTask(this, html));
					}
				}
			} else if (this.configCenter.getAdType() == 32) {
				// Splash path: the ad fields are saved in private preferences (mode 0) named app
				// id plus SPLASH_PREFS_SUFFIX, with one commit per key. SplashLoadTask then runs
				// on a new thread.
				SharedPreferences sharedPreferences = this.activity.getSharedPreferences(this.configCenter.getAppid() + SPLASH_PREFS_SUFFIX, 0);
				sharedPreferences.edit().putString("adt", this.customAd.adt).commit();
				sharedPreferences.edit().putString("ade", this.customAd.ade).commit();
				sharedPreferences.edit().putString("link", this.customAd.link).commit();
				sharedPreferences.edit().putString("cid", this.customAd.cid).commit();
				sharedPreferences.edit().putString("nid", getRation().nid).commit();
				sharedPreferences.edit().putInt("type", getRation().type).commit();
				sharedPreferences.edit().putString("country", this.configCenter.getCountryCode()).commit();
				sharedPreferences.edit().putString("iurl", this.customAd.impUrlStrings).commit();
				sharedPreferences.edit().putString("curl", this.customAd.clickUrlStrings).commit();
				new Thread(new SplashLoadTask(this)).start();
			} else if (this.configCenter.getAdType() == 2) {
				// Same cases as for type 16, but the markup has a fixed 320x50 size and no
				// surrounding link.
				String html;
				switch (this.customAd.type) {
				case 1:
					L.d("AdsMOGO SDK", "Serving custom type: image");
					if (TextUtils.isEmpty(this.customAd.imageLink)) {
						L.e("AdsMOGO SDK", "image  imageLink is null");
						notifyAdResult(false, null);
						return;
					}
					html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
							+ String.format("<img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='320' height='50' src='%s'></img>",
							this.customAd.imageLink);
					break;
				case 2: {
					L.d("AdsMOGO SDK", "Serving custom type: icon");
					if (TextUtils.isEmpty(this.customAd.imageLink)) {
						L.e("AdsMOGO SDK", "icon imageLink is null");
						notifyAdResult(false, null);
						return;
					}
					if (TextUtils.isEmpty(this.customAd.adText)) {
						L.e("AdsMOGO SDK", "icon adText is null");
						notifyAdResult(false, null);
						return;
					}
					Extra extra;
					try {
						extra = this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "icon extra is null:" + e);
						notifyAdResult(false, null);
						return;
					}
					if (extra == null) {
						L.e("AdsMOGO SDK", "icon extra is null");
						notifyAdResult(false, null);
						return;
					}
					String bgColor = extra.bgColor;
					String textColor = extra.textColor;
					if (!TextUtils.isEmpty(textColor) && !TextUtils.isEmpty(bgColor)) {
						html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
								+ String.format("<div style='width:320px;height:50px;background-color:%s'><img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" style='width:44px;height:44px;float:left;padding-bottom:3; padding-left:3; padding-right:6; padding-top:3;' src='%s'></img> <table width=\"267\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" ><tr height=\"50\"><td height=\"50\"align=\"left\" style=\"color:%s\">%s</td></tr></table></div>",
								"#" + bgColor, this.customAd.imageLink, "#" + textColor, this.customAd.adText);
						break;
					}
					L.e("AdsMOGO SDK", "icon fgColor or bgColor is null");
					notifyAdResult(false, null);
					return;
				}
				case 6:
					L.d("AdsMOGO SDK", "Serving custom type: html");
					if (TextUtils.isEmpty(this.customAd.adText)) {
						L.e("AdsMOGO SDK", "html adText is null");
						notifyAdResult(false, null);
						return;
					}
					html = this.customAd.adText;
					break;
				case 7:
					L.d("AdsMOGO SDK", "Serving custom type: gif");
					if (TextUtils.isEmpty(this.customAd.imageLink)) {
						L.e("AdsMOGO SDK", "gif imageLink is null");
						notifyAdResult(false, null);
						return;
					}
					html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"
							+ String.format("<img onerror=\"window.javaScriptInterface.adsmogoImageOnError();\" onload=\"window.javaScriptInterface.adsmogoImageOnload();\" width='320' height='50' src='%s'></img>",
							this.customAd.imageLink);
					break;
				default:
					L.e("AdsMOGO SDK", "Unknown custom type!");
					notifyAdResult(false, null);
					return;
				}
				if (TextUtils.isEmpty("mogoHtml")) {
					L.e("AdsMOGO SDK", "mogoHtml is null");
					notifyAdResult(false, null);
				} else {
					Handler handler = this.configInterface.getHandler();
					if (handler != null) {
						handler.post(new LoadHtmlTask(this, html));
					}
				}
			} else {
				// Any other ad type fails at once.
				L.e("AdsMOGO SDK", "nonsupport type");
				notifyAdResult(false, null);
			}
		}
	}

	String buildImpressionUrl() {
		int index = (int) (new Random().nextDouble() * StoreRequestDomain
				.getThirdDomains().size());
		return "http://imp." + StoreRequestDomain.getSecondDomain()
				+ StoreRequestDomain.getThirdDomains().get(index) + this.impressionPathFormat;
	}

	/**
	 * Downloads an image and stores a PNG copy in the app's data directory.
	 */
	public final Bitmap downloadImage(String url, String localFileName) {
		Bitmap bitmap = null;
		try {
			URL downloadedUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) downloadedUrl
					.openConnection();
			InputStream is = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			// The file sits directly in the app's data directory, named by the MD5 of
			// localFileName, so the same name always maps to the same file.
			String fileName = "/data/data/"
					+ GetUserInfo.getPackageName(this.activity) + "/"
					+ StoreUtilTool.md5(localFileName);
			FileOutputStream out = new FileOutputStream(fileName);
			// If decoding returned null, this call throws and the method returns null.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			is.close();
			connection.disconnect();
		} catch (Exception e) {
			 // Any failure, network, decoding or file, yields null.
			 L.e("AdsMOGO SDK", "splashAD network resource failed");
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Returns null when there is no activity, on a network error or on an empty reply. Only
	 * URL-building failures, including an unsupported code for type 48, also call
	 * notifyAdResult(false), so the caller must handle the other null results.
	 */
	public final CustomAdInfo fetchCustomAd(String cid, int adapterType) {
		CustomAdInfo result;
		if(this.activity == null) {
			result = null;
		}
		else {
			String signature = "";
			String urlPath;
			try {
				String adType = "";
				String appid = this.configCenter.getAppid();
				// Maps the configured ad type to the request code: 2 gives "1", 16 gives "10" and
				// 32 gives "12". Any other type leaves the code empty.
				if(this.configCenter.getAdType() == 2) {
					adType = "1";
				}
				else if(this.configCenter.getAdType() == 16) {
					adType = "10";
				}
				else if(this.configCenter.getAdType() == 32) {
					adType = "12";
				}

				String countryCode = this.configCenter.getCountryCode();
				String deviceId = GetUserInfo.getDeviceID(this.activity);
				String networkType = GetUserInfo.getNetworkType(this.activity);
				String cityName = this.configCenter.getCityName();
				// Defaults keep the URL filled: an empty city becomes n, and a country code that
				// is not exactly two characters becomes cn. For example, US is kept, while USA or
				// null becomes cn.
				if(TextUtils.isEmpty(cityName)) {
					cityName = "n";
				}

				if(TextUtils.isEmpty(countryCode) || countryCode.length() != 2) {
					countryCode = "cn";
				}

				// Adapter type selects the template. 45 uses urlExchange (no cid), and 27 uses
				// urlMogo with a signature. 48 uses urlPremium_defind with width and height for
				// codes 10 and 12, or urlPremium for 1. 54 uses urlRecommend, and anything else
				// uses urlCustom, or urlCustom_defind for code 10.
				if(adapterType == 45) {
					urlPath = String.format(StoreRequestDomain.urlExchange, appid, countryCode, adType, "2", networkType, cityName, deviceId);
				}
				else if(adapterType == 27) {
					urlPath = String.format(StoreRequestDomain.urlMogo, appid, countryCode, cid, adType, "2", networkType, cityName, deviceId);
					// The signature joins the fields in its own order, without city, adds a fixed
					// suffix and hex-encodes the result. It is sent in header c below, so both
					// must change together.
					String ReflexString = appid + adType + countryCode + "2" + networkType + deviceId + cid + "SIGNATURE_SALT_PLACEHOLDER";
					signature = StoreUtilTool.convertToHex(ReflexString);
				}
				else if(adapterType == 48) {
					if(adType.equals("10")) {
						urlPath = String.format(StoreRequestDomain.urlPremium_defind, appid, countryCode, cid, adType, "2", networkType, cityName, Integer.valueOf(this.configCenter.getWidth()), Integer.valueOf(this.configCenter.getHeight()), deviceId);
					}
					else if(adType.equals("12")) {
						urlPath = String.format(StoreRequestDomain.urlPremium_defind, appid, countryCode, cid, adType, "2", networkType, cityName, Integer.valueOf(this.configCenter.getWidth()), Integer.valueOf(this.configCenter.getHeight()), deviceId);
					}
					else if(adType.equals("1")) {
						urlPath = String.format(StoreRequestDomain.urlPremium, appid, countryCode, cid, adType, "2", networkType, cityName, deviceId);
					}
					else {
						L.e("AdsMOGO SDK", "nonsupport type");
						this.notifyAdResult(false, null);
						return null;
					}
				}
				else if(adapterType == 54) {
					urlPath = String.format(StoreRequestDomain.urlRecommend, appid, countryCode, cid, adType, "2", networkType, cityName, deviceId);
				}
				else if(adType.equals("10")) {
					urlPath = String.format(StoreRequestDomain.urlCustom_defind, appid, countryCode, cid, adType, Integer.valueOf(this.configCenter.getWidth()), Integer.valueOf(this.configCenter.getHeight()), deviceId);
				}
				else {
					urlPath = String.format(StoreRequestDomain.urlCustom, appid, countryCode, cid, adType, deviceId);
				}
			}
			catch(Exception e) {
				L.e("AdsMOGO SDK", "getPublicCustom err:" + e);
				this.notifyAdResult(false, null);
				return null;
			}

			HttpGet request = new HttpGet(buildCustomUrl(urlPath));
			L.i("AdsMOGO SDK", "getAD Url:" + buildCustomUrl(urlPath));
			if(adapterType == 27) {
				request.setHeader("c", signature);
			}

			try {
				BasicHttpParams params = new BasicHttpParams();
				// TIMEOUT_TIME bounds both connecting and each socket read; handle() sets the
				// overall timer 8000 above it.
				HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_TIME);
				HttpConnectionParams.setSoTimeout(params, TIMEOUT_TIME);
				HttpClient client = new DefaultHttpClient(params);

				HttpEntity entity = client.execute(request).getEntity();
				if(entity != null) {
					String jsonString = EntityUtils.toString(entity, "UTF-8");
					if(TextUtils.isEmpty(jsonString)) {
						L.e("AdsMOGO SDK", "PublicCustom jsonString is null");
						result = null;
					}
					else {
						// A non-empty body is parsed by parseCustomAd into the returned ad.
						return this.parseCustomAd(jsonString);
					}
				}
				else {
					L.e("AdsMOGO SDK", "PublicCustom entity is null");
					result = null;
				}
				return result;
			}
			catch(ClientProtocolException e) {
				L.e("AdsMOGO SDK", "Caught ClientProtocolException in getAd()", e);
				return null;
			}
			catch(IOException e) {
				L.e("AdsMOGO SDK", "Caught IOException in getAd()", e);
				return null;
			}
		}
		return result;
	}



	/**
	 * Fires the ad's click-tracking URLs on a PublicCustomLoadUrlThread and, for ad types 2 and
	 * 16, counts the click through the core if it is still referenced. Each call counts again, so
	 * it should run once per click.
	 */
	public final void sendCountClick() {
		if ((this.customAd != null) && (this.customAd.clickUrls != null)
				&& (this.customAd.clickUrls.size() > 0)) {
			PublicCustomLoadUrlThread loadUrlThread = new PublicCustomLoadUrlThread(this,
					customAd.clickUrls);
			loadUrlThread.start();
		}

		if ((this.configCenter.getAdType() == 2)
				|| (this.configCenter.getAdType() == 16)) {
			StoreCore core = (StoreCore) this.adsMogoCoreReference.get();
			if (core != null) {
				core.countClick(getRation());
			}
		}
		
		L.v("AdsMOGO SDK", "sendCountClick finish");

	}

	public final void loadHtml(String html) {
		// Does nothing without an activity or with empty html.
		if ((this.activity != null) && (!TextUtils.isEmpty(html))) {
			// Rich-media HTML ads that reference mraid.js get the quoted name replaced. The
			// original script tag then loads a bridge script, and a second tag loads an Android
			// MRAID script, both from a host built with domainFormat.
			if ((this.customAd.isRm) && (this.customAd.type == 6)
					&& (html.indexOf("mraid.js") > 0)) {
				String rmUrl = this.domainFormat.format(this.domainFormat, new Object[]{"\"http", "my", "adsmogo"}) + "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script>";
				String mraidUrl = "<script type=\"application/javascript\" src=\"".concat(this.domainFormat.format(this.domainFormat, new Object[]{"http", "my", "adsmogo"}) + "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
				html = html.replace("\"mraid.js\"", rmUrl + mraidUrl);

				// This path returns early, so StoreRMWebView gets its own listener but no
				// JavaScript interface and no per-type touch listener from below.
				this.webView = new StoreRMWebView(this.activity,
						new CustomRmViewListener(this), true);
				this.webView.setOnTouchListener(new ActionDownTouchListener(
						this));
				this.webView.loadDataWithBaseURL(null, html, "text/html",
						"UTF-8", null);
				return;
			}

			this.webView = new WebView(this.activity);
			this.webView.setWebViewClient(new CustomWebViewClient(this));
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
			// 33554432 is 0x02000000, View.SCROLLBARS_OUTSIDE_OVERLAY.
			this.webView.setScrollBarStyle(33554432);

			// The name must match window.javaScriptInterface in the markup built by renderAd.
			this.webView.addJavascriptInterface(
					new MyJavaScriptInterface(this), "javaScriptInterface");
			this.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8",
					null);
			// Touch handling depends on ad type. Type 2 uses ClickDownTouchListener, or
			// TouchPositionListener when isCc is set, which also marks the ration. Type 16 listens
			// only for HTML ads (type 6), and other cases get no listener.
			if (this.configCenter.getAdType() == 2) {
				if (this.customAd != null) {
					if (!this.customAd.isCc) {
						this.webView.setOnTouchListener(new ClickDownTouchListener(this));
					} else {
						getRation().isCc = true;
						this.webView.setOnTouchListener(new TouchPositionListener(this));
					}
				}
			} else if ((this.configCenter.getAdType() == 16)
					&& (this.customAd != null) && (this.customAd.type == 6)) {
				this.webView.setOnTouchListener(new ActionTouchListener(this));
			}
		}
	}

	/**
	 * Reports the outcome to the core listener, then clears it, so later calls (a timeout after
	 * success, an image error after a load) change nothing. If RIBAdcount is null, nothing is
	 * reported and the listener stays.
	 */
	public final void notifyAdResult(boolean isSuc, ViewGroup view) {
		shoutdownTimer();
		if (this.adsMogoCoreListener != null) {
			if (RIBAdcount == null) {
				L.e("AdsMOGO SDK", "RIBAdcount is null");
			} else {
				String cid = "";
				if ((this.customAd != null)
						&& (!TextUtils.isEmpty(this.customAd.cid))) {
					cid = this.customAd.cid;
				}

				// Records cid|type as both key and value, e.g. "abc|27"; an ad without cid gives
				// "|27".
				RIBAdcount.getNidAndType().put(
						cid + "|" + getRation().type,cid + "|" + getRation().type);
				if (!isSuc) {
					this.adsMogoCoreListener.requestAdFail(view);
				} else {
					// Impression URLs are fired on success for every ad type except splash (type
					// 32).
					if ((this.customAd != null)
							&& (this.customAd.impUrls != null)
							&& (this.customAd.impUrls.size() > 0)
							&& (this.configCenter.getAdType() != 32)) {
						PublicCustomLoadUrlThread loadUrlThread = new PublicCustomLoadUrlThread(
								this, this.customAd.impUrls);
						loadUrlThread.start();
					}
					// Type 16 reports the configured size converted by density instead of the
					// 320x50 default.
					if (this.configCenter.getAdType() == 16) {
						this.adWidth = StoreScreenCalc
								.convertToScreenPixels(
										this.configCenter.getWidth(),
										this.density);
						this.adHeight = StoreScreenCalc
								.convertToScreenPixels(
										this.configCenter.getHeight(),
										this.density);
						this.adsMogoCoreListener.requestAdSuccess(view,
								getRation().type, (int) this.adWidth,
								(int) this.adHeight);
					} else if (this.configCenter.getAdType() == 2) {
						if (!this.customAd.isCc) {
							this.adsMogoCoreListener.requestAdSuccess(view,
									getRation().type, (int) this.adWidth,
									(int) this.adHeight);
						} else {
							// Type 2 with isCc reports a centred RelativeLayout around the view
							// instead of the view itself, and showClickOverlay needs this
							// container. A successful type 32 ad reaches no requestAdSuccess call.
							this.container = new RelativeLayout(this.activity);
							RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
									(int) this.adWidth, (int) this.adHeight);
							layoutParam
									.addRule(RelativeLayout.CENTER_IN_PARENT,
											-1);
							this.container.addView(view, layoutParam);
							this.adsMogoCoreListener.requestAdSuccess(
									this.container, getRation().type,
									(int) this.adWidth, (int) this.adHeight);
						}
					}
				}
				this.adsMogoCoreListener = null;
			}
		}
	}

	/**
	 * Acts on customAd.linkType. 2 goes to the download or the info dialog, 1 to the in-app
	 * StoreWebView, and 7 launches an installed app. Any other value opens the link with
	 * ACTION_VIEW, typed as video for 4 and audio for 5.
	 */
	public final void handleClick() {

		if (activity != null) {
			// For ad_res_type 8, a non-empty ad_res_clkUrl replaces the link before it is used.
			if ((!TextUtils.isEmpty(this.customAd.ad_res_clkUrl))
					&& (this.customAd.ad_res_type == 8)) {
				this.customAd.link = this.customAd.ad_res_clkUrl;
			}

			if ((this.customAd == null) || (this.customAd.link == null)) {
				L.w("AdsMOGO SDK",
						"In onInterceptTouchEvent(), but custom.link is null");
				return;
			}

			if (this.customAd.linkType != 2) {
				if (this.customAd.linkType == 1) {
					// The adapter is cached under its toString() id, which the bundle carries, so
					// StoreWebView can look it up. On this path no click is counted here.
					SendClickSingleton.getInstance();
					String id = toString();
					try {
						SendClickSingleton.getCache().put(id,
								this);

						Intent intent = new Intent(this.activity,
								StoreWebView.class);
						Bundle bundle = new Bundle();
						bundle.putString("link", this.customAd.link);
						bundle.putString("sendClickSingleton", id);
						intent.putExtras(bundle);

						activity.startActivity(intent);
					} catch (Exception e) {
						// If the activity cannot start, the cache entry is removed and the link
						// opens in an external viewer, counting the click at once.
						SendClickSingleton.getCache().remove(id);
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri
								.parse(this.customAd.link));
						activity.startActivity(intent);
						sendCountClick();
					}
				} else if (this.customAd.linkType == 7) {
					try {
						// pendingPackage is started through its launch intent. A null package or a
						// launch error shows a short toast (duration 0).
						if (pendingPackage != null) {
							Intent intent = activity.getPackageManager()
									.getLaunchIntentForPackage(this.pendingPackage);
							activity.startActivity(intent);
							sendCountClick();
						} else {
							Toast.makeText(this.activity,
									"打开应用失败", 0)
									.show();
						}
					} catch (Exception e) {
						L.w("AdsMOGO SDK",
								"onclick open activity err:" + e);
						Toast.makeText(this.activity,
								"打开应用失败", 0)
								.show();
					}

				} else {
					try {
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse(this.customAd.link));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						// setDataAndType keeps the same link but adds a MIME type, so a media app
						// can handle it.
						if (this.customAd.linkType == 4) {
							intent.setDataAndType(
									Uri.parse(this.customAd.link),
									"video/*");
						}
						if (this.customAd.linkType == 5) {
							intent.setDataAndType(
									Uri.parse(this.customAd.link),
									"audio/*");
						}

						activity.startActivity(intent);
						sendCountClick();

					} catch (Exception e) {
						L.w("AdsMOGO SDK",
								"onclick open activity err:" + e);
					}
				}
			} else {
				// launchType 2 downloads, asking first when configured; any other launchType shows
				// the app info dialog.
				if (this.customAd.launchType == 2) {
					if (this.configInterface
							.getDownloadIsShowDialog()) {
						String sure, cancel, title, message;
						// Dialog text is Chinese for country code cn and English otherwise.
						// InstallConfirmListener and CancelDialogListener handle the choice.
						if (configCenter.getCountryCode().equalsIgnoreCase(
								"cn")) {
							title = "提示";
							sure = "确认";
							cancel = "取消";
							message = "确定要下载吗?";
						} else {
							title = "Message";
							sure = "OK";
							cancel = "Cancel";
							message = "Are you sure you want to download?";
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);
						builder.setMessage(message)
								.setTitle(title)
								.setPositiveButton(
										sure,
										new InstallConfirmListener(
												this))
								.setNegativeButton(
										cancel,
										new CancelDialogListener(
												this));

						builder.create();
						builder.show();
					} else {
						// Without a dialog, the download starts at once, followed by the click
						// count, the count service and the repeat check, in that order.
						int promptInstall = this.customAd.promptInstall;
						int type = getRation().type;
						String cid = this.customAd.cid;

						StoreUtilTool.startDownload(promptInstall,
								this.customAd.link,
								this.customAd.appName, activity,
								this.customAd.cpapkg,
								this.customAd.cpaiurl,
								this.customAd.cparurl,
								this.customAd.cpadurl);

						sendCountClick();
						sendCountService(getRation().type);
						checkRepeat();
					}

				} else {
					boolean isHorizontal = false;
					// Orientation 2 is landscape and 1 is portrait; any other value leaves
					// isHorizontal false.
					int oriention = activity.getResources()
							.getConfiguration().orientation;
					switch (oriention) {
					case 2:
						isHorizontal = true;
						break;
					case 1:
						isHorizontal = false;
						break;
					}
					ShowInfoDialog showInfoDialog = new ShowInfoDialog(
							getRation().type, this.customAd.cid,
							(StoreLayout) this.configInterface, activity,
							this.customAd.iconLink,
							this.customAd.appName,
							this.customAd.appDes,
							this.customAd.imageUrlList,
							this.customAd.link, isHorizontal,
							this);
					showInfoDialog.show();

					// The info dialog path starts the count service but counts no click here.
					sendCountService(getRation().type);
				}
			}
		}
	}

	@Override
	public final void reportClick() {
		sendCountClick();
	}

	@Override
	public void clearCache() {
		if (this.webView != null) {
			this.webView.clearCache(true);
			this.webView.clearView();
			this.webView = null;
		}
		if (this.overlayLayout != null) {
			this.overlayLayout.setVisibility(View.GONE);
			this.overlayLayout = null;
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public final void checkRepeat() {
		if ((this.customAd != null)
				&& (!TextUtils.isEmpty(this.customAd.pn))
				&& (!this.customAd.isExtend)) {
			RepeatCheck.isAppRepeated(this.activity,
					this.customAd.pn);
		}
	}

	@Override
	public final CustomAdInfo getCustomAd() {
		return this.customAd;
	}

	@Override
	public void finish() {
		// Dropping both listeners makes any later notifyAdResult a no-op.
		this.adsMogoCoreListener = null;
		this.adsMogoInterstitialCloseedListener = null;
		L.e("AdsMOGO SDK", "Ad Finished");
	}

	@Override
	public void handle() {
		// Needs a live config, a non-finishing activity and a scheduler; otherwise it returns with
		// no result reported.
		this.configInterface = ((StoreConfigInterface) this.adsMogoConfigInterfaceReference
				.get());
		if (this.configInterface != null) {
			WeakReference ref = this.configInterface.getActivityReference();
			if (ref != null) {
				this.activity = ((Activity) ref.get());
				if ((this.activity != null)
						&& (!this.activity.isFinishing())
						&& (this.configInterface.getScheduler() != null)) {
					this.configCenter = this.configInterface.getStoreConfigCenter();
					if (this.configCenter != null) {
						// The overall timeout is TIMEOUT_TIME + 8000, longer than the HTTP
						// timeouts in fetchCustomAd.
						startTimer(TIMEOUT_TIME + 8000);
						this.density = StoreScreenCalc.getDensity(this.activity);
						this.adWidth = StoreScreenCalc.convertToScreenPixels(
								320, this.density);
						this.adHeight = StoreScreenCalc.convertToScreenPixels(
								50, this.density);
						// Splash ads stop the timer and post SplashViewTask first. Without a
						// handler, handle() returns before fetching; with one, the fetch below
						// still runs.
						if (this.configCenter.getAdType() == 32) {
							shoutdownTimer();

							Handler handler = this.configInterface
									.getHandler();
							if (handler == null) {
								return;
							}
							handler.post(new SplashViewTask(this));
						}
						boolean hasError = false;
						// Only a failure to start the thread is caught here, and it is reported as
						// a failed ad.
						try {
							new Thread(new FetchCustomTask(this)).start();
						} catch (Exception e) {
							hasError = true;
							e.printStackTrace();
						}
						if (hasError) {
							notifyAdResult(false, null);
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onClickCloseButton() {

		// Delegates to the interstitial core if it is still referenced; otherwise the close counts
		// as unhandled.
		StoreInterstitialCore core = (StoreInterstitialCore) this.adsMogoInterstitialCoreReference
				.get();
		if (core != null) {
			return core.handleCloseButton();
		}
		return false;
	}
	@Override
	public void onPageComplete() {
		// Counts the click when page completion is reported; handleClick's linkType 1 path does
		// not count it itself.
		sendCountClick();
	}

	@Override
	public void requestTimeOut() {
		// Reports failure with the current WebView; after an earlier report, the cleared listener
		// makes this a no-op.
		L.e("AdsMOGO SDK", "html img load time out");
		notifyAdResult(false, this.webView);
	}
}
