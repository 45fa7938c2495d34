/*
 * Fetches one interstitial ad from a server-to-server endpoint, parses the XML reply into an
 * AdContentInfo, loads its creative into a WebView, and shows it in a dialog or in the
 * StoreWebView activity. It also fires impression and click tracking. handle() reads display
 * extras, starts a timeout timer, captures the WebView user agent and starts S2sRequestTask on a
 * new thread. That task builds the URL with getRequestUrl, POSTs the device parameters through
 * requestHtml and buildPostParams, and reports the body or a failure to the handler as a Message.
 * Fields such as adResponse, webView, density, horizontal, appKey and macId carry state from the
 * request through loading to showing.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.adview.InterstitialDialog;
import org.telvolin.store.adview.ShowFullScreenDialog;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.StoreUtilTool;
import org.telvolin.store.itl.InterstitialManager;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.AdContentInfo;
import org.telvolin.store.model.obj.Extra;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.mriad.view.StoreRMWebView;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.StoreUtil;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Each instance serves the Ration passed to its constructor. Parsing and s2sShowApiAd can rewrite
 * that ration's nid and type, and sendInterstitialRequestResult puts the saved values back on
 * failure.
 */
public class StoreItlAdapter extends StoreAdapter {

    /**
     * Starts at -1. loadS2sWebView sets it to 0 when a creative starts loading, or to 1 when
     * inline HTML contains the load-action marker URL built from urlFormat.
     */
    int loadState = -1;
    /**
     * Filled by buildPostParams and then read by requestHtml for the Signature header, so
     * buildPostParams must run first.
     */
    String macId;
    /**
     * Refreshed from the config center each time getRequestUrl or getClickUrl runs, and part of
     * the request signature.
     */
    String appId;
    /**
     * Copied from the ration key in buildPostParams. It is sent as P01 and is also part of the
     * signature input.
     */
    String appKey;
    int pendingCount = 0;
    /**
     * Parsed server reply. It stays null until assigned, and most methods below check it before
     * use.
     */
    AdContentInfo adResponse;
    /**
     * The ration's nid as it was at construction, so a failed request can undo the nid written by
     * s2sShowApiAd.
     */
    private String nid = "";
    /**
     * The ration's type at construction, restored on failure because parseS2sXml overwrites
     * getRation().type with the type element.
     */
    private int adType = 0;
    /**
     * Starts from the extra's ach value in handle(). It is replaced by the response's ach
     * multiplied by 1000 when that is non-zero, and a non-zero value starts the dialog's close
     * thread.
     */
    private int closeDelay = 0;
    /**
     * Taken from the extra's ib value in handle() and passed to ShowFullScreenDialog unchanged.
     */
    private int displayMode = 1;
    /**
     * User agent string of a WebView created in handle(), sent as request parameter P11.
     */
    private String userAgent = "";
    /**
     * Holds the creative view. It is a StoreRMWebView when the response has rm set to 1 and the
     * rich-media HTML loaded, and a plain WebView otherwise.
     */
    WebView webView;
    /**
     * Created by showInterstitialAd for non-rich-media creatives, and closed again on a click and
     * on closeInterstitialAD.
     */
    private ShowFullScreenDialog fullScreenDialog;
    /**
     * Dialog that hosts the rich-media WebView. It is dismissed in closeInterstitialAD.
     */
    InterstitialDialog rmDialog;
    /**
     * Screen density from StoreScreenCalc. handle() sets it before starting the request thread, so
     * P30 carries a real value.
     */
    double density;
    /**
     * Makes sure S2sClickThread starts at most once per adapter, however many click paths call
     * sendInterstitialClickCount.
     */
    boolean clickCounted = false;
    /**
     * Orientation captured while building request parameters. showInterstitialAd uses it to decide
     * which screen dimension each image dimension is scaled against.
     */
    boolean horizontal = false;
    
    /**
     * Placeholders in order: second-level domain, third-level domain, a fixed code, app id and ad
     * type.
     */
    private String requestUrlFormat = "http://api2.%s%s/ad/%s/%s/%s";
    /**
     * Same as the request format plus the session id from the reply, between the app id and the ad
     * type.
     */
    private String clickUrlFormat = "http://api2.%s%s/clk/%s/%s/%s/%s";
    /**
     * Placeholders are scheme, subdomain and domain. It builds the bridge script URLs and the
     * load-action marker in loadS2sWebView.
     */
    String urlFormat = "%s://%s.%s.example";
    
    /**
     * Message codes that S2sRequestTask puts in Message.what: 1 carries the response body in obj,
     * 2 means no body was returned.
     */
    static final int ItlRequestS2sSucceed = 1;
    static final int ItlRequestS2sFailed = 2;

    /**
     * Receives the result messages that S2sRequestTask sends from its background thread.
     */
    public Handler handler = new StoreItlResultHandler(this);
    
    /**
     * Saves the ration's nid and type before anything can overwrite them.
     */
    public StoreItlAdapter(StoreConfigInterface adsMogoConfigInterface, Ration ration) {
        super(adsMogoConfigInterface, ration);
        nid = ration.nid;
        adType = ration.type;
        L.d("Brightlane SDK", "start StoreItlAdapter");
    }
    
    /**
     * Reads appId again from the config center on every call. It returns null when formatting or
     * domain lookup throws.
     */
    final String getRequestUrl() {
        appId = adsMogoConfigInterfaceReference.get().getStoreConfigCenter().getAppid();
        String adType = String.valueOf(getRation().type);
        try {
            return  String.format(requestUrlFormat, StoreRequestDomain.getSecondDomain(), getThirdDomain(), "323", appId, adType);
        } catch (Exception e) {
            L.e("Brightlane SDK", "getRequestUtl err:" + e);
        }
        return null;
    }

