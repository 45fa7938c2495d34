/*
 * Fetches a house ad and either shows it as a full-screen interstitial or plays it as a video.
 * handle checks the config, starts a timer and runs FetchPublicCustomRunnable on a new thread.
 * getPublicCustom builds the server request, and interactivePublicCustom picks the path by ad
 * type: a video is downloaded to the cache, an image is decoded into adBitmap, and HTML is loaded
 * into webView on the main thread. Readiness goes through sendInterstitialRequestResult; later,
 * showInterstitialAd wraps webView or adBitmap in a ShowFullScreenDialog, and startVideo plays
 * localVideoPath. publicCustom must be set before any of these paths run.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.telvolin.store.adview.ShowFullScreenDialog;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.CustomAdInfo;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.mriad.view.StoreRMWebView;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;
import org.telvolin.store.util.StoreUtilTool;

/**
 * The house ad as an interstitial (ad type 128: image, gif or HTML in a full-screen dialog) or as
 * a video (ad type 8, played in the app's video ViewGroup). The ad comes from the same cus. server
 * as the house banner.
 */
public class PublicCustomInterstitialAdapter extends PublicCustomSuperAdapter {
	CustomAdInfo publicCustom;
	StoreConfigCenter adEntity;
	ShowFullScreenDialog s2sInterstitial;
	VideoView videoView;
	TextView countdownText;
	View adVideo;
	boolean showOnPrepared = false;
	boolean startPlaying = false;
	/**
	 * volatile, so a change made on one thread is seen by any thread that reads it; running is set
	 * only while a video plays.
	 */
	volatile boolean running = false;
	volatile boolean paused = false;
	Handler handler;
	/**
	 * Cache-file path of the downloaded video; it stays empty until interactivePublicCustom sets
	 * it.
	 */
	String localVideoPath = "";

	private Activity activity;
	private StoreConfigInterface configInterface;
	private WebView webView;
	private Bitmap adBitmap;

	public PublicCustomInterstitialAdapter(StoreConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		configInterface = (StoreConfigInterface) adsMogoConfigInterfaceReference.get();
		if (configInterface == null || configInterface.getActivityReference() == null) {
			return;
		}
		activity = (Activity) configInterface.getActivityReference().get();
		adEntity = configInterface.getStoreConfigCenter();
		// A missing activity or config center reports failure, unlike a missing config interface,
		// which returns silently.
		if (activity == null || adEntity == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		// The timeout is TIMEOUT_TIME plus 8000 ms, 8 s more than the plain wait.
		startTimer(TIMEOUT_TIME + 8000);
		new Thread(new FetchPublicCustomRunnable(this, (byte) 0)).start();
	}

	/** Fetches the house ad of the ration; null when there is none. Runs off the main thread. */
	CustomAdInfo getPublicCustom(String cid, int adapterType) {
		try {
			String appid = adEntity.getAppid();
			// the report codes of the ad types: 6 for the interstitial, 11 for the video
			String adType = adEntity.getAdType() == 128 ? "6" : "11";
			String country = adEntity.getCountryCode();
			// Any code that is empty or not exactly two characters long falls back to cn, so USA
			// becomes cn.
			if (TextUtils.isEmpty(country) || country.length() != 2) {
				country = "cn";
			}
			String deviceId = GetUserInfo.getDeviceID(activity);
			String network = GetUserInfo.getNetworkType(activity);
			// An empty city name is sent as n.
			String city = TextUtils.isEmpty(adEntity.getCityName()) ? "n" : adEntity.getCityName();
			String path;
			String signature = null;
			// The ration type picks the server path: 45 leaves out cid, 27 also signs the request,
			// 48 and 54 use their own paths, and any other type uses the short custom path without
			// network and city.
			switch (adapterType) {
			case 45:
				path = String.format(StoreRequestDomain.urlExchange, appid, country, adType, "2", network, city, deviceId);
				break;
			case 27:
				path = String.format(StoreRequestDomain.urlMogo, appid, country, cid, adType, "2", network, city, deviceId);
				// The signature is convertToHex applied to app id, ad type, country, 2, network,
				// device id, cid and a fixed suffix, in that order; it is sent as header c.
				signature = StoreUtilTool.convertToHex(appid + adType + country + "2" + network + deviceId + cid + "SIGNATURE_SALT_PLACEHOLDER");
				break;
			case 48:
				path = String.format(StoreRequestDomain.urlPremium, appid, country, cid, adType, "2", network, city, deviceId);
				break;
			case 54:
				path = String.format(StoreRequestDomain.urlRecommend, appid, country, cid, adType, "2", network, city, deviceId);
				break;
			default:
				path = String.format(StoreRequestDomain.urlCustom, appid, country, cid, adType, deviceId);
			}
			// A third-level domain is picked at random for each request; an empty domain list
			// makes nextInt throw, which lands in the catch and returns null.
			int index = new Random().nextInt(StoreRequestDomain.getThirdDomains().size());
			HttpGet request = new HttpGet("http://cus." + StoreRequestDomain.getSecondDomain()
					+ StoreRequestDomain.getThirdDomains().get(index) + path);
			if (signature != null) {
				request.setHeader("c", signature);
			}
			String json = EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity(), "UTF-8");
			// An empty body means no ad.
			return TextUtils.isEmpty(json) ? null : parseCustomAd(json);
		} catch (Exception e) {
			L.e(L.TAG, "getPublicCustom err:" + e);
			return null;
		}
	}

