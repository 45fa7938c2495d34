/*
 * Fetches one server-to-server ad for a banner slot and shows it either directly in a WebView or
 * by handing off to other ad networks named in the server's answer. handle() gathers the activity,
 * config center and banner position, reads a user agent, and starts S2sRequestRunnable on a new
 * thread. httpRequestGetHtml posts slot and device fields, and parseS2sXml turns the XML answer
 * into an AdContentInfo, rewriting it first when the advertised app is already installed.
 * loadAdView renders ad_url or ad_html, showSdkAd pops networks off networkQueue through
 * S2sAdapterCore, and showApiAd sizes the slot. Results go through notifyResult and
 * notifyResultSize, which report to the core listener once and then clear it.
 */
package org.telvolin.store.adp.adapters;

import android.util.Base64;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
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
import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.controller.count.AdsCount;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.model.obj.AdContentInfo;
import org.telvolin.store.mriad.view.StoreRMWebView;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.RepeatCheck;
import org.telvolin.store.util.StoreRequestDomain;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.StoreUtil;
import org.telvolin.store.util.StoreUtilTool;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Keeps one ad request's state in fields. These are adContent from parsing, the views built for
 * it, the pixel size from showApiAd, and the one-shot flags beaconSent and clickSent, which this
 * file never resets.
 */
public class StoreS2sAdapter extends StoreAdapter {
    /**
     * Stays -1 until loadAdView runs. It becomes 0 when the ad loads from ad_url, and is computed
     * from the markup when the ad loads from ad_html.
     */
    int adsmogoJsFlag               = -1;
    Activity activity;
    AdContentInfo adContent;
    /**
     * Filled by getRequestUrl in this order: second domain, third domain, the fixed code "323",
     * app id and ration type.
     */
    private String adUrlTemplate    = "http://api2.%s%s/ad/%s/%s/%s";
    String appId;
    /**
     * Makes showOpenButton start S2sClickTrackThread only on its first call.
     */
    boolean beaconSent              = false;
    StoreConfigInterface configInterface;
    StoreConfigCenter configCenter;
    WebView  closeWebView;
    /**
     * Filled by getClickUrl with the same first four values as adUrlTemplate, then the site id and
     * ration type.
     */
    private String clickUrlTemplate = "http://api2.%s%s/clk/%s/%s/%s/%s";
    /**
     * Set from GetUserInfo.getIDByMAC in httpRequestGetHtml, and used both as P12 and inside the
     * Signature hash.
     */
    String deviceId;
    /**
     * Read in showApiAd. It scales the ad size there, and the 100x38 button and the 30-unit slide
     * distance in showOpenButton.
     */
    double density;
    /**
     * Created in loadAdView only for types 1051, 2051, 1039 and 2039. notifyResultSize uses it to
     * send the show log on success.
     */
    S2sEventTracker eventListener;
    String extraInfo;
    /**
     * Built lazily by showOpenButton together with closeWebView. Both are rebuilt if either one is
     * null.
     */
    RelativeLayout  maskLayout;
    /**
     * Each is created on first use in showOpenButton and then reused, so its slide distance is
     * fixed from closeWebView's width at that moment.
     */
    TranslateAnimation  hideAnimation, showAnimation;
    float lastX = -1, lastY = -1;
    /** Set by a touch on a two-click ad: its next link shows the open button. */
    boolean showOnTouch = false;
    /** Whether a network of the S2S answer is still loading its ad. */
    boolean adLoading = false;
    /**
     * Copy of adContent's network list, made on the first showSdkAd call. Each showSdkAd call
     * removes the head of this copy, so adContent's own list keeps every entry.
     */
    ArrayList networkQueue;
    /**
     * Set only in notifyResult, when a successful ad has cc on. showOpenButton does nothing while
     * it is null.
     */
    RelativeLayout  parentLayout;
    /**
     * Appended unformatted by getPclkUrl, which leaves its five placeholders for the caller to
     * fill.
     */
    String pclkTemplate = "/pclk/%s/%s/%s/%s?cp=%s";
    int         pendingCount = 0;
    /**
     * Copied from the ration in httpRequestGetHtml. It is sent as P01 and is part of the
     * signature.
     */
    String rationKey;
    /**
     * Filled by buildReImUrl. The last two placeholders sit back to back, so logid follows adType
     * with no separator: adType 7 and logid "/x" end the path in "/7/x".
     */
    private String reqUrlTemplate   = "http://api2.%s%s/req/%s/%s/%s/%s%s";
    /**
     * Created once by showSdkAd to request each queued network. finish and clearCache end its
     * current adapter.
     */
    S2sAdapterCore rotator;
    /**
     * Three-part host pattern. loadAdView passes a leading quote inside the first argument, so the
     * formatted text can close a script src and open another.
     */
    String schemeTemplate = "%s://%s.%s.com";
    /**
     * adType and nid are constructor copies of the ration's type and nid. They are kept because
     * parseS2sXml and showApiAd overwrite the ration's own fields, and notifyResultSize uses these
     * copies for the failure key.
     */
    private int adType = 0;
    /**
     * Read from a fresh WebView in handle before the request thread starts, then sent as P11.
     */
    private String userAgent = "";
    private String nid ="";
    /**
     * While true, click() returns null without counting. notifyResultSize also appends "/type" to
     * the reimpression string for types other than 2000.
     */
    boolean useAdType = true;
    /**
     * The view the ad renders in. loadAdView replaces an RM view with a plain WebView when the RM
     * markup is not loaded.
     */
    WebView webView;
    /**
     * Guards sendCountOnce, so SendCountThread starts at most once per adapter.
     */
    private boolean clickSent       = false;
    /**
     * Slot size in pixels, set by showApiAd. Both are 0.0 until it runs, and notifyResult passes
     * them on as the reported size.
     */
    double widthPx, heightPx;
    boolean initialized             = false;
    private int posX                = 0;  //0表示屏幕左上角
    private int posY                = 0;  //0表示屏幕左上角

    /**
     * Snapshots nid and type before later steps rewrite them on the shared Ration.
     */
    public StoreS2sAdapter(StoreConfigInterface adsMogoConfigInterface, Ration ration ) {
        super(adsMogoConfigInterface, ration);
        nid = ration.nid;
        adType = ration.type;
        L.d("AdsMOGO SDK", "start StoreS2sAdapter");
    }