    /**
     * Serialises the map as a JSON object string. It returns null for a null map or any failure.
     */
    private static String toJson(HashMap mp) {
        try {
            if(null!=mp){
                JSONObject obj = new JSONObject(mp);
                return obj.toString();
            } 
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * Picks the third-level domain once and stores it on the ration, so the request and click URLs
     * built later share the same domain.
     */
    private String getThirdDomain() {
        try {
            if (getRation().thirdDomain != null && !getRation().thirdDomain.equals("")) {
                return getRation().thirdDomain;
            } else {
                // For example, with three domains and nextInt returning 7, the index is 7 % 3 = 1.
                // An empty or null list throws here and the catch falls back to "com".
                Random random = new Random();
                ArrayList<String> domains=StoreRequestDomain.getThirdDomains();
                int i = Math.abs(random.nextInt()) % domains.size();
                getRation().thirdDomain = domains.get(i);
                return getRation().thirdDomain;
            }
        } catch (Exception e) {
            getRation().thirdDomain = "com";
            return getRation().thirdDomain;
        }
    }
    
    
    /**
     * Sends the form POST with TIMEOUT_TIME as both connect and read timeout. It returns the body
     * only for HTTP 200 and null otherwise, including when the request throws.
     */
    final String requestHtml(String baseUrl) {
        String str = null;
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
        HttpClient httpclient = new DefaultHttpClient(httpParams);
        HttpPost httppost = new HttpPost(baseUrl);
        httppost.setHeader("AuthKey", "YOUR_AUTH_KEY");   //加入http头部信息中
        // This must come before the signature line because buildPostParams assigns appKey and
        // macId as a side effect.
        ArrayList<BasicNameValuePair> params = buildPostParams();
        // The signature input is the plain concatenation of the fixed code, app id, type, key and
        // MAC id. For example appId "A", type 8, key "K" and MAC "M" give "323A8KM", whose MD5 is
        // sent as the Signature header.
        String p16 = "323" + appId + getRation().type + appKey + macId;
        String queryToken = StoreUtilTool.md5(p16);
        httppost.setHeader("Signature", queryToken);
        // Building the entity and executing the request share one try, so any failure is only
        // logged and the method returns null.
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            httppost.setEntity(entity);
            HttpResponse res = httpclient.execute(httppost);
            if (res.getStatusLine().getStatusCode() == 200) {
                str = EntityUtils.toString(res.getEntity());
            }
            else{
                L.e("Brightlane SDK", "S2S StatusCode :" + res.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            L.e("Brightlane SDK", "httpRequesGetHtml err:"
                            + e);
        }
        return str;
    }

    /**
     * Returns null when no reply has been parsed yet, or when building the URL throws. The session
     * id from the reply fills the extra slot.
     */
    final String getClickUrl() {
        appId = adsMogoConfigInterfaceReference.get().getStoreConfigCenter().getAppid();
        String clickUrl = null;
        if (adResponse != null) {
            String sid = adResponse.getSid();
           try {
                return String.format(clickUrlFormat, StoreRequestDomain.getSecondDomain(), getThirdDomain(), "323", appId, sid, getRation().type);
           } catch (Exception e) {
                L.e("Brightlane SDK", "getClickUrl err:" + e);
            }
        }
        return clickUrl;
    }
    /**
     * 对广告点击执行处理
     * @param clkUrl
     */
    final void handleClick(String clkUrl) {
        // Opens the clicked link according to the reply's la_type, closes the full-screen dialog
        // and then hands the click tracking URLs to S2sBannerLoadThread.
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        // Nothing happens, trackers included, unless the activity is alive, a reply exists and the
        // URL is non-empty.
        if (activity != null && adResponse != null && !TextUtils.isEmpty(clkUrl)) {
            // la_type 0 opens the link inside StoreWebView. The click is not counted on this path
            // unless the activity fails to start.
            if (adResponse.getLa_type() == 0) {
                L.d("Brightlane SDK", "s2s La_type : 0");
                SendClickSingleton.getInstance();
                // The adapter is cached under this key, and the same key goes into the bundle so
                // the opened activity can look this adapter up.
                String key = this.toString();
                try {
                    SendClickSingleton.getCache().put(key, this);
                    Intent intent = new Intent(activity, StoreWebView.class);
                    Bundle bun = new Bundle();
                    // The title and download fields are added only if at least one of durl, iurl,
                    // rurl or pkg is present.
                    if (!TextUtils.isEmpty(adResponse.getDurl()) || !TextUtils
                            .isEmpty(adResponse.getIurl()) || !TextUtils.isEmpty(adResponse.getRurl()) || !TextUtils
                            .isEmpty(adResponse.getPkg())) {
                        bun.putString("mogo_title", adResponse.getTitle());
                        bun.putString("durl", adResponse.getDurl());
                        bun.putString("iurl", adResponse.getIurl());
                        bun.putString("rurl", adResponse.getRurl());
                        bun.putString("pkg", adResponse.getPkg());
                    }
                    bun.putInt("promptInstall", adResponse.getPromptInstall());
                    bun.putString("link", clkUrl);
                    bun.putString("sendClickSingleton", key);
                    intent.putExtras(bun);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // If StoreWebView cannot be started, the cache entry is removed, the link
                    // opens through a generic VIEW intent, and the click is counted here.
                    try {
                        SendClickSingleton.getCache().remove(key);
                        Intent mIntent = new Intent();
                        mIntent.setAction(Intent.ACTION_VIEW);
                        mIntent.setData(Uri.parse(clkUrl));
                        activity.startActivity(mIntent);
                        sendInterstitialClickCount();
                    } catch (Exception e2) {
                        L.e("Brightlane SDK", "s2s startActivity err:" + e2);
                    }
                }
            } else if (adResponse.getLa_type() == 1) {
                L.d("Brightlane SDK", "s2s La_type : 1");
                Uri uri = Uri.parse(clkUrl);
                // The prefix selects the intent. tel: opens the dialer in a new task, mailto: and
                // sms use SENDTO, and any other scheme, https included, falls to a plain VIEW.
                if (clkUrl.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        L.e("Brightlane SDK", "s2s Can't call:" + e);
                    }
                } else if (clkUrl.startsWith("mailto:")) {
                    try {
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        activity.startActivity(emailIntent);
                    } catch (Exception e) {
                        L.e("Brightlane SDK", "s2s Can't mailto:" + e);
                    }
                } else if (clkUrl.startsWith("sms")) {
                    try {
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                        activity.startActivity(smsIntent);
                    } catch (Exception e) {
                        L.e("Brightlane SDK", "s2s Can't sms:" + e);
                    }
                } else if (clkUrl.startsWith("http:")) {
                    if (clkUrl.toLowerCase().endsWith(".mp3")) {
                        try {
                            Intent igo = new Intent();
                            igo.setAction("android.intent.action.VIEW");
                            igo.setDataAndType(uri, "audio/*");
                            activity.startActivity(igo);
                        } catch (Exception e) {
                            L.e("Brightlane SDK", "s2s startActivity err(mp3):" + e);
                        }
                    } else if (clkUrl.toLowerCase().endsWith(".mp4")) {
                        try {
                            Intent igo = new Intent();
                            igo.setAction("android.intent.action.VIEW");
                            igo.setDataAndType(uri, "video/*");
                            activity.startActivity(igo);
                        } catch (Exception e) {
                            L.e("Brightlane SDK", "s2s startActivity err(mp4):" + e);
                        }
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            L.e("Brightlane SDK", "s2s startActivity err:" + e);
                        }
                    }
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        L.e("Brightlane SDK", "s2s startActivity err:" + e);
                    }
                }
                // With la_type 1 the click is counted whether or not the intent could be started.
                sendInterstitialClickCount();
            } else {
                // Other la_type values open nothing, but the code after this block still closes
                // the dialog and fires the click trackers.
                L.e("Brightlane SDK", "s2s nonsupport La_type : " + adResponse.getLa_type());
            }
            if (fullScreenDialog != null) {
                fullScreenDialog.closeDialog();
            }
            // Runs for every la_type once the guard above passes, and only when the reply listed
            // click URLs.
            if(adResponse.getClk_url()!=null)
                new S2sBannerLoadThread(this, adResponse.getClk_url()).start();
        }
    }

