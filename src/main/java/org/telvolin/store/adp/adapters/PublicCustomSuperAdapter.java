package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.CustomAdInfo;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.Logger;
import org.telvolin.store.util.RepeatCheck;

/**
 * Parses custom ad JSON from the server; the lifecycle methods here do nothing.
 */
public class PublicCustomSuperAdapter extends StoreAdapter {
    protected String pendingPackage;

    public PublicCustomSuperAdapter(StoreConfigInterface adsMogoConfigInterface, Ration ration) {
        super(adsMogoConfigInterface, ration);
    }

    /**
     * A null string is skipped. Any JSONException discards the whole list and returns null, so
     * callers must handle null as well as an empty list.
     */
    private static List parseStringArray(JSONArray jsonArray) {
        List imageUrlList = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String code = jsonArray.getString(i);
                if (code != null) {
                    imageUrlList.add(code);
                }
            }
        } catch (JSONException e) {
            Logger.e("AdsMOGO SDK", "JSONException in parsing image JSON. This may or may not be fatal.", e);
            imageUrlList = null;
        }
        return imageUrlList;
    }

    /**
     * parser CustomAd
     * 
     * @param jsonString
     *            json string
     * @return adinfo
     */
    protected final CustomAdInfo parseCustomAd(String jsonString) {
        Logger.i("AdsMOGO SDK", "jsonString:" + jsonString);
        CustomAdInfo custom = new CustomAdInfo();// 自有对象
        try {
            // id, img and img1 are required. If any is missing, the JSONException caught at the
            // end makes the method return null.
            JSONObject cJson = new JSONObject(jsonString);
            custom.cid = cJson.getString("id");
            custom.imageLink = cJson.getString("img");
            custom.imageLink1 = cJson.getString("img1");
            // Optional fields fall back to 0 or an empty string when they are absent or have the
            // wrong type.
            try {
                custom.promptInstall = cJson.getInt("pit");
            } catch (Exception e) {
                custom.promptInstall = 0;
            }
            try {
                custom.cpapkg = cJson.getString("cpapkg");
            } catch (Exception e) {
                custom.cpapkg = "";
            }

            try {
                custom.cparurl = cJson.getString("cparurl");
            } catch (Exception e) {
                custom.cparurl = "";
            }

            try {
                custom.cpadurl = cJson.getString("cpadurl");
            } catch (Exception e) {
                custom.cpadurl = "";
            }

            try {
                custom.cpaiurl = cJson.getString("cpaiurl");
            } catch (Exception e) {
                custom.cpaiurl = "";
            }

            // 解析ad_res对象
            try {
                // Any missing ad_res key sets only ad_res_type to 0; fields already read keep
                // their values.
                JSONObject adRes = cJson.getJSONObject("ad_res");
                custom.ad_res_type = adRes.getInt("type");
                custom.ad_res_url = adRes.getString("url");
                custom.ad_res_closable = adRes.getInt("closable");
                custom.ad_res_ext = adRes.getString("ext");
                try {
                    custom.ad_res_clkUrl = adRes.getString("clkUrl");
                } catch (Exception e) {
                    custom.ad_res_clkUrl = "";
                }
            } catch (Exception e) {
                Logger.w("AdsMOGO SDK", "parsePublicCustomJsonString is ad_res error" + e);
                custom.ad_res_type = 0;
            }

            try {
                custom.ach = cJson.getInt("ach");
            } catch (Exception e) {
                custom.ach = 0;
            }
            try {
                custom.link = cJson.getString("lnk");
            } catch (Exception e) {
                custom.link = "";
            }
            // type, size and lnt are required, like id.
            custom.type = cJson.getInt("type");
            custom.ad_size = cJson.getString("size");// 广告的尺寸
            custom.linkType = cJson.getInt("lnt");
            try {
                // text and lat keep the CustomAdInfo defaults when absent.
                custom.adText = cJson.getString("text");
            } catch (Exception e) {
            }
            try {
                custom.launchType = cJson.getInt("lat");
            } catch (Exception e) {
            }

            // adt is read from DisplayTime when the adt key is absent; if both are missing it is
            // empty.
            try {
                custom.adt = cJson.getString("adt");
            } catch (Exception e) {
                try {
                    custom.adt = cJson.getString("DisplayTime");
                } catch (Exception e1) {
                    custom.adt = "";
                }
            }

            try {
                custom.ade = cJson.getString("ade");
            } catch (Exception e) {
                custom.ade = "";
            }

            // apk解析
            try {
                // apk is JSON stored as a string. A failure partway through leaves the fields read
                // so far set.
                String apl = cJson.getString("apk");
                if (!TextUtils.isEmpty(apl)) {
                    JSONObject apk = new JSONObject(apl);
                    custom.al = apk.getInt("cpa");
                    custom.pn = apk.getString("pn");
                    custom.appName = apk.getString("name");

                    custom.iconLink = apk.getString("icon");
                    custom.appDes = apk.getString("des");
                    custom.imageUrlList = parseStringArray(apk.getJSONArray("img"));
                }
            } catch (Exception e) {
            }
            try {
                // iurl is a JSON array stored as a string. The raw string is kept even if parsing
                // the array then fails, and impUrls stays unset for an empty array.
                String impUrl = cJson.getString("iurl");// impurl

                if (!TextUtils.isEmpty(impUrl)) {
                    custom.impUrlStrings = impUrl;
                    JSONArray array = new JSONArray(impUrl);
                    int l = array.length();
                    ArrayList list = new ArrayList<String>();
                    for (int j = 0; j < l; j++) {
                        list.add(array.getString(j));
                    }
                    if (list.size() > 0) {
                        custom.impUrls = list;
                    }
                }
            } catch (Exception e) {
            }
            try {
                // Same rules as iurl.
                String clkUrls = cJson.getString("curl");

                if (!TextUtils.isEmpty(clkUrls)) {
                    custom.clickUrlStrings = clkUrls;
                    JSONArray array = new JSONArray(clkUrls);
                    int l = array.length();
                    ArrayList list = new ArrayList<String>();
                    for (int j = 0; j < l; j++) {
                        list.add(array.getString(j));
                    }
                    if (list.size() > 0) {
                        custom.clickUrls = list;
                    }
                }
            } catch (Exception e) {
            }
            // cc机制字段解析
            try {
                // isCc records only whether the cc key exists; an empty value still sets it.
                custom.cc = cJson.getString("cc");
                custom.isCc = true;
            } catch (Exception e) {
                custom.isCc = false;
                custom.cc = "";
            }
            // rm字段解析
            try {
                custom.isRm = cJson.getBoolean("rm");
            } catch (Exception e) {
                custom.isRm = false;
            }
            // 广告排重
            try {
                // Runs only for linkType 2 with a non-empty pn and a live activity. opt is
                // required here, and any failure sets isExtend back to false.
                if (!TextUtils.isEmpty(custom.pn) && custom.linkType == 2) {
                    Activity activity = (Activity) ((StoreConfigInterface) adsMogoConfigInterfaceReference.get()).getActivityReference().get();
                    if (activity != null) {
                        int optValue = cJson.getInt("opt");
                        custom.isExtend = true;
                        if (RepeatCheck.isAppInstalled(activity, custom.pn)) {
                            Logger.d("AdsMOGO SDK", "this app is installed,opt:" + optValue);
                            // opt 0 replaces the whole ad with the spare JSON. The recursive call
                            // applies the same installed-app check to the spare.
                            if (optValue == 0) {
                                String spareString = cJson.getString("spare");
                                Logger.d("AdsMOGO SDK", "排重:" + spareString);
                                return parseCustomAd(spareString);
                            } else if (optValue == 1) {
                                // opt 1 keeps the original id, size, ade and ach and takes
                                // everything else from adc. pn goes into pendingPackage. Any other
                                // opt keeps the ad unchanged.
                                String adcString = cJson.getString("adc");
                                JSONObject adcJson = new JSONObject(adcString);
                                adcJson.put("id", custom.cid);
                                adcJson.put("size", custom.ad_size);
                                adcJson.put("ade", custom.ade);
                                adcJson.put("ach", custom.ach);
                                String adcPrase = adcJson.toString();
                                pendingPackage = custom.pn;
                                Logger.d("AdsMOGO SDK", "使用另一个物料:" + adcPrase);
                                return parseCustomAd(adcPrase);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                custom.isExtend = false;
            }
            // Ad type 128 leaves image links untouched. Otherwise pngSize picks the size token:
            // sizes 1 and 2 turn 76x76 into 38x38, and size 3 turns it into 60x60.
            if (!(((StoreConfigInterface) adsMogoConfigInterfaceReference.get()).getStoreConfigCenter().getAdType() == 128)) {
                switch (((StoreConfigInterface) adsMogoConfigInterfaceReference.get()).getStoreConfigCenter().getPngSize()) {
                    case 1:
                        if (null != custom.iconLink) {
                            custom.iconLink = custom.iconLink.replace("76x76", "38x38");
                        }
                        break;
                    case 2:
                        if (null != custom.iconLink) {
                            custom.iconLink = custom.iconLink.replace("76x76", "38x38");
                        }
                        break;
                    case 3:
                        // Size 3 prefers img1 when it is non-empty and changes list entries from
                        // 104x156 to 208x312.
                        if (!custom.imageLink1.equals("")) {
                            custom.imageLink = custom.imageLink1;
                        }
                        if (null != custom.iconLink) {
                            custom.iconLink = custom.iconLink.replace("76x76", "60x60");
                        }
                        if (null != custom.imageUrlList) {
                            int listSize = custom.imageUrlList.size();
                            for (int i = 0; i < listSize; i++) {
                                custom.imageUrlList.set(i, ((String) custom.imageUrlList.get(i)).replace("104x156", "208x312"));
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            Logger.w("AdsMOGO SDK", "parsePublicCustomJson Exception or not have ads " + e);
            e.printStackTrace();
            return null;
        }
        // The ration is updated only when a non-empty id was parsed. tag is "3" for linkType 2 and
        // "0" otherwise.
        if (!TextUtils.isEmpty(custom.cid)) {
            getRation().nid = custom.cid;
            String tag = "0";
            if (custom.linkType == 2) {
                tag = "3";
            }
            getRation().tag = tag;
        }
        return custom;
    }

    @Override
    public Ration click() {
        return null;
    }

    @Override
    public void finish() {

    }

    public CustomAdInfo getCustomAd() {
        return null;
    }

    /** Reports a click on the ad. */
    public void reportClick() {

    }

    /** Records the advertised app's package, so that an installed app is not advertised again. */
    public void checkRepeat() {

    }

    @Override
    public void handle() {

    }

    public void onAdReady() {

    }

    public void onRequestReady() {

    }

}
