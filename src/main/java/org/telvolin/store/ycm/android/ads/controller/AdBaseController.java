package org.telvolin.store.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.ycm.android.ads.base.AdEntity;
import org.telvolin.store.ycm.android.ads.base.AdHandlerThread;
import org.telvolin.store.ycm.android.ads.base.AdInitData;
import org.telvolin.store.ycm.android.ads.base.AdMaterial;
import org.telvolin.store.ycm.android.ads.base.RunContent;
import org.telvolin.store.ycm.android.ads.common.AdManager;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.util.Utils;

/**
 * Base of the embedded SDK's ad controllers (banner, interstitial, full screen, video). It asks
 * the ad server of AdManager's init data for an ad of its space on its own thread and posts the
 * answer to mConHandler: what 1 with "ad_type" and "ad_material" (the first material), or what 2
 * when there is none. It sends the ad's tracks: the SDK's track URL and the ad's own (third-party)
 * URLs of each track type.
 * <p>
 * The request is GET {requestUrl}?spaceid=&pk=&w=&h=&o=&uuid=&debug=[&lat=&lng=]; the answer is a
 * JSON object whose keys are AdEntity's fields, "trackList" mapping track types to URL arrays and
 * "materialList" an array of objects with AdMaterial's fields.
 */
public abstract class AdBaseController {
    /** The landing page that is open, which a page can close (closeweb). */
    public static StoreWebView browserView;

    protected Context mContext;
    protected final String mSpaceId;
    protected AdEntity mData;
    /** URL counted when an app downloaded from the landing page is in place (trackList "download"). */
    protected String mDownloadTrack;
    protected RunContent mRunContent;
    protected AdHandlerThread mRunThread;
    protected Handler mConHandler;
    /** Seconds between banner requests; the ad's rt replaces it. */
    protected int refreshTime = 30;
    protected int requestScreenWidth;
    protected int requestScreenHeight;
    protected int requestScreenOrientation;
    protected boolean isRun = false;
    protected boolean isLandingPageParse = false;
    protected boolean isExpandParse = false;
    protected boolean isResizeParse = false;
    protected boolean isPalyVideoParse = false;
    protected boolean isHiddenParse = false;
    /** When the ad was shown, for the time to a click (dts). */
    protected long beginShowTime = 0;
    /** Where the ad was touched, "x,y". */
    protected String pst = "";
    /** Milliseconds from the show to the touch. */
    protected String dts = "";
    private int referenceWidth = 0;
    private int referenceHeight = 0;
    private boolean threadStarted = false;
    private final Handler trackHandler;

    public AdBaseController(Context context, String spaceId) {
        mContext = context;
        mSpaceId = spaceId;
        mRunThread = new AdHandlerThread();
        // The thread is started before its looper is taken, because the looper exists only once
        // the thread runs.
        TrackHandlerThread trackThread = new TrackHandlerThread(this, "AdTrackThread");
        trackThread.start();
        // The track thread is also the handler's callback; a message's what is the track type.
        trackHandler = new Handler(trackThread.getLooper(), trackThread);
        // Starts the process-wide config job with the first controller only.
        AdManager.start(context);
    }

    /** Starts requesting ads: the first request at once. */
    public void start() {
        isRun = true;
        // A Thread may start only once, so a later start() posts one new request instead.
        if (!threadStarted) {
            threadStarted = true;
            mRunThread.start();
        } else {
            mRunThread.postRunable();
        }
    }

    /** Stops requesting; a request under way still reports. */
    public void stop() {
        // Clears the flag only: nothing queued is removed, and a running request still posts its
        // answer.
        isRun = false;
    }

    /** The size the ad should fit, instead of the screen. */
    public void setAdReferenceSize(int width, int height) {
        referenceWidth = width;
        referenceHeight = height;
    }