    /**
     * 按返回的广告尺寸换算后在主线程展示
     */
    void s2sShowApiAd() {
        // Works out the ad size, then posts S2sShowRunnable to the config handler. If that handler
        // is null, nothing is shown.
        int adWidth = 320;
        L.i("Brightlane SDK", "s2sShowApiAd");
        // Only for reply types 1027 and 2027 does a non-empty adid replace the ration's nid. A
        // failed request restores the nid.
        if (!TextUtils.isEmpty(adResponse.getAdid())
                && (adResponse.getType() == 1027 || adResponse.getType() == 2027)) {
            getRation().nid = adResponse.getAdid();
        }
        int adHeight;
        // wh is "width,height". For example "300,250" gives 300 by 250. A missing value, a single
        // part or non-numeric text gives height 50, and the width stays 320 because it is assigned
        // only after both numbers parse.
        if (!TextUtils.isEmpty(adResponse.getWh())) {
            String[] wh = adResponse.getWh().split(",");
            if (wh.length > 1) {
                try {
                    int parsedWidth = Integer.parseInt(wh[0]);
                    adHeight = Integer.parseInt(wh[1]);
                    adWidth = parsedWidth;
                } catch (Exception e) {
                    adHeight = 50;
                }
            } else {
                adHeight = 50;
            }
        } else {
            adHeight = 50;
        }
        // This dereferences the activity reference without a null check, unlike the other entry
        // points.
        density = StoreScreenCalc.getDensity(adsMogoConfigInterfaceReference.get().getActivityReference().get());
        StoreScreenCalc.convertToScreenPixels(adWidth, density);
        StoreScreenCalc.convertToScreenPixels(adHeight, density);
        Handler configHandler = adsMogoConfigInterfaceReference.get().getHandler();
        if (configHandler != null) {
            configHandler.post(new S2sShowRunnable(this));
        }
    }

    /**
     * 创建并加载展示广告用的WebView
     */
    void loadS2sWebView() {
        // Builds the WebView for the parsed reply. It reports failure when there is no reply or no
        // creative, and reports no success itself.
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        if (activity != null) {
            if (adResponse == null) {
                sendInterstitialRequestResult(false);
            } else {
                // The rich-media path loads only when the HTML references mraid.js. Otherwise
                // loaded stays false and control falls through to the plain WebView below, which
                // replaces this view.
                if (adResponse.getRm() == 1) {
                    webView = new StoreRMWebView(activity, new StoreRmListener(this), false);
                    webView.setOnTouchListener(new RMWebViewTouchListener(this));
                    boolean loaded;
                    // A non-empty ad_url uses the rmHtml that parseS2sXml fetched in advance, with
                    // ad_url as base URL so relative paths resolve against it.
                    if (!TextUtils.isEmpty(adResponse.getAd_url())) {
                        String rmHtml = adResponse.getRmHtml();
                        // 将mraid.js替换为桥接脚本
                        if (rmHtml != null && rmHtml.indexOf("mraid.js") > 0) {
                            // The replacement text closes the original script tag after the bridge
                            // script URL and opens a second script tag for the mraid script, so
                            // one reference becomes two script loads. indexOf > 0 requires the
                            // name to appear after the first character.
                            rmHtml = rmHtml.replace("\"mraid.js\"",
                                    String.format(urlFormat, "\"http", "my", "brightlane")
                                    + "/SDK/IOS/rm/richmedia/android_bridge.js\"></script><script type=\"application/javascript\" src=\""
                                    + String.format(urlFormat, "http", "my", "brightlane")
                                    + "/SDK/IOS/rm/richmedia/android_mraid.js\"");
                            loaded = true;
                        } else {
                            loaded = false;
                        }
                        L.d("Brightlane SDK", ">>rmHtml>>" + rmHtml);
                        if (loaded) {
                            webView.loadDataWithBaseURL(adResponse.getAd_url(), rmHtml, "text/html", "UTF-8", null);
                        }
                    } else if (!TextUtils.isEmpty(adResponse.getAd_html())) {
                        // Inline rich-media HTML gets the same script replacement but is loaded
                        // with a null base URL.
                        String adHtml = adResponse.getAd_html();
                        if (adHtml.indexOf("mraid.js") > 0) {
                            adHtml = adHtml.replace("\"mraid.js\"",
                                    String.format(urlFormat, "\"http", "my", "brightlane")
                                    + "/SDK/IOS/rm/richmedia/android_bridge.js\"></script><script type=\"application/javascript\" src=\""
                                    + String.format(urlFormat, "http", "my", "brightlane")
                                    + "/SDK/IOS/rm/richmedia/android_mraid.js\"");
                            loaded = true;
                        } else {
                            loaded = false;
                        }
                        L.d("Brightlane SDK", ">>rmHtml>>" + adHtml);
                        if (loaded) {
                            webView.loadDataWithBaseURL(null, adHtml, "text/html", "UTF-8", null);
                        }
                    } else {
                        loaded = false;
                    }
                    // A loaded rich-media creative gets its own 10 second timer. The method
                    // returns here so the plain WebView setup below is skipped.
                    if (loaded) {
                        startTimer(10000);
                        loadState = 0;
                        return;
                    }
                }
                // Plain path: JavaScript is on and StoreItlWebViewClient watches the page.
                webView = new WebView(activity);
                webView.setWebViewClient(new StoreItlWebViewClient(this, (byte) 0));
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                // A URL creative is loaded directly with loadState 0.
                if (!TextUtils.isEmpty(adResponse.getAd_url())) {
                    loadState = 0;
                    webView.loadUrl(adResponse.getAd_url());
                } else if (!TextUtils.isEmpty(adResponse.getAd_html())) {
                    String adHtml = adResponse.getAd_html();
                    // For inline HTML, loadState becomes 1 when the HTML contains this marker URL
                    // and 0 when it does not.
                    String loadAction = String.format(urlFormat, "brightlane", "www", "brightlane") + "?action=load";
                    loadState = adHtml.indexOf(loadAction) == -1 || adHtml.indexOf(loadAction) == -1 ? 0 : 1;
                    L.d("Brightlane SDK", "s2s adsmogoJs : " + loadState);
                    webView.loadDataWithBaseURL(null, adResponse.getAd_html(), "text/html", "UTF-8", null);
                } else {
                    // A reply with neither ad_url nor ad_html fails the request at once instead of
                    // waiting for the timer.
                    L.e("Brightlane SDK", "s2s Ad_url and Ad_html is null");
                    sendInterstitialRequestResult(false);
                }
            }
        }
    }
    