    /**
     * Refreshes appId from the config center, then fills reqUrlTemplate with the site id and the
     * given type and logid. Returns null when no ad has been parsed or when formatting throws.
     */
    String buildReImUrl(int adType, String logid)
    {
        appId = configCenter.getAppid();
        String adUrl = null;
        if (adContent!=null)
        {
            String siteID = adContent.getSid();
            try {
                adUrl = String.format(reqUrlTemplate, StoreRequestDomain.getSecondDomain(), getThirdDomain(), "323", appId,siteID,adType, logid);
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "getReImUrl err:"+e);
            }
        }

        return adUrl;

    }



    /**
     * Static setter that lets code holding an adapter reference flip its adLoading flag.
     */
    static void setAdLoading(StoreS2sAdapter adapter, boolean loading) {
        adapter.adLoading = loading;
    }

    /**
     * Serialises a flat map into one JSON object string, so a map of a to "1" and b to "2" gives
     * {"a":"1","b":"2"}, with key order following the map. Null input and any JSON failure both
     * return null.
     */
    private static String toJson(HashMap mhashMap)
    {
        if (mhashMap!=null)
        {
            try
            {
                return new JSONObject(mhashMap).toString();
            }
            catch(Exception e){
            }
        }
        return null;
    }

    /**
     * Streams the XML once and returns only the texts of the tags named encode_pn and encode_opt
     * inside the root tag. Tags before the root are skipped because no pair exists yet. Any parse
     * error returns null, which parseS2sXml treats as having no pn and no opt.
     */
    private S2sPair parseMogoAd(InputStream indatas, String encode_pn, String encode_opt) {
        S2sPair pnOptResult = null;
        try {
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(indatas, "UTF-8");
            int event = xmlPullParser.getEventType();
            while(event != XmlPullParser.END_DOCUMENT)
            {
                String name=xmlPullParser.getName();
                switch(event){
                case XmlPullParser.START_TAG:
                    if("MogoADJson".equals(name)){
                        // A second root tag starts a new pair, so only values after the last root
                        // survive.
                        pnOptResult = new S2sPair(this, (byte) 0);
                    }
                    else if(encode_pn.equals(name)&&(pnOptResult != null)){
                        String pn = xmlPullParser.nextText();
                        pnOptResult.setFirst(pn);
                    }
                    else if(encode_opt.equals(name)&&(pnOptResult != null)){
                        String opt = xmlPullParser.nextText();
                        pnOptResult.setSecond(opt);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:break;
                }
                event=xmlPullParser.next();   //读xml下一个节点
            }
        } catch (Exception e) {
            pnOptResult = null;
        }
        return pnOptResult;
    }

    /**
     * Starts the timer and settles the ad size in dp, defaulting to 320x50. It converts that size
     * to pixels with the screen density, then posts S2sTimeoutRunnable to the config handler.
     * Nothing is posted when configInterface or its handler is null.
     */
    final void showApiAd() {
        L.i("AdsMOGO SDK", "s2sShowApiAd");startTimer();
        int aw = 320, ah = 50;

        // For types 1027 and 2027 that carry an adid, the ration's nid is replaced by the adid, so
        // the success key in notifyResultSize uses the adid.
        if (!TextUtils.isEmpty(adContent.getAdid()) &&
                (adContent.getType()==1027 || adContent.getType()==2027)) {
            this.getRation().nid = adContent.getAdid();
            useAdType = true;
        }
        // wh holds "width,height" in dp, so "300,250" gives aw=300 and ah=250. Empty text or a
        // single value keeps 320x50.
        if (!TextUtils.isEmpty(adContent.getWh())) {
            String[] parts = adContent.getWh().split(",");
            if (parts.length>1) try {
                aw = Integer.parseInt(parts[0]); ah = Integer.parseInt(parts[1]);
            } catch (Exception e) {
                aw = 320;
            }
        }

        // widthPx and heightPx set here are read later by notifyResult and showOpenButton for
        // layout sizes.
        density = StoreScreenCalc.getDensity(activity);
        widthPx =StoreScreenCalc.convertToScreenPixels(aw,density);
        heightPx = StoreScreenCalc.convertToScreenPixels(ah,density);
        Handler adsMogoHandler = null;
        if (configInterface != null){
            adsMogoHandler = configInterface.getHandler();
            if (adsMogoHandler != null) {
                adsMogoHandler.post(new S2sTimeoutRunnable(this, (byte) 0));
            }
        }
    }

    // Shows (or slides away) the semi-transparent mask with the "open" button over the ad
    void showOpenButton(int x, int y) {
        if (parentLayout != null) {
            // Builds the mask and button only once. Later calls just toggle them.
            if (maskLayout == null || closeWebView == null) {
                maskLayout = new RelativeLayout(activity);
                maskLayout.setBackgroundColor(Color.parseColor("#80000000"));
                maskLayout.setVisibility(View.GONE);
                closeWebView = new WebView(activity);
                closeWebView.setBackgroundColor(2);
                InputStream resourceAsStream;
                // A png size of 3 picks the 640-wide image and any other value picks the 320 one.
                // Each tries the classpath resource first and the app assets second.
                if (configCenter.getPngSize() == 3) {
                    resourceAsStream = getClass()
                            .getResourceAsStream("/org/telvolin/store/assets/tow_click_open_webview_btn_640.gif");
                    if (resourceAsStream == null) {
                        resourceAsStream = StoreUtilTool.openAsset(activity, "tow_click_open_webview_btn_640.gif");
                    }
                } else {
                    resourceAsStream = getClass()
                            .getResourceAsStream("/org/telvolin/store/assets/tow_click_open_webview_btn_320.gif");
                    if (resourceAsStream == null) {
                        resourceAsStream = StoreUtilTool.openAsset(activity, "tow_click_open_webview_btn_320.gif");
                    }
                }
                byte[] imageBytes = null;
                try {
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    // Copies the image stream byte by byte into memory so it can be embedded as
                    // Base64 below.
                    while (true) {
                        int read = resourceAsStream.read();
                        if (read == -1) {
                            break;
                        }
                        outStream.write(read);
                    }
                    outStream.flush();
                    imageBytes = outStream.toByteArray();
                    resourceAsStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The image goes into the button WebView as an inline data URI at 100x38, matching
                // the button's dp size set below.
                String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} </style><img width='100' height='38' src=\"data:image/jpeg;base64,"
                        + Base64.encodeToString(imageBytes, 0) + "\" />";
                closeWebView.loadDataWithBaseURL(null, html, "text/html", null, null);
                closeWebView.setFocusable(true);
                closeWebView.setOnTouchListener(new S2sCloseTouchListener(this));
                // The mask covers exactly the ad's pixel size and is centred in parentLayout, the
                // same way notifyResult centred the ad there.
                RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams((int) widthPx, (int) heightPx);
                maskParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                parentLayout.addView(maskLayout, maskParams);
                int buttonWidth = StoreScreenCalc.convertToScreenPixels(100, density);
                int buttonHeight = StoreScreenCalc.convertToScreenPixels(38, density);
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth,
                        buttonHeight);
                buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                // The button is vertically centred and sits 10 px in from the mask's right edge.
                buttonParams.setMargins(0, 0, 10, 0);
                maskLayout.addView(closeWebView, buttonParams);
            }
            // A visibility of 0 takes the slide-out path, which carries S2sCloseAnimationListener.
            // Otherwise the host close button gets visibility 8, the mask is made VISIBLE and the
            // button slides in from the right.
            if (maskLayout.getVisibility() == 0) {
                if (hideAnimation == null) {
                    // The slide distance is 30 dp scaled by density plus the button's current
                    // width, so the button moves past the mask's right edge.
                    hideAnimation = new TranslateAnimation(0.0F,
                            StoreScreenCalc.convertToScreenPixels(30, density) + closeWebView.getWidth(), 0.0F, 0.0F);
                    hideAnimation.setDuration(200L);
                    hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    hideAnimation.setAnimationListener(new S2sCloseAnimationListener(this));
                }
                closeWebView.startAnimation(hideAnimation);
            } else {
                configInterface.setCloseButtonVisibility(8);
                maskLayout.setVisibility(View.VISIBLE);
                if (showAnimation == null) {
                    showAnimation = new TranslateAnimation(StoreScreenCalc.convertToScreenPixels(30, density)
                            + closeWebView.getWidth(), 0.0F, 0.0F, 0.0F);
                    showAnimation.setDuration(200L);
                    showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                closeWebView.startAnimation(showAnimation);
            }
            // The click-track thread gets the touch position of the first toggle only. beaconSent
            // stays true afterwards, even if starting the thread threw.
            if (!beaconSent) {
                try {
                    new S2sClickTrackThread(this, x, y).start();
                } catch (Exception e) {}
                beaconSent = true;
            }
        }
    }

    /**
     * Builds the ad request URL from adUrlTemplate with the ration's current type and a fresh
     * appId, and returns null if formatting throws. httpRequestGetHtml reads appId into its
     * signature without setting it, so a URL builder like this one has to run first.
     */
    final String getRequestUrl() {
        appId = configCenter.getAppid();
        String adUrl = null;
        String adType = getRation().type + "";
        try {
            adUrl = String.format(adUrlTemplate, StoreRequestDomain.getSecondDomain(), getThirdDomain(), "323", appId,adType);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "getRequestUtl err:"+e);
        }

        return adUrl;
    }

    /**
     * POSTs the slot and device fields as a UTF-8 form and returns the response body only for HTTP
     * 200. Other statuses and any exception return null. Both the connect and read timeouts use
     * TIMEOUT_TIME.
     */
    final String httpRequestGetHtml(String url) {
        String html=null;
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_TIME);
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("AuthKey", "mogo_sdk");
        Ration ration = this.getRation();
        rationKey = ration.key;
        String p05= GetUserInfo.getApplicationName(activity);
        String p11 = userAgent;
        deviceId = GetUserInfo.getIDByMAC(activity);
        String p13 = GetUserInfo.getImei(activity);
        String p14 = GetUserInfo.getImsi(activity);
        String p16 = GetUserInfo.getS2sNetworkType(activity);
        L.d("AdsMOGO SDK", "s2s p16:"+p16);
        // P17 is the first five characters of the IMSI.
        String p17 = GetUserInfo.getImsi(activity).substring(0, 5);
        String p18 = urlEncode(Build.MODEL);
        String p19 = "Android_"+ Build.VERSION.RELEASE;
        String p20= "", p21="";
        // P20 takes wah[1] and P21 takes wah[0], so for {480, 800} P20 is "800" and P21 is "480".
        int[] wah=StoreScreenCalc.getWidthAndHeight(activity);
        if (wah.length>1) {
            p20 = ""+wah[1]; p21 = ""+wah[0];
        }
        String p22="";
        // The stored "a,b" pair is sent reversed, so "31.2,121.5" becomes P22 "121.5,31.2". Parts
        // after the second are dropped, and a single value leaves P22 empty.
        String ll = configCenter.getLatitudeAndlongitude();
        if (!TextUtils.isEmpty(ll)) {
            String[] parts = ll.split(",");
            if (parts.length>1) p22 = parts[1]+","+parts[0];
        }
        L.i("AdsMOGO SDK", "p22---->ll:"+ll+"p22:"+p22);
        // P23 is "0" in test mode and "1" otherwise.
        String p23="1";
        if (ration.testmodel) p23="0";
        String p24 = GetUserInfo.getLanguage();
        L.d("AdsMOGO SDK", "s2s p24:"+p24);
        String p25 = GetUserInfo.getAndroidId(activity);
        String p26 = urlEncode(Build.MANUFACTURER);
        String p27 = GetUserInfo.IsCanUseSdCard()?"1":"0";
        String p28 = GetUserInfo.getLac(activity);
        String p29 = GetUserInfo.getCell(activity);
        String p30 = density + "";
        String p31 = GetUserInfo.getPackageName(activity);
        // P32 is "2" for a horizontal screen and "1" otherwise. P37 below is "2" on tablets and
        // "1" otherwise.
        String p32 = StoreScreenCalc.getScreenIsHorizontal(activity)?"2":"1";
        String p35 = StoreUtil.defaultChannel;
        String p36 = posX + "," + posY;//当前banner的展示坐标
        String p37="1";
        if (GetUserInfo.isTabletDevice(activity)) {
            p37="2";
        }
        L.d("AdsMOGO SDK", "s2s P37:"+p37);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("P01",rationKey));
        // P02 and P03 always send 320 and 50, whatever size the ad later reports in wh.
        nameValuePairs.add(new BasicNameValuePair("P02", "320"));
        nameValuePairs.add(new BasicNameValuePair("P03", "50"));
        nameValuePairs.add(new BasicNameValuePair("P04", "2"));
        nameValuePairs.add(new BasicNameValuePair("P05", p05));
        nameValuePairs.add(new BasicNameValuePair("P11", p11));
        nameValuePairs.add(new BasicNameValuePair("P12", deviceId));
        nameValuePairs.add(new BasicNameValuePair("P13", p13));
        nameValuePairs.add(new BasicNameValuePair("P14", p14));
        nameValuePairs.add(new BasicNameValuePair("P16",p16));
        nameValuePairs.add(new BasicNameValuePair("P17",p17));
        nameValuePairs.add(new BasicNameValuePair("P18",p18));
        if (!TextUtils.isEmpty(p19)) nameValuePairs.add(new BasicNameValuePair("P19",p19));
        if (!TextUtils.isEmpty(p19)) nameValuePairs.add(new BasicNameValuePair("P20",p20));
        if (!TextUtils.isEmpty(p19)) nameValuePairs.add(new BasicNameValuePair("P21",p21));
        nameValuePairs.add(new BasicNameValuePair("P22",p22));
        nameValuePairs.add(new BasicNameValuePair("P23",p23));
        nameValuePairs.add(new BasicNameValuePair("P24",p24));
        nameValuePairs.add(new BasicNameValuePair("P25",p25));
        nameValuePairs.add(new BasicNameValuePair("P26",p26));
        nameValuePairs.add(new BasicNameValuePair("P27",p27));
        nameValuePairs.add(new BasicNameValuePair("P28",p28));
        nameValuePairs.add(new BasicNameValuePair("P29",p29));
        nameValuePairs.add(new BasicNameValuePair("P30",p30));
        nameValuePairs.add(new BasicNameValuePair("P31",p31));
        nameValuePairs.add(new BasicNameValuePair("P32",p32));
        nameValuePairs.add(new BasicNameValuePair("P33","2"));
        nameValuePairs.add(new BasicNameValuePair("P35",p35));
        nameValuePairs.add(new BasicNameValuePair("P36",p36));
        nameValuePairs.add(new BasicNameValuePair("P37",p37));
        // Signature is the MD5 of "323", appId, the ration type, rationKey and deviceId joined
        // with no separators. appId and type also shape the URL from getRequestUrl, so both have
        // to come from the same ration state.
        httpPost.setHeader("Signature", StoreUtilTool.md5("323" + appId + getRation().type + rationKey + deviceId));
        try {
            UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            httpPost.setEntity(urlEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
            if (httpStatusCode == 200) {
                String _html = EntityUtils.toString(httpResponse.getEntity());
                html = _html;
            }else{
                L.e("AdsMOGO SDK", "S2S StatusCode :" + httpStatusCode);
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "httpRequesGetHtml err:"+e);
        }

        return html;
    }

    /**
     * Opens a click target according to adContent's la_type, then fires the clk_url trackers. It
     * does nothing when adContent or activity is null.
     */
    void openClickUrl(String url) {
        if (adContent != null && activity != null) {
            // la_type 0 opens the link in the in-app StoreWebView. The adapter is parked in
            // SendClickSingleton's cache under its toString() key, which travels in the bundle so
            // that activity can look it up. This path does not call reportClick itself.
            if (adContent.getLa_type() == 0) {
                L.d("AdsMOGO SDK", "s2s La_type : 0");
                SendClickSingleton.getInstance();
                String adapterKey = toString();
                try {
                    SendClickSingleton.getCache().put(adapterKey, this);
                    Intent intent = new Intent(activity, StoreWebView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("link", url);
                    bundle.putString("sendClickSingleton", adapterKey);
                    // The title and download details are added only when at least one of durl,
                    // iurl, rurl or pkg is present.
                    if (!TextUtils.isEmpty(adContent.getDurl()) || !TextUtils.isEmpty(adContent.getIurl())
                            || !TextUtils.isEmpty(adContent.getRurl()) || !TextUtils.isEmpty(adContent.getPkg())) {
                        intent.putExtra("mogo_title", adContent.getTitle());
                        bundle.putString("durl", adContent.getDurl());
                        bundle.putString("iurl", adContent.getIurl());
                        bundle.putString("rurl", adContent.getRurl());
                        bundle.putString("pkg", adContent.getPkg());
                    }
                    bundle.putInt("promptInstall", adContent.getPromptInstall());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // If the in-app page cannot start, the cache entry is removed and the link
                    // opens through an outside VIEW intent. That fallback path does count the
                    // click.
                    try {
                        SendClickSingleton.getCache().remove(adapterKey);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        reportClick();
                    } catch (Exception e1) {
                        L.e("AdsMOGO SDK", "s2s startActivity err:" + e1);
                    }
                }
            } else if (adContent.getLa_type() == 1) {
                L.d("AdsMOGO SDK", "s2s La_type : 1");
                Uri uri = Uri.parse(url);
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent("android.intent.action.DIAL", uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        L.e("AdsMOGO SDK", "s2s Can't call:" + e);
                    }
                } else if (url.startsWith("mailto:")) {
                    try {
                        Intent intent = new Intent("android.intent.action.SENDTO", uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        L.e("AdsMOGO SDK", "s2s Can't mailto:" + e);
                    }
                } else if (url.startsWith("sms")) {
                    try {
                        Intent intent = new Intent("android.intent.action.SENDTO", uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        L.e("AdsMOGO SDK", "s2s Can't sms:" + e);
                    }
                } else if (url.startsWith("http:")) {
                    // The extension check lower-cases the URL first, so ".MP3" also matches.
                    if (url.toLowerCase().endsWith(".mp3")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setDataAndType(uri, "audio/*");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            L.e("AdsMOGO SDK", "s2s startActivity err(mp3):" + e);
                        }
                    } else if (url.toLowerCase().endsWith(".mp4")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setDataAndType(uri, "video/*");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            L.e("AdsMOGO SDK", "s2s startActivity err(mp4):" + e);
                        }
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            L.e("AdsMOGO SDK", "s2s startActivity err:" + e);
                        }
                    }
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        L.e("AdsMOGO SDK", "s2s startActivity err:" + e);
                    }
                }
                // The click is counted even when startActivity failed above.
                reportClick();
            } else {
                // Any other la_type opens nothing and counts nothing, but the clk_url trackers
                // below still fire.
                L.e("AdsMOGO SDK", "s2s nonsupport La_type : " + adContent.getLa_type());
            }
            // Passes the whole clk_url list to S2sBannerLoadThread, whatever the la_type was.
            if (adContent.getClk_url() != null) {
                new S2sBannerLoadThread(this, adContent.getClk_url()).start();
            }
        }
    }

    /**
     * Picks a third-level domain once per ration and caches it on the ration and in RIBAdcount, so
     * every URL built for this ration shares one host. An empty domain list makes the modulo
     * divide by zero, and the catch then falls back to "com".
     */
    private String getThirdDomain() {
        String domain = "";
        try {
            if(getRation().thirdDomain == null || getRation().thirdDomain.equals("")) {
                Random rand = new Random();
                ArrayList<String> thirdDomains = StoreRequestDomain.getThirdDomains();
                int index = Math.abs(rand.nextInt()) % thirdDomains.size();
                getRation().thirdDomain = thirdDomains.get(index);

                RIBAdcount.setThirdDomain(getRation().thirdDomain);
            }
            domain = getRation().thirdDomain;
        } catch (Exception e) {
            getRation().thirdDomain = "com";

            RIBAdcount.setThirdDomain(getRation().thirdDomain);
            domain = getRation().thirdDomain;
        }

        return domain;
    }

    /**
     * Form-encodes with UTF-8, so "SM G900" becomes "SM+G900". If the charset is unsupported, the
     * input is returned unchanged.
     */
    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException x) {
            return s;
        }
    }

    /**
     * Same shape as buildReImUrl but with the click template and the ration's type. It returns
     * null until adContent exists or when formatting throws.
     */
    final String getClickUrl() {
        appId = configCenter.getAppid();
        String adUrl = null;
        if (adContent!=null) {
            String siteID = adContent.getSid();
            try {
                adUrl = String.format(clickUrlTemplate, StoreRequestDomain.getSecondDomain(), getThirdDomain(), "323", appId, siteID, getRation().type);
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "getClickUrl err:" + e);
            }
        }

        return adUrl;
    }


    /**
     * Counts the click on the core and sends the count once, but only while the weakly held core
     * is still alive.
     */
    final void reportClick() {
        StoreCore core = (StoreCore) adsMogoCoreReference.get();
        if (core != null) {
            core.countClick(getRation());
            sendCountOnce();
        }
    }

    /**
     * Reached from reportClick and click(); only the first call starts the thread.
     */
    private void sendCountOnce() {
        if (!clickSent){
            clickSent = true;
            new SendCountThread(this).start();
        }
    }

    /**
     * Renders adContent in a WebView. An RM ad (rm 1) keeps a StoreRMWebView only when its markup
     * references mraid.js. Otherwise, and for all other ads, a plain WebView is set up and fed
     * ad_url or ad_html. A null adContent reports failure, and a null activity does nothing.
     */
    void loadAdView() {
        int loadFlag = 1;
        if (activity != null) {
            if (adContent == null) {
                notifyResult(false, null, false);
            } else {
                if (adContent.getRm() == 1) {
                    webView = new StoreRMWebView(activity, new S2sRmViewListener(this), true);
                    webView.setOnTouchListener(new S2sTouchDownListener(this));
                    int hasMraid;
                    // ad_url takes priority. The rmHtml that parseS2sXml prefetched loads with
                    // ad_url as its base, so relative links resolve against it.
                    if (!TextUtils.isEmpty(adContent.getAd_url())) {
                        String rmHtml = adContent.getRmHtml();
                        if (rmHtml != null && rmHtml.indexOf("mraid.js") > 0) {
                            // The quoted "mraid.js" source is swapped for two sources. The
                            // replacement text closes the current script tag after the bridge
                            // script and opens a second tag for the mraid script, so the page
                            // loads both.
                            rmHtml = rmHtml.replace("\"mraid.js\"",
                                    String.format(schemeTemplate, "\"http", "my", "adsmogo")
                                    + "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
                                    + String.format(schemeTemplate, "http", "my", "adsmogo")
                                    + "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
                            hasMraid = 1;
                        } else {
                            hasMraid = 0;
                        }
                        L.d("AdsMOGO SDK", ">>rmHtml>>" + rmHtml);
                        if (hasMraid != 0) {
                            webView.loadDataWithBaseURL(adContent.getAd_url(), rmHtml, "text/html", "UTF-8", null);
                        }
                    } else if (!TextUtils.isEmpty(adContent.getAd_html())) {
                        String ad_html = adContent.getAd_html();
                        if (ad_html.indexOf("mraid.js") > 0) {
                            ad_html = ad_html.replace("\"mraid.js\"",
                                    String.format(schemeTemplate, "\"http", "my", "adsmogo")
                                    + "/SDK/IOS/rm/mogoRM/android_mogo_bridge.js\"></script><script type=\"application/javascript\" src=\""
                                    + String.format(schemeTemplate, "http", "my", "adsmogo")
                                    + "/SDK/IOS/rm/mogoRM/android_mraid.js\"");
                            hasMraid = 1;
                        } else {
                            hasMraid = 0;
                        }
                        L.d("AdsMOGO SDK", ">>rmHtml>>" + ad_html);
                        if (hasMraid != 0) {
                            webView.loadDataWithBaseURL(null, ad_html, "text/html", "UTF-8", null);
                        }
                    } else {
                        hasMraid = 0;
                    }
                    // A loaded RM ad starts a 10000 ms timer and returns, so the plain WebView
                    // below is never built.
                    if (hasMraid != 0) {
                        startTimer(10000);
                        return;
                    }
                }
                webView = new WebView(activity);
                // Types 1051, 2051, 1039 and 2039 get an S2sEventTracker instead of touch
                // recording. For every other type, an ad with cc on sets the ration's isCc and
                // records touches.
                if (adContent.getType() != 1051 && adContent.getType() != 2051 && adContent.getType() != 1039
                        && adContent.getType() != 2039) {
                    if (adContent.isCc()) {
                        getRation().isCc = true;
                        webView.setOnTouchListener(new S2sTouchRecordListener(this));
                    }
                } else {
                    eventListener = new S2sEventTracker(this, activity, webView);
                }
                webView.setWebViewClient(new S2sEventListener(this, (byte) 0));
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.setScrollBarStyle(33554432);
                // setLayerType is called only on SDK 11 and up, where that method exists.
                if (Build.VERSION.SDK_INT >= 11) {
                    webView.setLayerType(1, null);
                }
                webView.setBackgroundColor(0);
                // ad_url wins over ad_html. With neither, failure goes through notifyResult and
                // the new WebView is left unused.
                if (!TextUtils.isEmpty(adContent.getAd_url())) {
                    adsmogoJsFlag = 0;
                    webView.loadUrl(adContent.getAd_url());
                } else if (!TextUtils.isEmpty(adContent.getAd_html())) {
                    String ad_html = adContent.getAd_html();
                    // The JS flag becomes 1 when the load-action URL built from schemeTemplate
                    // appears in the html, and 0 when it does not.
                    String loadAction = String.format(schemeTemplate, "adsmogo", "www", "adsmogo") + "?action=load";
                    adsmogoJsFlag = ad_html.indexOf(loadAction) == -1 || ad_html.indexOf(loadAction) == -1 ? 0 : loadFlag;
                    L.d("AdsMOGO SDK", "s2s adsmogoJs : " + adsmogoJsFlag);
                    webView.loadDataWithBaseURL(null, adContent.getAd_html(), "text/html", "UTF-8", null);
                } else {
                    L.e("AdsMOGO SDK", "s2s Ad_url and Ad_html is null");
                    notifyResult(false, null);
                }
            }
        }
    }

    /**
     * Chooses a random third domain on every call, independent of the ration's cached one. It
     * returns that host plus pclkTemplate with its placeholders unfilled. nextDouble is below 1,
     * so the index stays inside the list.
     */
    String getPclkUrl() {
        int index = (int) (new Random().nextDouble() * StoreRequestDomain.getThirdDomains().size());
        return "http://imp." + StoreRequestDomain.getSecondDomain()
                + (String) StoreRequestDomain.getThirdDomains().get(index) + pclkTemplate;
    }

    /**
     * Each call takes the next network from networkQueue and asks the rotator to request it. With
     * no network list, or once the queue is empty, it falls back to showApiAd. For networks [A,
     * B], the first call requests A, the second B, and the third goes to showApiAd.
     */
    void showSdkAd() {
        L.i("AdsMOGO SDK", "s2sShowSdkAd");
        if (adContent != null) {
            ArrayList networks = adContent.getNetworks();
            if (networks == null) {
                showApiAd();
            } else {
                if (networkQueue == null) {
                    // Cloned so removals do not shrink adContent's own list, which
                    // notifyResultSize still checks for size.
                    networkQueue = (ArrayList) networks.clone();
                }
                if (rotator == null) {
                    rotator = new S2sAdapterCore(this, (StoreLayout) configInterface);
                }
                if (networkQueue != null) {
                    if (networkQueue.size() <= 0) {
                        showApiAd();
                    } else {
                        rotator.buildAndRequestAdapter((Ration) networkQueue.remove(0));
                    }
                }
            }
        } else {
            notifyResult(false, null, false);
        }
    }

    /**
     * Turns the XML answer into an AdContentInfo in two passes: first pn and opt, then the full
     * tree. It returns null when the installed-app rewrite needs a block that is missing, or when
     * no root tag is found.
     */
    public final AdContentInfo parseS2sXml(String pullXMLString) throws IOException, XmlPullParserException {
        L.v("AdsMOGO SDK","s2s parseS2sXml:"+pullXMLString);
        String pn = "", opt="";
        int dupMode=0;

        S2sPair pnOptResult = parseMogoAd(new ByteArrayInputStream(pullXMLString.getBytes()), "pn", "opt");
        if (pnOptResult != null){
            pn = pnOptResult.getFirst();
            opt = pnOptResult.getSecond();
        }

        L.e("AdsMOGO SDK", "pn == "+pn+" opt == "+opt);

        // The app is already installed: opt 0 uses the <ad2> block, opt 1 the ad_url2/ad_html2 tags
        if(!TextUtils.isEmpty(pn) && !TextUtils.isEmpty(opt) && RepeatCheck.isAppInstalled(activity, pn)){
            switch(Integer.parseInt(opt)){
            case 0:
                if(pullXMLString.indexOf("<ad2>")!=-1){
                    // opt 0 keeps only the text between the first <ad2> and </ad2>, wrapped in a
                    // fresh root with status 1, so the second ad replaces the whole answer.
                    pullXMLString = "<?xml version=\"1.0\"?><MogoADJson xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><status>1</status>"
                            +pullXMLString.split("<ad2>")[1].split("</ad2>")[0]+"</MogoADJson>";
                    L.d("AdsMOGO SDK", "Remove duplicate  : "+pullXMLString);
                } else {
                    L.e("AdsMOGO SDK", "Remove duplicate : ad2 does not exist");
                    return null;
                }
                break;
            case 1:
                if(pullXMLString.indexOf("<ad_url2>")!=-1&&pullXMLString.indexOf("<ad_html2>")!=-1){
                    // opt 1 keeps the document but sets dupMode to 1. Only ad_url2 and ad_html2
                    // then fill the ad's url and html below, and ad_url and ad_html are ignored.
                    dupMode = 1;
                    L.d("AdsMOGO SDK", "Download extensions : ad_url2 and ad_html2 is exist ");
                } else if(pullXMLString.indexOf("<ad_url2>")!=-1){
                    dupMode = 1;
                    L.d("AdsMOGO SDK", "Download extensions : ad_url2 is exist ");
                } else if(pullXMLString.indexOf("<ad_html2>")!=-1){
                    dupMode = 1;
                    L.d("AdsMOGO SDK", "Download extensions : ad_html2 is exist ");
                } else {
                    L.e("AdsMOGO SDK", "Download extensions : ad_url2 and ad_html2 not exist");
                    return null;
                }
                break;
            // Any other opt value leaves the answer unchanged.
            default:break;
            }
        }

        XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = pullFactory.newPullParser();
        xmlPullParser.setInput(new ByteArrayInputStream(pullXMLString.getBytes()), "UTF-8");
        AdContentInfo adInfo = null;
        HashMap map = null;
        // urlKind remembers the last imp_url or clk_url tag, so the <url> children that follow go
        // to the right list. While it is -1, url tags are ignored.
        int urlKind=-1;
        Ration aRation = null;
        L.i("AdsMOGO SDK", "PullParseXML start");
        int event = xmlPullParser.getEventType();
        while(event != XmlPullParser.END_DOCUMENT)
        {
            String name=xmlPullParser.getName();
            switch(event){
            case XmlPullParser.START_TAG:
                if("MogoADJson".equals(name)){
                adInfo=new AdContentInfo();
                }
                else if("pit".equals(name)&&(adInfo != null)){
                String pit=xmlPullParser.nextText();
                adInfo.setPromptInstall(Integer.parseInt(pit));
                }
                else if("status".equals(name)&&(adInfo != null)){
                String status=xmlPullParser.nextText();
                adInfo.setStatus(Integer.parseInt(status));
                }
                else if("cc".equals(name)&&(adInfo != null)){
                String cc=xmlPullParser.nextText();
                // Any cc tag marks the ad as cc, whatever its text, and then stores that text.
                adInfo.setCc(true);
                adInfo.setCc(cc);
                }
                else if("ad_url".equals(name)&&(adInfo != null)&&(dupMode==0)){
                String ad_url=xmlPullParser.nextText();
                adInfo.setAd_url(ad_url);
                }
                else if("ad_html".equals(name)&&(adInfo != null)&&(dupMode==0)){
                String ad_html=xmlPullParser.nextText();
                adInfo.setAd_html(ad_html);
                }
                else if("ad_url2".equals(name)&&(adInfo != null)&&(dupMode==1)){
                String ad_url=xmlPullParser.nextText();
                adInfo.setAd_url(ad_url);
                }
                else if("ad_html2".equals(name)&&(adInfo != null)&&(dupMode==1)){
                String ad_html=xmlPullParser.nextText();
                adInfo.setAd_html(ad_html);
                }
                else if("la_type".equals(name)&&(adInfo != null)){
                String la_type=xmlPullParser.nextText();
                adInfo.setLa_type(Integer.parseInt(la_type));
                }
                else if("type".equals(name)&&(adInfo != null)){
                String type=xmlPullParser.nextText();
                adInfo.setType(Integer.parseInt(type));
                getRation().type = adInfo.getType();//根据l接口返回的type修改结构体中的type
                }
                else if("wh".equals(name)&&(adInfo != null)){
                String wh=xmlPullParser.nextText();
                adInfo.setWh(wh);
                }
                else if("rm".equals(name)&&(adInfo != null)){
                int rm = Integer.parseInt(xmlPullParser.nextText());
                adInfo.setRm(rm);
                }
                else if("sid".equals(name)&&(adInfo != null)){
                String sid = xmlPullParser.nextText();
                adInfo.setSid(sid);
                }
                else if("adid".equals(name)&&(adInfo != null)){
                String adid = xmlPullParser.nextText();
                adInfo.setAdid(adid);
                }
                else if("imp_url".equals(name)&&(adInfo != null)){
                urlKind = 0;
                }
                else if("clk_url".equals(name)&&(adInfo != null)){
                urlKind = 1;
                }
                else if("durl".equals(name)&&(adInfo != null)){
                String durl=xmlPullParser.nextText();
                adInfo.setDurl(durl);
                }
                else if("iurl".equals(name)&&(adInfo != null)){
                String iurl=xmlPullParser.nextText();
                adInfo.setIurl(iurl);
                }
                else if("rurl".equals(name)&&(adInfo != null)){
                String rurl=xmlPullParser.nextText();
                adInfo.setRurl(rurl);
                }
                else if("pkg".equals(name)&&(adInfo != null)){
                String pkg=xmlPullParser.nextText();
                adInfo.setPkg(pkg);
                }
                else if("name".equals(name)&&(adInfo != null)){
                String title=xmlPullParser.nextText();
                adInfo.setTitle(title);
                }
                else if("url".equals(name)&&(adInfo != null)){
                // For <imp_url><url>a</url><url>b</url></imp_url><clk_url><url>c</url></clk_url>,
                // the impression list is [a, b] and the click list is [c].
                switch(urlKind){
                case 0:
                    if(adInfo.getImp_url()==null){
                    ArrayList<String> impList=new ArrayList<String>();
                    impList.add(xmlPullParser.nextText());
                    adInfo.setImp_url(impList);
                    }else{
                    adInfo.getImp_url().add(xmlPullParser.nextText());
                    }
                    break;
                case 1:
                    if(adInfo.getClk_url()==null){
                    ArrayList<String> clkList=new ArrayList<String>();
                    clkList.add(xmlPullParser.nextText());
                    adInfo.setClk_url(clkList);
                    }else{
                    adInfo.getClk_url().add(xmlPullParser.nextText());
                    }
                    break;
                }
                }
                else if("ssid".equals(name)&&(adInfo != null)){
                String ssid = xmlPullParser.nextText();
                adInfo.setSsid(ssid);
                }
                else if("networks".equals(name)&&(adInfo != null)){
                ArrayList<Ration> rationList=new ArrayList<Ration>();
                adInfo.setNetworks(rationList);
                }
                else if("nw".equals(name)&&(adInfo != null)){
                // Each nw starts a network ration whose type is its first attribute minus 2000, so
                // "2031" gives 31, and opens a fresh map for its children.
                aRation = new Ration();
                String networtType = xmlPullParser.getAttributeValue(0);
                aRation.type = Integer.parseInt(networtType)-2000;
                map = new HashMap();
                }
                else{
                // While a network map is open, any tag not named above is stored by its name with
                // its text.
                if(map != null && adInfo != null){
                    String data = xmlPullParser.nextText();
                    map.put(name, data);
                }
                }
                break;
            case XmlPullParser.END_TAG:
                // nextText consumes each child's end tag, so the first end tag that reaches here
                // while a map is open is normally </nw>.
                if(map != null){
                String pushInStr = "";
                // Several children become one JSON object used as the ration key. A single child
                // gives its bare text, so <appid>x</appid> gives the key "x". An empty key drops
                // the network.
                if(map.size()>1){
                    pushInStr = toJson(map);
                }
                else{
                    Iterator itr=map.keySet().iterator();
                    String keyStr = "";
                    if(itr.hasNext()){
                        keyStr = (String)itr.next();
                        pushInStr = (String) map.get(keyStr);
                    }
                }
                if(!TextUtils.isEmpty(pushInStr) && aRation != null){
                    aRation.key = pushInStr;
                    ArrayList<Ration> networks = adInfo.getNetworks();
                    if(networks != null){
                        networks.add(aRation);
                    }
                }
                map.clear();
                map = null;
                }
                break;
            default:break;
            }
            event=xmlPullParser.next();   //读xml下一个节点
        }
        L.i("AdsMOGO SDK", "PullParseXML end");

        try {
            // For RM ads with an ad_url, the markup is fetched synchronously here for loadAdView's
            // rmHtml. A null adInfo lands in the catch, and null is returned.
            if (adInfo.getRm()==1 && !TextUtils.isEmpty(adInfo.getAd_url())) {
                adInfo.setRmHtml(new StoreNetWorkHelper().getContentByGetType(adInfo.getAd_url()));
                L.e("AdsMOGO SDK", "adurl to rehtml");
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "adurl to rehtml err:"+e);
        }
        return adInfo;
    }

    /**
     * Shorthand for a result that is not a show.
     */
    public final void notifyResult(boolean success, ViewGroup viewGroup) {
        notifyResult(success, viewGroup, false);
    }

    /**
     * Stops the timer, records the nid|type pair, and reports to the core listener, which is then
     * cleared, so only one result of this adapter reaches the core. w and h are passed through as
     * the ad size. Nothing is recorded or reported while activity is null, and nothing is reported
     * while it is finishing.
     */
    public final void notifyResultSize(boolean success, ViewGroup viewGroup,int w, int h) {
        shoutdownTimer();
        if (activity != null) {
            if (RIBAdcount != null) {
                // Success records the ration's current nid and type, which parseS2sXml and
                // showApiAd may have changed. Failure records the constructor's copies. For nid
                // "n1" and type 5, both key and value are "n1|5".
                if (success) RIBAdcount.getNidAndType().put(getRation().nid+"|"+getRation().type, getRation().nid+"|"+getRation().type);
                else RIBAdcount.getNidAndType().put(nid+"|"+adType, nid+"|"+adType);
            }
            if (activity.isFinishing() || adsMogoCoreListener == null) {
            } else {
                if (!success) {
                    adsMogoCoreListener.requestAdFail(viewGroup);
                } else {
                    if (eventListener != null && adContent != null) {
                        L.v("AdsMOGO SDK", "s2s suizong sendShowlog");
                        eventListener.sendShowlog(adContent.getSsid(), adContent.getAdid(), "");
                    }
                    adsMogoCoreListener.requestAdSuccess(viewGroup, getRation().type, w, h);
                }
                // When the answer named networks, the rotator's nid|type keys are joined with no
                // separator. "/type" is added when useAdType is set and the type is not 2000, and
                // the string goes to S2sReimpThread. Keys "a|1" and "b|2" with type 7 give
                // "a|1b|2/7", in map order.
                if (adContent != null && adContent.getNetworks() != null && adContent.getNetworks().size()>0 && rotator!=null) {
                    AdsCount adsCount = rotator.getAdsCount();
                    if (adsCount!=null) {
                        HashMap adsCountMap = adsCount.getNidAndType();
                        if (adsCountMap!=null) {
                            StringBuffer pStr = new StringBuffer();
                            Iterator itrb = adsCountMap.keySet().iterator();
                            while (itrb.hasNext()) {
                                String key = (String)itrb.next();
                                pStr.append(key);
                            }
                            if (useAdType && getRation().type!=2000) pStr.append("/"+getRation().type);
                            String pStrb = pStr.toString();
                            if (!TextUtils.isEmpty(pStrb)) {
                                new S2sReimpThread(this, success, pStrb).start();
                            }
                        }
                    }
                }
                // Cleared after one report, so later calls only stop the timer and record counts.
                adsMogoCoreListener = null;
            }
        }
    }

    /**
     * With isShow, the size passed on is -3 by -3. Otherwise it is widthPx by heightPx, and a null
     * listener skips everything after the timer stop.
     */
    public final void notifyResult(boolean success, ViewGroup viewGroup, boolean isShow) {
        if (isShow) {
            notifyResultSize(success, viewGroup, -3, -3);
        } else {
            shoutdownTimer();
            if (adsMogoCoreListener == null) {
            } else {
                // A successful cc ad is wrapped, centred, in a new RelativeLayout that becomes
                // parentLayout. showOpenButton later lays its mask over the ad inside it.
                if (success && adContent!=null && adContent.isCc()) {
                    parentLayout = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)widthPx,(int)heightPx);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
                    parentLayout.addView(viewGroup,params);
                    notifyResultSize(success, parentLayout, (int)widthPx, (int)heightPx);
                } else {
                    notifyResultSize(success, viewGroup, (int)widthPx, (int)heightPx);
                }
            }
        }
    }



    /**
     * Drops the web view, clearing an RM view first, then ends the rotator's current sub-adapter
     * and drops the rotator.
     */
    @Override
    public void clearCache() {

        if (webView!=null) {
            if (webView instanceof StoreRMWebView) {
                ((StoreRMWebView)webView).clearView();
            }
            webView = null;
        }

        if (rotator!=null) {
            StoreAdapter ad = rotator.getCurrentAdapter();
            if (ad!=null) ad.finish();
            rotator = null;
        }
    }

    /**
     * While useAdType is true, returns null and counts nothing. Otherwise it sends the count once
     * and returns the ration.
     */
    @Override
    public Ration click() {
        if (useAdType) return null;
        sendCountOnce();
        return getRation();
    }

    /**
     * Ends only the rotator's current sub-adapter. Unlike clearCache, it keeps the rotator and
     * webView.
     */
    @Override
    public void finish() {
        if (rotator!=null) {
            StoreAdapter ad = rotator.getCurrentAdapter();
            if (ad!=null) ad.finish();
        }
    }

    /**
     * Entry point. It resolves the config, activity and config center through their references and
     * stops quietly if any is missing. Only config ad type 2 goes on, and it also needs a
     * scheduler; any other type reports failure.
     */
    @Override
    public void handle() {
        configInterface = (StoreConfigInterface) adsMogoConfigInterfaceReference.get();
        if (configInterface != null) {
            WeakReference weakActivi = configInterface.getActivityReference();
            if (weakActivi != null) {
                activity = (Activity) weakActivi.get();
                if (activity != null) {
                    configCenter = configInterface.getStoreConfigCenter();
                    if (configCenter != null) {
                        int initS2s = configCenter.getAdType();
                        if (initS2s == 2) {
                            if (configInterface.getScheduler() != null) {
                                // posX and posY keep their previous values when the core is gone,
                                // and are sent as P36.
                                if (adsMogoCoreReference != null) {
                                    if (adsMogoCoreReference.get() != null) {
                                        StoreCore core = (StoreCore) adsMogoCoreReference.get();
                                        if (core != null) {
                                            Rect globalRect = new Rect();
                                            core.layout.getGlobalVisibleRect(globalRect);//获得当前banner展示的x,y位置
                                            posX = globalRect.left;
                                            posY = globalRect.top;
                                            L.i("AdsMOGO SDK", "获取当前banner的展示坐标：x:" + posX + ",y:" + posY);
                                        }
                                    }
                                }

                                int tempMsg = 0;
                                // The user agent is read here from a new WebView, before the
                                // background request starts.
                                userAgent = (new WebView(activity)).getSettings().getUserAgentString();
                                try {
                                    // If starting the thread throws, tempMsg turns into a failure
                                    // report below.
                                    new Thread(new S2sRequestRunnable(this, (byte) 0)).start();
                                } catch (Exception err) {
                                    err.printStackTrace();
                                    tempMsg = 1;
                                }
                                if (tempMsg != 0) {
                                    notifyResult(false, null, false);
                                }
                            }
                        } else {
                            L.e("AdsMOGO SDK", "nonsupport type");
                            notifyResult(false, null, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts a click through reportClick; the count thread still starts at most once.
     */
    @Override
    public void onPageComplete() {
        reportClick();
    }

    /**
     * Reports failure with the current webView, if any. notifyResult then stops the timer and,
     * while the listener is still set, informs the core.
     */
    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "s2s time out");
        notifyResult(false, webView, false);
    }

}