    /** Asks for an ad; runs on the controller's thread. */
    protected void request() {
        // Defaults to what 2, so a network, parse or empty-material failure reports no ad. Each
        // request posts exactly one message.
        Message message = mConHandler.obtainMessage(2);
        try {
            AdEntity entity = parseAd(new StoreNetWorkHelper().getContentByGetType(buildRequestUrl()));
            if (entity != null && entity.getMaterialList() != null && entity.getMaterialList().size() > 0) {
                // mData is replaced only for a usable ad, so tracks after a failed request still
                // count the previous ad.
                mData = entity;
                if (entity.getRt() != null) {
                    try {
                        // rt is in seconds; a non-numeric rt keeps the previous refresh time.
                        refreshTime = Integer.parseInt(entity.getRt());
                    } catch (NumberFormatException e) {
                        LogUtil.addErrorLog("ad rt is not a number");
                    }
                }
                ArrayList<String> download = entity.getTrackList() == null ? null : entity.getTrackList().get("download");
                // Only the first "download" URL is kept.
                mDownloadTrack = download == null || download.isEmpty() ? null : download.get(0);
                message = mConHandler.obtainMessage(1);
                Bundle bundle = new Bundle();
                bundle.putString("ad_type", entity.getType());
                // Only the first material is handed on; the rest stay in mData.
                bundle.putSerializable("ad_material", entity.getMaterialList().get(0));
                message.setData(bundle);
            }
        } catch (Exception e) {
            LogUtil.addErrorLog("ad request error:" + e);
        }
        // mConHandler must be set by the subclass before the first request runs.
        mConHandler.sendMessage(message);
    }