    /**
     * Returns the input unchanged if UTF-8 encoding throws UnsupportedEncodingException.
     */
    private static String urlEncode(String str) {
        try {
            str = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }

    /**
     * 创建Request参数
     * @return 创建Request参数
     */
    private ArrayList<BasicNameValuePair> buildPostParams() {
        // Returns null when the activity is gone. Besides building the list, it sets appKey, macId
        // and horizontal, which requestHtml and showInterstitialAd read later.
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        if (activity == null) {
            return null;
        }
        ArrayList<BasicNameValuePair> list = null;
        appKey = getRation().key;
        String p05 = GetUserInfo.getApplicationName(activity);   //应用的名字
        String p11 = userAgent;   //手机客户端的UserAgent
        macId = GetUserInfo.getIDByMAC(activity);
        String p12 = macId; //mac id
        String p13 = GetUserInfo.getImei(activity); //终端用户的imei
        String p14 = GetUserInfo.getImsi(activity); //终端用户的imsi
        String p16 = GetUserInfo.getS2sNetworkType(activity);
        L.d("Brightlane SDK", "s2s p16:" + p16);
        // Per the inline note, the first five IMSI characters serve as the operator code. An IMSI
        // shorter than five characters makes substring throw.
        String p17 = GetUserInfo.getImsi(activity).substring(0, 5);  //手机归属地(运营商代码)，读取imsi的前5位
        String p18 = urlEncode(Build.MODEL);  //终端手机的model
        String p19 = "Android_" + Build.VERSION.RELEASE;  //操作系统+版本号
        // P20 takes index 1 and P21 index 0 of the screen size array, the same indices
        // showInterstitialAd treats as height and width in portrait.
        int[] returnValue = StoreScreenCalc.getWidthAndHeight(activity);
        String p20 = "";
        String p21 = "";
        if (returnValue.length > 1) {
            p20 = returnValue[1] + "";
            p21 = returnValue[0] + "";
        }
        String p22 = "";
        // The stored location is split on a comma and its two parts are swapped, so "10,20" is
        // sent as "20,10". A value without a comma leaves P22 empty.
        String latlon = adsMogoConfigInterfaceReference.get().getStoreConfigCenter().getLatitudeAndlongitude();
        if (!TextUtils.isEmpty(latlon)) {
            String[] locationStringArray = latlon.split(",");
            if (locationStringArray.length > 1) {
                p22 = locationStringArray[1] + "," + locationStringArray[0];
            }
        }
        L.i("Brightlane SDK", "p22---->ll:"+latlon +"p22:"+p22);
        // Test mode sends "0" and normal mode "1".
        String p23 = getRation().testmodel ? "0" : "1";
        String p24 = GetUserInfo.getLanguage(); //操作系统默认语言
        L.d("Brightlane SDK", "s2s p24:" + p24);
        String p25 = GetUserInfo.getAndroidId(activity); //手机唯一代码
        String p26 = urlEncode(Build.MANUFACTURER);   //手机生产厂家
        String p27 = GetUserInfo.IsCanUseSdCard() ? "1" : "0";  //能否安装存储卡(0不能,1可以)
        String p28 = GetUserInfo.getLac(activity);  //gsm:lac
        String p29 = GetUserInfo.getCell(activity);  //gsm:cell id
        // Sent as the decimal string of density. This relies on handle() having set density before
        // the request thread started.
        String p30 = density + "";
        String p31 = GetUserInfo.getPackageName(activity);
        // Stored in the field as well, because showInterstitialAd picks its scaling branch from
        // this value.
        horizontal = StoreScreenCalc.getScreenIsHorizontal(activity);
        String p32 = horizontal ? "2" : "1";
        String p35 = StoreUtil.defaultChannel;
        String p37 = GetUserInfo.isTabletDevice(activity) ? "2" : "1";
        L.d("Brightlane SDK", "s2s P37:" + p37);
        // The parameters go out in this order with fixed values for P02, P03, P04 and P33. P19 to
        // P21 are added only under the condition below.
        list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("P01", appKey));
        list.add(new BasicNameValuePair("P02", "0"));
        list.add(new BasicNameValuePair("P03", "0"));
        list.add(new BasicNameValuePair("P04", "2"));
        list.add(new BasicNameValuePair("P05", p05));
        list.add(new BasicNameValuePair("P11", p11));
        list.add(new BasicNameValuePair("P12", p12));
        list.add(new BasicNameValuePair("P13", p13));
        list.add(new BasicNameValuePair("P14", p14));
        list.add(new BasicNameValuePair("P16", p16));
        list.add(new BasicNameValuePair("P17", p17));
        list.add(new BasicNameValuePair("P18", p18));
        if (!TextUtils.isEmpty(p19)) {
            list.add(new BasicNameValuePair("P19", p19));
        }
        if (!TextUtils.isEmpty(p19)) {
            list.add(new BasicNameValuePair("P20", p20));
        }
        if (!TextUtils.isEmpty(p19)) {
            list.add(new BasicNameValuePair("P21", p21));
        }
        list.add(new BasicNameValuePair("P22", p22));
        list.add(new BasicNameValuePair("P23", p23));
        list.add(new BasicNameValuePair("P24", p24));
        list.add(new BasicNameValuePair("P25", p25));
        list.add(new BasicNameValuePair("P26", p26));
        list.add(new BasicNameValuePair("P27", p27));
        list.add(new BasicNameValuePair("P28", p28));
        list.add(new BasicNameValuePair("P29", p29));
        list.add(new BasicNameValuePair("P30", p30));
        list.add(new BasicNameValuePair("P31", p31));
        list.add(new BasicNameValuePair("P32", p32));
        list.add(new BasicNameValuePair("P33", "128"));
        list.add(new BasicNameValuePair("P35", p35));
        list.add(new BasicNameValuePair("P37", p37));

        return list;
    }