	/** Prepares the fetched ad: the video file, the image, or the HTML page. */
	void interactivePublicCustom() {
		// Any ad type other than 128 takes the video path, which needs resource type 8 and a URL;
		// otherwise the request fails.
		if (adEntity.getAdType() != 128) {
			if (publicCustom.ad_res_type != 8 || TextUtils.isEmpty(publicCustom.ad_res_url)) {
				sendInterstitialRequestResult(false);
				return;
			}
			// The file name is the md5 of the URL plus the resource's extension inside the cache
			// dir, so the same URL always maps to the same file.
			localVideoPath = new File(activity.getCacheDir(), StoreUtilTool.md5(publicCustom.ad_res_url) + "."
					+ publicCustom.ad_res_ext).getPath();
			// The download runs on its own thread, and downloadFile reports the result.
			new Thread(new DownloadRunnable(this, publicCustom.ad_res_url, localVideoPath)).start();
			return;
		}
		Handler main = configInterface.getHandler();
		// Types 1 and 7 decode an image; type 6 is HTML.
		switch (publicCustom.type) {
		case 1:
		case 7:
			new Thread(new LoadBackgroundUrlRunnable(this, publicCustom.imageLink)).start();
			break;
		case 6:
			if (main != null && !TextUtils.isEmpty(publicCustom.adText)) {
				main.post(new ShowHtmlRunnable(this, publicCustom.adText));
				// Type 6 without a handler or text falls through to default and fails.
				break;
			}
		default:
			L.e(L.TAG, "nonsupport custom type " + publicCustom.type);
			sendInterstitialRequestResult(false);
		}
	}