    private String buildRequestUrl() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // These fields keep the screen the last ad was requested for.
        requestScreenWidth = metrics.widthPixels;
        requestScreenHeight = metrics.heightPixels;
        requestScreenOrientation = mContext.getResources().getConfiguration().orientation;
        // A reference size is used only when positive: 320 by 50 sends w=320&h=50, while 0 sends
        // the screen size.
        int width = referenceWidth > 0 ? referenceWidth : requestScreenWidth;
        int height = referenceHeight > 0 ? referenceHeight : requestScreenHeight;
        AdInitData init = AdManager.getInitData();
        StringBuilder url = new StringBuilder(init.getRequestUrl()).append("?spaceid=").append(encode(mSpaceId))
                .append("&pk=").append(encode(init.getPk())).append("&w=").append(width).append("&h=").append(height)
                .append("&o=").append(AdManager.isRelateScreenRotate() ? requestScreenOrientation : 0)
                .append("&uuid=").append(encode(GetUserInfo.getDeviceID(mContext)))
                .append("&debug=").append(AdManager.isDebugMode() ? 1 : 0);
        LocationManager locationManager = AdManager.getLocationManager();
        if (locationManager != null) {
            try {
                // Only the network provider's last fix is used and no new fix is asked for.
                // Without location permission this throws, and the request goes without lat and
                // lng.
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    url.append("&lat=").append(location.getLatitude()).append("&lng=").append(location.getLongitude());
                }
            } catch (Exception e) {
                LogUtil.addErrorLog("no location:" + e);
            }
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            // Null becomes "", so a missing value sends an empty parameter.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The ad of a JSON answer, or null. */
    static AdEntity parseAd(String answer) throws Exception {
        // An empty answer means no ad, not an error.
        if (answer == null || answer.trim().length() == 0) {
            return null;
        }
        JSONObject json = new JSONObject(answer);
        AdEntity entity = new AdEntity();
        // Missing keys stay null, except ispad, which becomes "".
        entity.setMpp(json.optString("mpp", null));
        entity.setRt(json.optString("rt", null));
        entity.setDst(json.optString("dst", null));
        entity.setAid(json.optString("aid", null));
        entity.setGuid(json.optString("guid", null));
        entity.setClickUrl(json.optString("clickUrl", null));
        entity.setLat(json.optString("lat", null));
        entity.setLng(json.optString("lng", null));
        entity.setAdMid(json.optString("adMid", null));
        entity.setAdCid(json.optString("adCid", null));
        // The JSON key is "isOpenSys", not "openSys".
        entity.setOpenSys(json.optBoolean("isOpenSys", false));
        entity.setConfirmX(json.optString("confirmX", null));
        entity.setConfirmY(json.optString("confirmY", null));
        entity.setConfirmWidth(json.optString("confirmWidth", null));
        entity.setConfirmHeight(json.optString("confirmHeight", null));
        entity.setNeedReset(json.optString("needReset", null));
        entity.setIspad(json.optString("ispad", ""));
        entity.setType(json.optString("type", null));
        HashMap<String, ArrayList<String>> tracks = new HashMap<String, ArrayList<String>>();
        JSONObject trackJson = json.optJSONObject("trackList");
        if (trackJson != null) {
            for (Iterator it = trackJson.keys(); it.hasNext();) {
                String key = (String) it.next();
                // A track value that is not an array throws and loses the whole ad, which the
                // request then reports as what 2.
                JSONArray urls = trackJson.getJSONArray(key);
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < urls.length(); i++) {
                    list.add(urls.getString(i));
                }
                tracks.put(key, list);
            }
        }
        entity.setTrackList(tracks);
        ArrayList<AdMaterial> materials = new ArrayList<AdMaterial>();
        JSONArray materialJson = json.optJSONArray("materialList");
        if (materialJson != null) {
            for (int i = 0; i < materialJson.length(); i++) {
                JSONObject m = materialJson.getJSONObject(i);
                AdMaterial material = new AdMaterial();
                material.setcHeight(m.optString("cHeight", null));
                material.setcHtmlData(m.optString("cHtmlData", null));
                material.setIsMraid(m.optBoolean("isMraid", false));
                material.setcLayout(m.optString("cLayout", null));
                material.setcPath(m.optString("cPath", null));
                material.setcTargetUrl(m.optString("cTargetUrl", null));
                material.setcType(m.optString("cType", null));
                material.setcUrl(m.optString("cUrl", null));
                material.setcWidth(m.optString("cWidth", null));
                // isTrans defaults to true when missing, unlike isMraid.
                material.setTrans(m.optBoolean("isTrans", true));
                materials.add(material);
            }
        }
        entity.setMaterialList(materials);
        return entity;
    }

    /** Counts an event of the shown ad on the track thread. */
    public void SendTrack(int type) {
        // The network calls run on the track thread, never on the caller's.
        trackHandler.sendEmptyMessage(type);
    }

    /**
     * GET {trackUrl}?spaceid=&aid=&guid=&type=&pst=&dts=&uuid= for the ad shown.
     */
    void sendServerTrack(int type) {
        // Copied once, because request() can replace mData on the controller's thread meanwhile.
        AdEntity data = mData;
        if (data == null) {
            return;
        }
        // pst and dts go as they stand, so they must be set before a click is tracked; they are ""
        // before any touch.
        String url = AdManager.getInitData().getTrackUrl() + "?spaceid=" + encode(mSpaceId) + "&aid="
                + encode(data.getAid()) + "&guid=" + encode(data.getGuid()) + "&type=" + type + "&pst=" + encode(pst)
                + "&dts=" + encode(dts) + "&uuid=" + encode(GetUserInfo.getDeviceID(mContext));
        LogUtil.addLog("track " + type + " StatusCode:" + new StoreNetWorkHelper().getStatusCodeByGetType(url));
    }

    /** GETs the ad's own URLs of this track type. */
    void sendThdTrack(int type) {
        AdEntity data = mData;
        if (data == null || data.getTrackList() == null) {
            return;
        }
        // Keys are the type as text: type 2 looks up "2".
        ArrayList<String> urls = data.getTrackList().get(String.valueOf(type));
        if (urls == null) {
            return;
        }
        // The URLs are fetched one after another, so a slow URL delays the rest and later tracks.
        for (String url : urls) {
            LogUtil.addLog("third-party track " + type + " StatusCode:"
                    + new StoreNetWorkHelper().getStatusCodeByGetType(url));
        }
    }

    /** Makes the home-screen shortcut a page asked for (JSON with title, icon, url). */
    protected void addbaseBookmark(String data) {
        // Each call starts a new thread.
        new BookmarkShortcutThread(this, data).start();
    }
}