    /**
     * 解析S2s生成的xml
     * @param s2sXmlStr s2s返回xml
     * @return AdResponse
     * @throws IOException
     * @throws XmlPullParserException
     */
    public final AdContentInfo parseS2sXml(String s2sXmlStr)
            throws IOException, XmlPullParserException {
        // Pulls the reply XML into a new AdContentInfo. Child tags are read only after the root
        // element has created the object, and most take their text through nextText().
        L.v("Brightlane SDK", "s2s parseS2sXml:" + s2sXmlStr);
        XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
        // The bytes come from the platform default charset, while the parser is told the input is
        // UTF-8.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(s2sXmlStr.getBytes());
        xmlPullParser.setInput(inputStream, "UTF-8");
        L.i("Brightlane SDK", "PullParseXML start");
        int eventType = xmlPullParser.getEventType();
        // This local variable shadows the field of the same name, so the caller must assign the
        // returned object itself.
        AdContentInfo adResponse = null;
        Ration ration = null;
        HashMap aparams = null;
        int adResType = -1;
        // imp_url, clk_url and ad_res set this mode so the url elements after them go to the
        // impression list, the click list or the video URL.
        int urlType = -1;  // 0表示imp_url 1表示clk_url 2表示ad_res
        
        /**
         * 注意此处的节点，广告格式和广告素材(ad_res)下都有同名的type标签，需要用adResType表示当前所在的节点
         */
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName = xmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Each root element starts a new reply object. Tags seen before any root
                    // element are ignored.
                    if ("MogoADJson".equals(tagName)) {
                        adResponse = new AdContentInfo();
                    } else if ("status".equals(tagName) && adResponse != null) {
                        // Numeric tags use Integer.parseInt, so non-numeric text throws
                        // NumberFormatException out of this method.
                        adResponse.setStatus(Integer.parseInt(xmlPullParser.nextText()));
                    } else if ("pit".equals(tagName) && adResponse != null) {
                        adResponse.setPromptInstall(Integer.parseInt(xmlPullParser.nextText()));
                    } else if ("ad_url".equals(tagName) && adResponse != null) {
                        adResponse.setAd_url(xmlPullParser.nextText());
                    } else if ("ad_html".equals(tagName) && adResponse != null) {
                        adResponse.setAd_html(xmlPullParser.nextText());
                    } else if ("la_type".equals(tagName) && adResponse != null) {
                        adResponse.setLa_type(Integer.parseInt(xmlPullParser.nextText()));
                    } else if ("wh".equals(tagName) && adResponse != null) {
                        adResponse.setWh(xmlPullParser.nextText());
                    } else if ("rm".equals(tagName) && adResponse != null) {
                        adResponse.setRm(Integer.parseInt(xmlPullParser.nextText()));
                    } else if ("sid".equals(tagName) && adResponse != null) {
                        adResponse.setSid(xmlPullParser.nextText());
                    } else if ("adid".equals(tagName) && adResponse != null) {
                        adResponse.setAdid(xmlPullParser.nextText());
                    } else if ("adsize".equals(tagName) && adResponse != null) {
                        adResponse.setAdSize(Integer.parseInt(xmlPullParser.nextText()));
                    } else if ("name".equals(tagName) && adResponse != null) {
                        adResponse.setTitle(xmlPullParser.nextText());
                    } else if ("ach".equals(tagName) && adResponse != null) {
                        adResponse.setAch(Integer.parseInt(xmlPullParser.nextText()));
                    } else if ("imp_url".equals(tagName) && adResponse != null) {
                        // This only records which list following url elements belong to. The URLs
                        // themselves are read from the url children.
                        urlType = 0;
                    } else if ("clk_url".equals(tagName) && adResponse != null) {
                        urlType = 1;
                    } else if ("durl".equals(tagName) && adResponse != null) {
                        adResponse.setDurl(xmlPullParser.nextText());
                    } else if ("iurl".equals(tagName) && adResponse != null) {
                        adResponse.setIurl(xmlPullParser.nextText());
                    } else if ("rurl".equals(tagName) && adResponse != null) {
                        adResponse.setRurl(xmlPullParser.nextText());
                    } else if ("pkg".equals(tagName) && adResponse != null) {
                        adResponse.setPkg(xmlPullParser.nextText());
                    } else if ("ad_res".equals(tagName) && adResponse != null) {
                        // Marks the ad_res context so that a later type element is read as the
                        // video type rather than the ad type.
                        urlType = 2;
                        adResType = 2;
                    } else if ("type".equals(tagName) && adResponse != null) {
                        //type两次出现在同一层级，根据广告类型进行传值
                        switch (adResType) {
                            // Inside ad_res the type element sets the video type.
                            // showInterstitialAd and sendInterstitialRequestResult treat a value
                            // of 8 as the video path.
                            case 2:
                                adResponse.setVideoType(Integer.parseInt(xmlPullParser.nextText()));
                                break;

                            default:
                                // Outside ad_res the type element sets the ad type and is also
                                // copied to the ration. That is why a failed request restores the
                                // saved type.
                                adResponse.setType(Integer.parseInt(xmlPullParser.nextText()));
                                getRation().type = adResponse.getType();
                                break;
                        }
                    } else if("closable".equals(tagName) && adResponse != null){
                        adResponse.setVideoClosable(Integer.parseInt(xmlPullParser.nextText()));
                    } else if("clkUrl".equals(tagName) && adResponse != null){
                        adResponse.setVideoClkUrl(xmlPullParser.nextText());
                    } else if("ext".equals(tagName) && adResponse != null){
                        adResponse.setVideoExt(xmlPullParser.nextText());
                    }else if ("url".equals(tagName) && adResponse != null) {
                        switch (urlType) {
                            case 0:
                                // The list is created on the first url and appended to afterwards,
                                // so repeated url elements keep document order.
                                if (adResponse.getImp_url() == null) {
                                    ArrayList<String> imp_url = new ArrayList<String>();
                                    imp_url.add(xmlPullParser.nextText());
                                    adResponse.setImp_url(imp_url);
                                } else {
                                    adResponse.getImp_url().add(xmlPullParser.nextText());
                                }
                                break;
                            case 1:
                                if (adResponse.getClk_url() == null) {
                                    ArrayList<String> clk_url = new ArrayList<String>();
                                    clk_url.add(xmlPullParser.nextText());
                                    adResponse.setClk_url(clk_url);
                                } else {
                                    adResponse.getClk_url().add(xmlPullParser.nextText());
                                }
                                break;
                            case 2:
                                adResponse.setVideoUrl(xmlPullParser.nextText());
                                break;
                            default:
                                break;
                        }
                    } else if ("ssid".equals(tagName) && adResponse != null) {
                        adResponse.setSsid(xmlPullParser.nextText());
                    } else if ("networks".equals(tagName) && adResponse != null) {
                        adResponse.setNetworks(new ArrayList<Ration>());
                    }else if ("nw".equals(tagName) && adResponse != null) {
                        // A nw element starts one network entry. Its child elements then fall to
                        // the final catch-all branch and are collected into aparams by tag name.
                        ration = new Ration();
                        // The first attribute minus 2000 becomes the ration type, so "2012" gives
                        // type 12. A non-numeric attribute throws NumberFormatException.
                        int nwType = Integer.parseInt(xmlPullParser.getAttributeValue(0))-2000;
                        ration.type = nwType;
                        aparams = new HashMap();
                    } else if (aparams != null && adResponse != null) {
                        // This collects child values only while an nw entry is open. A repeated
                        // tag name overwrites the earlier value in the map.
                        aparams.put(tagName, xmlPullParser.nextText());
                    }
                    break;
                // nextText() leaves the parser on its element's own end tag, which the following
                // next() steps past. This branch therefore sees only the end tags of elements that
                // were not read as text, such as nw, ad_res or imp_url.
                case XmlPullParser.END_TAG:
                    if (aparams != null) {
                        String apKey = "";
                        // Several collected values become one JSON object string as the ration
                        // key. A single value is used as the key directly. For example one child
                        // with text "abc" gives key "abc".
                        if (aparams.size() > 1) {
                            apKey = toJson(aparams);
                        } else {
                            Iterator iterator = aparams.keySet().iterator();
                            if (iterator.hasNext()) {
                                apKey = (String) aparams.get(iterator.next());
                            }
                        }
                        // The entry is added only with a non-empty key and only if a networks
                        // element created the list first.
                        if (!TextUtils.isEmpty(apKey) && ration != null) {
                            ration.key = apKey;
                            ArrayList<Ration> rations = adResponse.getNetworks();
                            if (rations != null) {
                                rations.add(ration);
                            }
                        }
                        // Clearing and nulling the map ends the entry, so later unknown tags are
                        // not collected into it. After any such end tag, type elements count as
                        // the ad type again.
                        aparams.clear();
                        aparams = null;
                    }
                    //跳出标签，恢复默认值
                    adResType = -1;
                    break;
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }
        L.i("Brightlane SDK", "PullParseXML end");
        try {
            // A rich-media reply with ad_url has its HTML fetched here, on the calling thread, so
            // loadS2sWebView can rewrite the script reference. If no root element was seen,
            // adResponse is null, the call throws into the catch, and null is returned.
            if(adResponse.getRm()==1&&!TextUtils.isEmpty(adResponse.getAd_url()))
            {
                String htmlContent = new StoreNetWorkHelper().getContentByGetType(adResponse.getAd_url());
                adResponse.setRmHtml(htmlContent);
                L.e("Brightlane SDK", "adurl to rehtml");
            }
        } catch (Exception e) {
            L.e("Brightlane SDK", "adurl to rehtml err:" + e);
        }
        return adResponse;
    }

    /**
     * 清楚缓存
     */
    @Override
    public void clearCache() {
        // This only drops the reference. The WebView itself is not destroyed here.
        if (null != webView) {
            webView = null;
        }
    }

    @Override
    public Ration click() {
        return null;
    }

    /**
     * Closes whichever dialog was created: the full-screen one for plain creatives, the rich-media
     * one otherwise.
     */
    @Override
    public void closeInterstitialAD() {
        super.closeInterstitialAD();
        L.d("Brightlane SDK", "StoreItlAdapter closeInterstitialAD");
        if (fullScreenDialog != null) {
            fullScreenDialog.closeDialog();
        }
        if(rmDialog!=null)
        {
            rmDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        
    }

    /**
     * Entry point of a request. A missing extra is only logged and the defaults stay (close delay
     * 0, display mode 1), while an exception while reading the config fails the request at once.
     */
    @Override
    public void handle() {
       try {
           Extra extra = adsMogoConfigInterfaceReference.get().getStoreConfigCenter().adsMogoConfigDataList.getCurConfigData().getExtra();
           if (extra != null) {
               closeDelay = extra.ach;
               displayMode = extra.ib;
           } else {
            	   L.e("Brightlane SDK", " s2sInterstitial extra is null");
           }
       } catch (Exception e) {
           L.e("Brightlane SDK", " s2sInterstitial extra is null:" + e);
           sendInterstitialRequestResult(false);
           return;
       }
        density = StoreScreenCalc.getDensity(adsMogoConfigInterfaceReference.get().getActivityReference().get());
        // The timer spans the HTTP timeout plus 15 seconds. If it fires, requestTimeOut reports
        // failure.
        startTimer(TIMEOUT_TIME + 15000);
        try {
            Context ctx = adsMogoConfigInterfaceReference.get().getActivityReference().get();
            // A throwaway WebView supplies the user agent string. If creating it throws, userAgent
            // stays empty and P11 is sent empty.
            userAgent = new WebView(ctx).getSettings().getUserAgentString();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        try {
            new Thread(new S2sRequestTask()).start();
        }
        catch(Exception e) {
            e.printStackTrace();
            sendInterstitialRequestResult(false);
        }
    }

    /**
     * Runs on the thread started by handle() and posts exactly one message: the success code with
     * the body, or the failure code when requestHtml returned null.
     */
    private class S2sRequestTask implements Runnable
    {
        @Override
        public void run() {
                String reqUrl = getRequestUrl();
                String baseInfo = requestHtml(reqUrl);
                if (baseInfo != null) {
                    Message msg = new Message();
                    msg.what = ItlRequestS2sSucceed;
                    msg.obj = baseInfo;
                    handler.sendMessage(msg);
                }
                if(baseInfo == null){
                    L.e("Brightlane SDK", "s2s No response from server");
                    Message msg = new Message();
                    msg.what = ItlRequestS2sFailed;
                    handler.sendMessage(msg);
                }
        }
    }
        

    /**
     * Notifies the play-end listener once, then clears it so a second call does nothing.
     */
    @Override
    public void onInterstitialVideoEndSendResult() {
        super.onInterstitialVideoEndSendResult();
        if (adsMogoCorePlayEndListener != null) {
            adsMogoCorePlayEndListener.playEnd();
            adsMogoCorePlayEndListener = null;
        }
    }

    /**
     * Sends a video click through handleClick and returns true only when the reply carried a video
     * click URL.
     */
    @Override
    public boolean onInterstitialVideoSendClick() {
        L.d("Brightlane SDK", "onInterstitialVideoSendClick");
        boolean isLink = false;
        if (adResponse != null && !TextUtils.isEmpty(adResponse.getVideoClkUrl())) {
            handleClick(adResponse.getVideoClkUrl());
            isLink = true;
        }
        return isLink;
    }

    @Override
    public void onInterstitialVideoSendCloseed() {
        sendInterstitialCloseed(false);
    }

    /**
     * On failure this removes the registration showInterstitialAd made under the same toString
     * key. On success it counts the impression.
     */
    @Override
    public void onInterstitialVideoSendResult(boolean isSucceed) {
        if (!isSucceed) {
            InterstitialManager.getInstance();
            String key = this.toString();
            try {
               InterstitialManager.getSendCountMap().remove(key);
            } catch (Exception e) {
            }
        }else{
            sendInterstitialShowSucceed();
        }
    }

    /**
     * A completed page in StoreWebView counts as the click, subject to the once-only guard.
     */
    @Override
    public void onPageComplete() {
        sendInterstitialClickCount();
    }

    @Override
    public void requestTimeOut() {
        L.e("Brightlane SDK", "s2s time out");
        sendInterstitialRequestResult(false);
    }

    /**
     * The parent's count runs on every call, but the server click thread starts only the first
     * time.
     */
    @Override
    protected void sendInterstitialClickCount() {
        super.sendInterstitialClickCount();
        if(!clickCounted){
        	clickCounted = true;
            new S2sClickThread(this).start();
        }
    }

    @Override
    public void sendInterstitialRequestResult(boolean isSucceed) {
    	// Stops the request timer first, so a late timer cannot report a second result.
    	setRequestSucceed(isSucceed);
        shoutdownTimer();
        // Undoes the nid and type that parsing or s2sShowApiAd may have written to the shared
        // ration.
        if(!isSucceed) {
        	getRation().nid = nid;
        	getRation().type = adType;
        }
        if(RIBInterstitialCount==null){
        	L.e("Brightlane SDK", "RIBInterstitialCount is null");
        }else{
        	// Records the nid and type pair under the same string as key and value. For example
        	// nid "n1" with type 8 stores "n1_8".
        	RIBInterstitialCount.getNidAndType().put(getRation().nid+"_"+getRation().type, getRation().nid+"_"+getRation().type);
        	// The core listener is told only once and then cleared. A success also starts the
        	// stale-data timer.
        	if (adsMogoCoreListener != null) {
        		if(!isSucceed) {
        			adsMogoCoreListener.requestAdFail(null);
        		} else {
        			adsMogoCoreListener.requestAdSuccess(null, getRation().type);
                    startStaleDatedTimer();
        		}
        		adsMogoCoreListener = null;
        	} else {
        		// Once the listener is gone, a later failure on a video reply (video type 8)
        		// reports the ad as closed instead.
        		if(adResponse != null && adResponse.getVideoType() == 8) {
        			sendInterstitialCloseed(false);
        		}
        	}
        }
    }



    /**
     * Besides the parent's count, this tells a rich-media view it is now shown and sends the
     * impression URLs on a worker thread.
     */
    @Override
    protected void sendInterstitialShowSucceed() {
        super.sendInterstitialShowSucceed();
        if (webView != null) {
            try {
                if (webView instanceof StoreRMWebView) {
                    ((StoreRMWebView) webView).onShowFull();
                }
            } catch (Exception e) {
            }
        }
        if (adResponse != null) {
            if (adResponse.getImp_url() != null) {
                new S2sBannerLoadThread(this, adResponse.getImp_url()).start();
            }
        }
    }

    /**
     * Shows the loaded ad. Nothing happens if the activity is gone or finishing, and the finishing
     * check repeats after the parent's call.
     */
    @Override
    public void showInterstitialAd() {
        Activity activity = null;
        try {
            activity = adsMogoConfigInterfaceReference.get().getActivityReference().get();
        } catch (Exception e) {
        }
        if (activity != null && !activity.isFinishing()) {
            super.showInterstitialAd();
            if (!activity.isFinishing()) {
                // Video type 8 opens StoreWebView with the whole reply serialised. The adapter is
                // registered under its toString key so the video callbacks can find it.
                if (adResponse != null && adResponse.getVideoType() == 8) {
                    InterstitialManager.getInstance();
                    String key = this.toString();
                    try {
                    	InterstitialManager.getSendCountMap().put(key, this);
                        Intent intent = new Intent(activity, StoreWebView.class);
                        Bundle bun = new Bundle();
                        bun.putInt("promptInstall", adResponse.getPromptInstall());
                        bun.putSerializable("s2s", adResponse);
                        bun.putBoolean("isItl", true);
                        bun.putString("adsMogoInterstitialSendCount", key);
                        intent.putExtras(bun);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                    	// A failed start removes the registration and fails the request. Per the
                    	// log message, this happens when StoreWebView is not declared in the
                    	// manifest.
                    	InterstitialManager.getSendCountMap().remove(key);
                        Log.e("Brightlane SDK", "You havn't register StoreWebView at AndroidManifest");
                        sendInterstitialRequestResult(false);
                    }
                }else{
                    // A non-video reply needs both a WebView and a reply; without them this method
                    // does nothing.
                    if(webView!=null&&adResponse!=null)
                    {
                        if(adResponse.getRm()==1)
                        {
                            // The built-in close button is hidden when the creative asks for a
                            // custom close. A webView that is not a StoreRMWebView throws inside
                            // the try, so the button stays.
                            boolean isShowClose=true;
                            try{
                                if(((StoreRMWebView)webView).getUseCustomClose())
                                    isShowClose=false;
                            }catch(Exception e){} 
                    
                            // A non-zero ach in the reply overrides the configured delay,
                            // converted by multiplying by 1000.
                            if(adResponse.getAch()!=0)
                              closeDelay=adResponse.getAch()*1000;
                            rmDialog=new InterstitialDialog(activity);
                            rmDialog.setAdapter(this);
                            rmDialog.setView(webView,isShowClose);
                            rmDialog.show();
                            sendInterstitialShowSucceed();
                        }else{
                            // Plain creatives need both the screen size and a two-part wh value.
                            // If either is missing, the request fails instead of showing.
                            int[] returnValue=StoreScreenCalc.getWidthAndHeight(activity);
                            if(returnValue!=null&&returnValue.length>=2)
                            {
                                String[] imgWAndH=adResponse.getWh()!=null?adResponse.getWh().split(","):null;
                                if(imgWAndH!=null&&imgWAndH.length>=2)
                                {
                                    float imgWidth=0.0f;
                                    float imgHeight=0.0f;
                                    try 
                                    {
                                        imgWidth=Integer.parseInt(imgWAndH[0]);
                                        imgHeight=Integer.parseInt(imgWAndH[1]);
                                    }
                                    catch(Exception e)
                                    {
                                        L.e( "Brightlane SDK", "get imgWAndH err:"+e);
                                        sendInterstitialRequestResult(false);
                                        return;
                                    }
                                    // Ad size 5 selects the full-screen layout, which scales the
                                    // image to cover the screen. Other sizes show it at its own
                                    // dimensions.
                                    boolean isAllScreen=false;
                                    if(adResponse.getAdSize()==5)
                                        isAllScreen=true;
                                    if (adResponse.getAch() != 0) {
                                        closeDelay = adResponse.getAch() * 1000;
                                    }
                                    fullScreenDialog = new ShowFullScreenDialog(activity, isAllScreen, closeDelay, displayMode);
                                    fullScreenDialog.setStoreAdapter(this);
                                    boolean showClose=true;
                                    if(adResponse.getRm()==1)
                                    {
                                        try{
                                            if(((StoreRMWebView)webView).getUseCustomClose())
                                                showClose=false;
                                        }catch(Exception e){}
                                        
                                    }
                                    if(isAllScreen)
                                    {
                                        int h=0;
                                        int w=0;
                                        int sHeight=0;
                                        int sWidth=0;
                                        int hList=0;
                                        int hWidth=0;
                                        // In landscape, image width is scaled against index 1 of
                                        // the screen size array and image height against index 0.
                                        if(horizontal)
                                        {
                                            sHeight=returnValue[1];
                                            sWidth=returnValue[0];
                                            double maxScale=0.0;
                                            // Taking the larger of the two ratios makes the scaled
                                            // image cover both screen dimensions. The overflow
                                            // along each axis is worked out below.
                                            double scaleW=sHeight/imgWidth;
                                            double scaleH=sWidth/imgHeight;
                                            if(scaleW>=scaleH)
                                                maxScale=scaleW;
                                            else
                                                maxScale=scaleH;
                                            
                                            w=(int)(imgWidth*maxScale);
                                            h=(int)(imgHeight*maxScale);
                                            hList=w-sHeight;
                                            hWidth=h-sWidth;
                                            int fulltop=0;
                                            int fullLeft=0;
                                            if(hList>hWidth)
                                                fulltop=hWidth/2;
                                            else if(hWidth>hList)
                                                fullLeft=hList/2;

                                            fullScreenDialog.showFullAdDialog(webView, showClose,w, h, fullLeft, fulltop);
                                            if(closeDelay!=0)
                                                fullScreenDialog.startThread();
                                        }
                                        else
                                        {
                                             sHeight = returnValue[1];
                                             sWidth = returnValue[0];
                                             double maxScale=0.0;
                                             // Portrait example: screen 720 by 1280 and image 360
                                             // by 320 give ratios 2.0 and 4.0. With 4.0 the image
                                             // becomes 1440 by 1280, overflowing 720 in width and
                                             // 0 in height, so fullLeft is 360 and fulltop is 0.
                                             double scaleW=sWidth/imgWidth;
                                             double scaleH=sHeight/imgHeight;
                                             if(scaleW>=scaleH)
                                                 maxScale=scaleW;
                                             else
                                                 maxScale=scaleH;
                                             
                                             w=(int)(imgWidth*maxScale);
                                             h=(int)(imgHeight*maxScale);
                                             hList=w-sWidth;
                                             hWidth=h-sHeight;
                                             int fullLeft=0;
                                             int fulltop=0;
                                             // Only the axis with the larger overflow gets an
                                             // offset of half that overflow. Equal overflows leave
                                             // both offsets at 0.
                                             if(hList>hWidth)
                                                 fullLeft=hList/2;
                                             else if(hWidth>hList)
                                                  fulltop=hWidth/2;
                                             fullScreenDialog.showFullAdDialog(webView, showClose,w, h, fullLeft, fulltop);
                                             if(closeDelay!=0)
                                                 fullScreenDialog.startThread();
                                        }
                                    }
                                    else
                                    {
                                        // Without full screen the reply's own dimensions are
                                        // passed, swapped in landscape.
                                        if(horizontal)
                                        {
                                            fullScreenDialog.showFullAdDialog(webView, showClose, (int)imgHeight, (int)imgWidth,true);
                                            if(closeDelay!=0)
                                                fullScreenDialog.startThread();
                                        }
                                        else{
                                            fullScreenDialog.showFullAdDialog(webView, showClose, (int)imgWidth, (int)imgHeight,true);
                                            if(closeDelay!=0)
                                                fullScreenDialog.startThread();
                                        }
                                    }
                                    // Counted as an impression right after the dialog is shown.
                                    sendInterstitialShowSucceed();
                                }
                                else
                                {
                                    // A wh value that is missing or has one part fails the
                                    // request.
                                    sendInterstitialRequestResult(false);
                                }
                            }
                            else
                            {
                                sendInterstitialRequestResult(false);
                            }
                        }
                    }
                }
            }
        }
    }

}