	/** Downloads the image of an image or gif ad. Runs off the main thread. */
	void loadBackgroundUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			// decodeStream gives null for data it cannot decode, and null is treated as a failure,
			// just like an exception.
			adBitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			adBitmap = null;
		}
		Handler main = configInterface.getHandler();
		if (adBitmap == null || main == null) {
			sendInterstitialRequestResult(false);
		} else {
			// The bitmap is handed to the main thread through ShowIfTypeRunnable.
			main.post(new ShowIfTypeRunnable(this));
		}
	}

	/** Loads the HTML ad; its web view client or rich-media listener tells when it is ready. */
	void showHtml(String html) {
		// The rich-media view is used only when the ad is flagged rich media and the markup
		// contains mraid.js after its first character; each kind of view reports readiness through
		// its own listener or client.
		if (publicCustom.isRm && html.indexOf("mraid.js") > 0) {
			webView = new StoreRMWebView(activity, new RmViewListener(this), false);
		} else {
			webView = new WebView(activity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new PublicCustomWebViewClient(this, (byte) 0));
		}
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	/** Downloads the video to the file. Runs off the main thread. */
	void downloadFile(String url, String fileName) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(fileName);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read signals the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			// Success here means the video file is ready, not that it has been shown.
			sendInterstitialRequestResult(true);
		} catch (Exception e) {
			L.e(L.TAG, "video download err:" + e);
			// The partial file is deleted so no cut-off video stays at localVideoPath.
			new File(fileName).delete();
			sendInterstitialRequestResult(false);
		}
	}

	/** An interstitial's content has loaded: the request succeeded. A prepared video plays. */
	void showAd() {
		// For an interstitial (ad type 128), loaded content only completes the request; showing it
		// waits for showInterstitialAd.
		if (adEntity.getAdType() == 128) {
			sendInterstitialRequestResult(true);
			return;
		}
		// For a video, playback starts and running is set before ProgressThread starts; then the
		// show and the impressions are reported.
		videoView.start();
		running = true;
		new ProgressThread(this).start();
		sendInterstitialShowSucceed();
		reportImpressions(getRation().type);
	}

	@Override
	public void showInterstitialAd() {
		super.showInterstitialAd();
		// The HTML view comes first; the bitmap is wrapped in a stretched ImageView only when
		// there is no HTML view.
		View view = webView;
		if (view == null && adBitmap != null) {
			ImageView image = new ImageView(activity);
			image.setImageBitmap(adBitmap);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleClick();
				}
			});
			view = image;
		}
		// With nothing to show, or with a finishing activity, the call returns without reporting.
		if (view == null || activity == null || activity.isFinishing()) {
			return;
		}
		view.setOnTouchListener(new ReportClickTouchListener(this));
		// ach is multiplied by 1000 before it is passed, so 5 becomes 5000; with 0, the dialog's
		// thread is not started.
		s2sInterstitial = new ShowFullScreenDialog(activity, false, publicCustom.ach * 1000, 1);
		s2sInterstitial.setStoreAdapter(this);
		s2sInterstitial.showFullAdDialog(view, true, 320, 480, false);
		if (publicCustom.ach != 0) {
			s2sInterstitial.startThread();
		}
		sendInterstitialShowSucceed();
		reportImpressions(getRation().type);
	}

	/** Plays the downloaded video in the app's ViewGroup, with its countdown and close button. */
	@Override
	public void startVideo() {
		super.startVideo();
		// The video plays inside the ViewGroup the config center supplies; without one the request
		// fails.
		ViewGroup group = adEntity.getView();
		if (group == null || activity == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		handler = new CountdownHandler(this);
		RelativeLayout layout = new RelativeLayout(activity);
		videoView = new VideoView(activity);
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the video fills the layout and is centred,
		// while the countdown text keeps its own size at the top left and starts hidden.
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(-1, -1);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(videoView, videoParams);
		countdownText = new TextView(activity);
		countdownText.setBackgroundColor(Color.argb(100, 128, 155, 173));
		countdownText.setTextColor(Color.WHITE);
		countdownText.setVisibility(View.GONE);
		layout.addView(countdownText, new RelativeLayout.LayoutParams(-2, -2));
		// The close button is added only when ad_res_closable is 1, and it sits at the top right.
		if (publicCustom.ad_res_closable == 1) {
			TextView close = new TextView(activity);
			close.setText("X");
			close.setTextColor(Color.WHITE);
			close.setBackgroundColor(Color.RED);
			close.setOnTouchListener(new CloseVideoTouchListener(this));
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layout.addView(close, closeParams);
		}
		adVideo = layout;
		group.addView(layout, new ViewGroup.LayoutParams(-1, -1));
		// The flags and all listeners are set before setVideoPath, which begins preparing the
		// file.
		showOnPrepared = true;
		startPlaying = true;
		videoView.setVideoPath(localVideoPath);
	}

	void onVideoPause(boolean pause) {
		// paused mirrors the last request: true pauses, false resumes playback.
		paused = pause;
		if (pause) {
			videoView.pause();
		} else {
			videoView.start();
		}
	}

	void onVideoComplete() {
		// Completion only clears running; the layout stays in the ViewGroup until closeVideo
		// removes it.
		running = false;
	}

	/** The close button: the video stops and leaves the app's ViewGroup. */
	void closeVideo() {
		running = false;
		if (videoView != null) {
			videoView.stopPlayback();
		}
		// removeAllViews empties the whole ViewGroup, not only adVideo.
		if (adEntity.getView() != null) {
			adEntity.getView().removeAllViews();
		}
		adVideo = null;
		sendInterstitialCloseed(false);
	}

	/**
	 * A click on the image (ReportClickTouchListener has counted it): a download link asks first, as
	 * the house banner does; another link opens in the SDK's landing page and the ad closes.
	 */
	void handleClick() {
		// linkType 2 shows a confirm dialog and returns without closing the interstitial; the
		// dialog's text is Chinese only when the country code is cn.
		if (publicCustom.linkType == 2) {
			boolean cn = "cn".equalsIgnoreCase(adEntity.getCountryCode());
			new AlertDialog.Builder(activity).setTitle(cn ? "提示" : "Message")
					.setMessage(cn ? "确定要下载吗?" : "Are you sure you want to download?")
					.setPositiveButton(cn ? "确认" : "OK", new DownloadClickListener(this))
					.setNegativeButton(cn ? "取消" : "Cancel", new CancelClickListener(this)).show();
			return;
		}
		// An empty link opens nothing, but the interstitial still closes.
		if (!TextUtils.isEmpty(publicCustom.link)) {
			Intent intent = new Intent(activity, StoreWebView.class);
			intent.putExtra("link", publicCustom.link);
			activity.startActivity(intent);
		}
		finishDownload();
	}

	@Override
	public void reportClick() {
		// The click URLs are called from a separate thread, and then the click is counted through
		// sendInterstitialClickCount.
		if (publicCustom != null && publicCustom.clickUrls != null) {
			new PublicCustomLoadUrlThread(this, publicCustom.clickUrls).start();
		}
		sendInterstitialClickCount();
	}

	void reportImpressions(int type) {
		if (publicCustom != null && publicCustom.impUrls != null) {
			new PublicCustomLoadUrlThread(this, publicCustom.impUrls).start();
		}
	}

	/** The download has started: the interstitial closes. */
	void finishDownload() {
		// Closing does nothing when no dialog has been shown.
		if (s2sInterstitial != null) {
			s2sInterstitial.closeDialog();
		}
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		finishDownload();
	}

	@Override
	public void onPageComplete() {
		reportClick();
	}

	/** The request's result is counted under its "nid_type", as the S2S interstitial counts its own. */
	@Override
	public void sendInterstitialRequestResult(boolean isSuccess) {
		// Before the result goes up, the key nid_type is stored as both key and value: nid abc
		// with type 27 gives abc_27, and a repeated key only overwrites.
		if (RIBInterstitialCount != null) {
			String nidAndType = getRation().nid + "_" + getRation().type;
			RIBInterstitialCount.getNidAndType().put(nidAndType, nidAndType);
		}
		super.sendInterstitialRequestResult(isSuccess);
	}

	@Override
	public void requestTimeOut() {
		sendInterstitialRequestResult(false);
	}

	@Override
	public void clearCache() {
		// With both dropped, showInterstitialAd has no view left to show.
		webView = null;
		adBitmap = null;
	}
}
