/*
 * Fetches, renders and shows a full-screen interstitial ad inside a WebView. handle() checks that
 * the config, activity, scheduler and config center all exist, then schedules
 * BeiJingAdRequestTask. parseAd turns the JSON response into a RichMediaAdInfo, and loadWebView
 * renders the returned HTML; the page's scripts report load success or failure through
 * MyJavaScriptInterface. showInterstitialAd places the WebView in a full-screen dialog and fires
 * the display trackers, while handleClick fires the click trackers once and then acts on the click
 * type. configInterface and configCenter are set only by handle(), so the other methods expect
 * handle() to have run first.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.adview.ShowFullScreenDialog;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.itl.StoreInterstitialCore;
import org.telvolin.store.model.obj.RichMediaAdInfo;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.Logger;
import org.telvolin.store.util.TaskScheduler;

public class BeiJingMobileInterstitialApiAdapter extends StoreAdapter {

    /**
     * Built by loadWebView and handed to the dialog in showInterstitialAd; clearCache drops this
     * reference.
     */
    WebView webView;
    StoreConfigInterface configInterface;
    StoreConfigCenter configCenter;
    private ShowFullScreenDialog showFullScreenDialog;

    /**
     * Query template with seventeen positional %s slots, key through ph, in the order they appear.
     */
    public String dispatchUrlFormat = "http://app.4mp.cn/dispatch?key=%s&plat=%s&appid=%s&packagename=%s&uuid=%s&client=%s&operator=%s&adspacetype=%s&ip=%s&os_version=%s&aw=%s&ah=%s&timestamp=%s&sign=%s&density=%s&pw=%s&ph=%s";

    RichMediaAdInfo adData = null;
    /**
     * The dialog size passed to showFullAdDialog; nothing in this class changes width or height.
     */
    private int width = 480;
    private int height = 700;

    /**
     * Guards the click trackers: handle() sets it to true, and the first handleClick that fires
     * the trackers sets it to false, so they fire once per request.
     */
    private boolean flag = true;


    /**
     * Builds a lowercase hex MD5 signature. Entries are sorted by key through a TreeMap, joined as
     * key=value with no separator, and the secret is appended at the end; for params {b=2, a=1}
     * and skey k, the hashed text is a=1b=2k.
     */
    public static String signParams(HashMap<String, String> params, String skey) {
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, String>> es = new TreeMap<String, String>(params).entrySet();
        Iterator<Map.Entry<String, String>> it = es.iterator();
        while(it.hasNext()){
            Map.Entry<String, String> entry = it.next();
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }

        sb.append(skey);
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(sb.toString().getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF maps a signed byte into 0..255, so -1 becomes 255 and prints as
            // ff. A single-digit result such as 0x0a prints as a and gets a leading zero, which
            // keeps the hex string at 32 characters for the 16-byte digest.
            String hexbyte = Integer.toHexString(digest[i] & 0xFF);
            if (hexbyte.length() == 1) {
                hex.append("0");
            }
            hex.append(hexbyte);
        }
        return hex.toString();
    }

    public BeiJingMobileInterstitialApiAdapter(StoreConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
    }

    @Override
    public void handle() {
        Logger.d("AdsMOGO SDK", "BeiJingMobile API");
        // Re-read from the weak reference on each call; if any link in the chain below is null,
        // handle() ends silently with no request and no result sent.
        this.configInterface = (StoreConfigInterface) this.adsMogoConfigInterfaceReference.get();
        if (this.configInterface != null) {
            WeakReference localWeakReference = this.configInterface.getActivityReference();
            if (localWeakReference != null) {
                Activity localActivity = (Activity) localWeakReference.get();
                if (localActivity != null) {
                    TaskScheduler localTaskScheduler = this.configInterface
                            .getScheduler();
                    if (localTaskScheduler != null) {
                        this.configCenter = this.configInterface.getStoreConfigCenter();
                        if (this.configCenter != null) {

                            // A new request re-arms the one-time click trackers.
                            flag = true;

                            // Only ad type 128 gets a timeout, set to TIMEOUT_TIME plus 15000 ms.
                            if(configCenter.getAdType() == 128)
                                this.startTimer(TIMEOUT_TIME+15000);

                            // The task is queued with zero delay; when scheduleTask returns true,
                            // a false request result is sent right here.
                            if (localTaskScheduler.scheduleTask(
                                    new BeiJingAdRequestTask(this), 0, TimeUnit.SECONDS)) {
                                this.sendInterstitialRequestResult(false);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 用于解析返回的 JSON
     */
    static RichMediaAdInfo parseAd(String src) {
        // Reads only the first entry of data.ad and the first clkinfos entry. Any missing key,
        // wrong value type or empty array throws JSONException, which is logged and turns the
        // whole result into null, dropping any fields already set.
        RichMediaAdInfo adData = new RichMediaAdInfo();
        try {
            JSONObject json = new JSONObject(src);
            JSONObject refJson = json.getJSONObject("data");
            JSONArray array = refJson.getJSONArray("ad");

            refJson = (JSONObject) array.get(0);
            refJson = refJson.getJSONObject("creative");

            // 确定广告类别
            int flag = refJson.getJSONObject("displayinfo").getInt("type");
            adData.setAd_type(flag);
            refJson = refJson.getJSONObject("displayinfo");
            // displayinfo.type picks which creative fields to read: 1 reads img; 2 reads
            // text.adtext, backgroundcolor and icon.iconurl; 3 reads body; 4 reads img again. Any
            // other value keeps only the type.
            switch (flag) {
                case 1:
                    String img = refJson.getString("img");
                    adData.setImg(img);
                    break;
                case 2:
                    JSONObject text = refJson.getJSONObject("text");

                    String adtext = text.getString("adtext");
                    String bk_color = refJson.getString("backgroundcolor");

                    JSONObject icon = refJson.getJSONObject("icon");
                    String iconurl = icon.getString("iconurl");

                    adData.setBackgroundcolor(bk_color);
                    adData.setAdtext(adtext);
                    adData.setIconurl(iconurl);
                    break;
                case 3:
                    String body = refJson.getString("body");
                    adData.setBody(body);
                    break;
                case 4:
                    String video = refJson.getString("img");
                    adData.setImg(video);
                    break;
                default:
                    break;
            }
            // refJson was narrowed to displayinfo above, so the path is walked again from the root
            // to reach creative.
            refJson = json.getJSONObject("data");
            array = refJson.getJSONArray("ad");

            refJson = (JSONObject) array.get(0);
            refJson = refJson.getJSONObject("creative");

            JSONObject trackers = refJson.getJSONObject("trackers");
            JSONArray array_click = trackers.getJSONArray("clicks");
            // Click URLs from every clicks entry are flattened, in order, into one list, while
            // display.urls below is read as a single list.
            for (int i = 0; i < array_click.length(); i++) {
                JSONObject clicks = (JSONObject) array_click.get(i);
                JSONArray click_urls = clicks.getJSONArray("urls");
                for (int j = 0; j < click_urls.length(); j++) {
                    adData.getClick_count().add(click_urls.getString(j));
                }
            }
            JSONArray array_display = trackers.getJSONObject("display").getJSONArray("urls");
            for (int i = 0; i < array_display.length(); i++) {
                adData.getDisplay_count().add(array_display.getString(i));
            }

            JSONArray clkinfos = refJson.getJSONArray("clkinfos");
            JSONObject arrays = (JSONObject) clkinfos.get(0);
            // 点击行为类型
            int act = arrays.getInt("type");
            adData.setClick_type(act);
            // clkinfos[0].type picks the action fields: 1, 4, 6 and 7 store url; 2 stores appname
            // and url; 3 stores tel with a tel: prefix, so tel 123 becomes tel:123; 5 stores the
            // SMS number and text.
            switch (act) {
                case 1:
                    String url = arrays.getString("url");
                    adData.setUrl(url);
                    break;
                case 2:
                    String app_name = arrays.getString("appname");
                    String dowload_url = arrays.getString("url");
                    adData.setAppname(app_name);
                    adData.setUrl(dowload_url);
                    break;
                case 3:
                    String call = arrays.getString("tel");
                    String call_url = "tel:" + call;
                    adData.setUrl(call_url);
                    break;
                case 4:
                    String ad_url = arrays.getString("url");
                    adData.setUrl(ad_url);
                    break;
                case 5:
                    String sms = arrays.getString("tel");
                    adData.setSms_tel(sms);
                    String sms_text = arrays.getString("text");
                    adData.setSms_text(sms_text);
                    break;
                case 6:
                    String ad_audio = arrays.getString("url");
                    adData.setUrl(ad_audio);
                    break;
                case 7:
                    String sys_map = arrays.getString("url");
                    adData.setUrl(sys_map);
                default:
                    break;
            }
        } catch (JSONException jsone) {
            jsone.printStackTrace();
            adData = null;
        }
        return adData;
    }

    /**
     * 用返回的 HTML 创建并加载 WebView
     */
    void loadWebView(String html) {
        // Uses configInterface, which handle() sets. A missing activity reports the request as
        // failed instead of building a view.
        WeakReference localWeakReference = this.configInterface.getActivityReference();
        if (localWeakReference == null) {
            sendInterstitialRequestResult(false);
        } else {
            Activity localActivity = (Activity) localWeakReference.get();
            if (localActivity == null) {
                sendInterstitialRequestResult(false);
            } else {
                webView = new WebView(localActivity);
                // JavaScript is enabled so the page can reach the javaScriptInterface bridge,
                // whose callbacks decide the request result.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(false);
                webView.addJavascriptInterface(new MyJavaScriptInterface(this), "javaScriptInterface");
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                webView.setWebViewClient(new BeiJingMobileInterstitialWebViewClient(this, (byte) 0));
                // Only creatives of display type 3, the HTML body kind, get
                // InterstitialTouchListener.
                if (adData != null && adData.getAd_type() == 3) {
                    webView.setOnTouchListener(new InterstitialTouchListener(this));
                }
            }
        }
    }

    @Override
    public boolean onClickCloseButton() {
        // Close handling is delegated to the interstitial core; if that core has been collected,
        // false is returned.
        StoreInterstitialCore fullScreenCore = (StoreInterstitialCore) adsMogoInterstitialCoreReference.get();
        if(fullScreenCore != null){
            return fullScreenCore.handleCloseButton();
        }

        return false;
    }

    @Override
    public void closeInterstitialAD() {
        // The superclass close runs first, then the dialog is closed if one was shown.
        super.closeInterstitialAD();
        Logger.d("AdsMOGO SDK", "BeiJingMobile closeInterstitialAD");
        if(this.showFullScreenDialog != null){
            showFullScreenDialog.closeDialog();
        }
    }

    @Override
    public void showInterstitialAd() {
        WeakReference localWeakReference = this.configInterface
                .getActivityReference();
        if (localWeakReference != null) {
            Activity localActivity = (Activity) localWeakReference.get();
            // A gone or finishing activity skips the show entirely, and no show result is sent.
            if ((localActivity == null) || (localActivity.isFinishing())) {
                return;
            }
            super.showInterstitialAd();
            // The WebView built in loadWebView goes into the dialog at the width and height
            // fields.
            showFullScreenDialog = new ShowFullScreenDialog(
                    localActivity, false, 0, 1);
            showFullScreenDialog.setStoreAdapter(this);
            // 加载进来的webView
            showFullScreenDialog.showFullAdDialog(webView, true, width, height, true);

            if(adData != null && adData.getClick_count().size() > 0){
                // Display tracker URLs are pinged by a LoadUrlThread started here, so the show
                // does not wait on them.
                LoadUrlThread loadUrlThread = new LoadUrlThread(this,
                        adData.getDisplay_count());
                loadUrlThread.start();
            }

            // Show success is reported right after the dialog is shown.
            sendInterstitialShowSucceed();
        }
    }

    public final void handleClick() {
        WeakReference localWeakReference = this.configInterface
                .getActivityReference();
        if (localWeakReference != null) {
            Activity localActivity = (Activity) localWeakReference.get();
            if(localActivity != null){
                // For ad type 128, the interstitial is closed before the click action runs.
                if(configCenter.getAdType() == 128){
                    closeInterstitialAD();
                }

                if (localActivity == null) {
                    return;
                }
                // 之前没有click
                if(adData != null && adData.getClick_count().size() > 0 && flag){ // 监测
                    LoadUrlThread loadUrlThread = new LoadUrlThread(this, adData.getClick_count());
                    loadUrlThread.start();

                    // With flag cleared, later clicks in the same request still run the actions
                    // below but do not re-fire the trackers.
                    flag = false;
                }

                // Click types 5, 4 and 6 report the click at once and then start an SMS, video or
                // audio activity; a failure to start is only logged.
                if(adData != null && adData.getClick_type() == 5){
                    reportClick(); // 点击上报
                    try {
                        Uri smsToUri = Uri.parse("smsto:" + adData.getSms_tel());
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        sendIntent.putExtra("sms_body", adData.getSms_text());
                        localActivity.startActivity(sendIntent);
                    } catch (Exception e) {
                        Logger.w("AdsMOGO SDK","beiJingMoblie API send sms error ", e);
                    }
                } else if(adData != null && adData.getClick_type() == 4) { // 点击视频
                    reportClick(); // 点击上报
                    try {
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(adData.getUrl());
                        intent.setDataAndType(uri,"video/*");
                        localActivity.startActivity(intent);

                    } catch (Exception e){
                        Logger.w("AdsMOGO SDK","beiJingMoblie API video error ", e);
                    }
                } else if(adData != null && adData.getClick_type() == 6) { // 点击音频
                    reportClick(); // 点击上报
                    try {
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(adData.getUrl());
                        intent.setDataAndType(uri,"audio/*");
                        localActivity.startActivity(intent);

                    } catch (Exception e){
                        Logger.w("AdsMOGO SDK","BeiJingMobile API audio error ", e);
                    }

                } else { // 点击行为
                    // Any other click type opens the link in StoreWebView. The adapter is cached
                    // in SendClickSingleton under its toString() key, and the bundle carries that
                    // key.
                    SendClickSingleton.getInstance();

                    String key = this.toString();
                    try {
                        Intent localIntent = new Intent(localActivity, StoreWebView.class);
                        Bundle localBundle = new Bundle();
                        localBundle.putString("link", adData.getUrl());

                        SendClickSingleton.getCache().put(key, this);
                        localBundle.putString("sendClickSingleton", key);

                        localIntent.putExtras(localBundle);
                        localActivity.startActivity(localIntent);

                    } catch (Exception localException) {
                        // If the in-app view cannot start, the cache entry is removed, the link
                        // goes to a generic ACTION_VIEW, and the click is reported here.
                        SendClickSingleton.getCache().remove(key);

                        Intent it = new Intent();
                        it.setAction(Intent.ACTION_VIEW);
                        it.setData(Uri.parse(adData.getUrl()));
                        localActivity.startActivity(it);

                        reportClick(); // 向服务器上报数据
                    }
                }
            }
        }
    }

    /**
     * Click counting depends on the ad type: 2 goes to StoreCore and 128 goes to
     * StoreInterstitialCore. Other types, or a collected core, count nothing.
     */
    private void reportClick() {
        if (this.configCenter.getAdType() == 2) {
            if (this.adsMogoCoreReference != null) {
                StoreCore localCore = (StoreCore) this.adsMogoCoreReference.get();
                if (localCore != null)
                    localCore.countClick(getRation());
            }
        } else if ((this.configCenter.getAdType() == 128)
                && (this.adsMogoInterstitialCoreReference != null)) {
            StoreInterstitialCore localCore = (StoreInterstitialCore) this.adsMogoInterstitialCoreReference
                    .get();
            if (localCore != null)
                localCore.countClick(getRation());
        }
    }

    @Override
    public void onPageComplete() {
        // Counts a click on every call, with no once-only guard like flag.
        reportClick();
    }

    /**
     * Bridge exposed to page JavaScript under the name javaScriptInterface; the page's image
     * callbacks tell the adapter whether the request succeeded.
     */
    public static final class MyJavaScriptInterface {

        final BeiJingMobileInterstitialApiAdapter adapter;

        public MyJavaScriptInterface(BeiJingMobileInterstitialApiAdapter adapter) {

            this.adapter = adapter;

        }

        @JavascriptInterface
        public final void adsmogoImageOnload() {
            // Called from page script when the image loads; reports the request as successful.
            adapter.sendInterstitialRequestResult(true);
        }

        @JavascriptInterface
        public final void adsmogoImageOnError() {
            Logger.e("AdsMOGO SDK", "image err");
            // Called from page script when the image fails; logs the error and reports the request
            // as failed.
            adapter.sendInterstitialRequestResult(false);
        }

    }

    @Override
    public void finish() {

    }

    @Override
    public void clearCache() {
        // Only drops the reference; the WebView itself is not destroyed here.
        if (webView != null)
            webView = null;
    }

    @Override
    public Ration click() {
        // Always returns null.
        return null;
    }
}
