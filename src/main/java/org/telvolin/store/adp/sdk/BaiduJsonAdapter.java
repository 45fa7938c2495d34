/*
 * Loads a banner through the com.baidu.mobads SDK and reports one outcome to adsMogoCoreListener.
 * handle() gets the activity and StoreConfigCenter through weak references and reads AppID and
 * AppSEC from the ration key JSON. It registers those ids for the configured ad type, builds a
 * hidden RelativeLayout container sized from getAdSize(), and hands the container to addMogoView.
 * The SDK answers through the AdViewListener methods on this object. onAdShow, onAdFailed and
 * requestTimeOut all end in sendResult, which stops the timer, shows the container on success and
 * drops the listener so that only the first outcome is delivered.
 */
package org.telvolin.store.adp.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.baidu.mobads.AdService;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Extra;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.StoreUtilTool;

/**
 * Acts as its own AdViewListener, so the SDK's show, failure and click events arrive in the
 * methods below.
 */
public class BaiduJsonAdapter extends StoreAdapter implements AdViewListener {

    private Activity activity;
    /**
     * Created only in the type 2 load path of handle, so it is still null in failure reports made
     * before that point; sendResult makes it visible on success.
     */
    private RelativeLayout adViewrelativeLayout;
    /**
     * Set only when AdService can be loaded; adView below is used only in the fallback path.
     */
    AdService mAdService;
    AdView adView;
    private StoreConfigInterface adsMogoConfigInterface;
    private StoreConfigCenter configCenter;
    Extra extra;

    public BaiduJsonAdapter(StoreConfigInterface adsMogoConfigInterface, Ration ration) throws JSONException {
        super(adsMogoConfigInterface, ration);

    }

    @Override
    public void handle() {
        // Each reference is checked in turn, and a missing one returns before startTimer, so no
        // result is reported for that request.
        adsMogoConfigInterface =
                adsMogoConfigInterfaceReference.get();
        if (adsMogoConfigInterface == null) {
            return;
        }
        WeakReference<Activity> activityreference = adsMogoConfigInterface.getActivityReference();
        if (activityreference == null) {
            return;
        }
        activity = activityreference.get();
        if (activity==null) {
            return;
        }
        configCenter = adsMogoConfigInterface
                .getStoreConfigCenter();
        if (configCenter == null) {
            return;
        }
        try {
            // The ration key must be JSON with both AppID and AppSEC; a missing field throws
            // JSONException, which is caught below and reported as failure.
            JSONObject json = new JSONObject(this.getRation().key);
            String appId = json.getString("AppID");
            String appSec = json.getString("AppSEC");
            if (TextUtils.isEmpty(appSec) || TextUtils.isEmpty(appId)) {
                sendResult(false, null);
                return;
            }
            // Type 2 registers the ids on AdView and type 128 on InterstitialAd; any other type
            // fails at once.
            if (configCenter.getAdType() == 2) {
                AdView.setAppSec(activity, appSec);
                AdView.setAppSid(activity, appId);
            } else if (configCenter.getAdType() == 128) {
                InterstitialAd.setAppSec(activity, appSec);
                InterstitialAd.setAppSid(activity, appId);
            } else {
                L.e("AdsMOGO SDK", "nonsupport type");
                sendResult(false, null);
                return;
            }
            // 只有兼容版本的百度SDK才提供AdService
            try {
                // Class.forName throws rather than returning null, so the channel id is set
                // whenever AdService can be loaded; otherwise the catch below runs.
                if (Class.forName("com.baidu.mobads.AdService") != null) {
                    AdService.setChannelId("BAIDU_CHANNEL_ID");
                }
            } catch (ClassNotFoundException e) {
                Log.e("AdsMOGO SDK","您使用百度SDK版本错误。");
                Log.e("AdsMOGO SDK","请您务必使用在芒果官网下载的百度SDK，");
                Log.e("AdsMOGO SDK","此SDK是芒果与百度进行技术联调后与芒果SDK无缝兼容的版本，");
                Log.e("AdsMOGO SDK","以保证广告的正常展示及APP的稳定运行。");
                Log.e("AdsMOGO SDK","The Baidu SDK you are using is wrong. Please use the Baidu SDK that downloads from MOGO website. And this Baidu SDK is seamless compatible with MoGo SDK,  so that your application can display ads normally and run smoothly.");
                // The warning dialog appears only when StoreUtilTool.isEmulator returns true; in
                // other cases the log lines above are the only notice.
                if(StoreUtilTool.isEmulator(activity)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("您使用的百度SDK版本有误。请您务必使用在芒果官网下载的百度SDK，此SDK是芒果与百度进行技术联调后与芒果SDK无缝兼容的版本，以保证广告的正常展示及APP的稳定运行。")
                            .setTitle("提示")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    // The dialog is given the system alert window type, which the platform can
                    // refuse at show time, so show is wrapped and a failure is only logged.
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    try {
                        dialog.show();
                    } catch (Exception e2) {
                        Log.e("AdsMOGO SDK", "show dialog fail", e2);
                    }
                }
                try {
                    // Without AdService, a current config whose extra bai equals 1 ends the
                    // request as failure, and so does any error while reading that config; other
                    // values fall through to the load below, which then uses the plain AdView.
                    if (configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().bai == 1) {
                        sendResult(false, null);
                        return;
                    }
                }catch(Exception e1){
                    sendResult(false, null);
                    return;
                }
            }
        } catch (JSONException e) {
            L.e("AdsMOGO SDK", "get Bidu key fail", e);
            // adViewrelativeLayout has not been created yet, so the listener receives null here.
            sendResult(false, adViewrelativeLayout);
            return;
        }
        try {
            // Only type 2 is loaded here; a type 128 request that got through the id setup reaches
            // the else branch and is reported as failure.
            if (configCenter.getAdType() == 2) {
                // The timer starts before any view work; requestTimeOut reports a timeout failure,
                // and every sendResult call shuts the timer down.
                this.startTimer();
                double density = 0.0;
                int adWidth = 0;
                int adHeight = 0;
                RelativeLayout.LayoutParams layoutParams = null;
                density = StoreScreenCalc.getDensity(activity);
                // Size 0 maps to 320 by 50, size 1 to 468 by 60 and size 2 to 728 by 90, each
                // converted with the screen density; size 3 is handled below.
                if (configCenter.getAdSize() == 0) {
                    adWidth = StoreScreenCalc.convertToScreenPixels(320,
                            density);
                    adHeight = StoreScreenCalc.convertToScreenPixels(50,
                            density);
                } else if (configCenter.getAdSize() == 1) {
                    adWidth = StoreScreenCalc.convertToScreenPixels(468,
                            density);
                    adHeight = StoreScreenCalc.convertToScreenPixels(60,
                            density);
                } else if (configCenter.getAdSize() == 2) {
                    adWidth = StoreScreenCalc.convertToScreenPixels(728,
                            density);
                    adHeight = StoreScreenCalc.convertToScreenPixels(90,
                            density);
                }
                // 创建百度广告容器视图。使用RelativeLayout作为容器
                adViewrelativeLayout = new RelativeLayout(activity);
                // For size 3, orientation 1 needs getIsOtherSizes, otherwise it fails with the
                // empty container, and then uses 320 by 50; orientation 0 uses full width with
                // wrapped height. Any other orientation leaves layoutParams null, and the addRule
                // call then throws into the outer catch, which reports failure.
                if (configCenter.getAdSize() == 3) {
                    switch (GetUserInfo.getScreenOrientation(activity)) {
                        case 1:
                            if (!adsMogoConfigInterface.getIsOtherSizes()) {
                                sendResult(false, (ViewGroup) adViewrelativeLayout);
                                return;
                            }
                            layoutParams = new RelativeLayout.LayoutParams(StoreScreenCalc.convertToScreenPixels(320, density), StoreScreenCalc.convertToScreenPixels(50, density));
                            break;
                        case 0:
                            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            break;
                    }
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
                }

                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                // 优先使用AdService，不可用时退回到AdView
                try {
                    // AdService receives the container, the inner ad params and this listener; the
                    // container is attached hidden and the current config's Extra is kept.
                    if (Class.forName("com.baidu.mobads.AdService") != null) {
                        mAdService = new AdService(activity,
                                adViewrelativeLayout, layoutParams, this);
                        // lp positions the container inside the host, with full width for size 3
                        // and wrapped otherwise, while layoutParams sizes the ad inside the
                        // container.
                        RelativeLayout.LayoutParams lp = null;
                        if (configCenter.getAdSize() == 3) {
                            lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                        } else {
                            lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                        }
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT,
                                RelativeLayout.TRUE);
                        // The container stays invisible until sendResult(true), so a container
                        // that never fills is never shown.
                        adViewrelativeLayout.setVisibility(View.INVISIBLE);
                        adsMogoConfigInterface.addMogoView(adViewrelativeLayout, lp);
                        extra = configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
                    }
                } catch (Exception e) {
                    //标准广告
                    adView = new AdView(activity);
                    adView.setListener(this);
                    adViewrelativeLayout.addView(adView,
                            layoutParams);
                    RelativeLayout.LayoutParams lp = null;
                    if (configCenter.getAdSize() == 3) {
                        lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                    } else {
                        lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                    }
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT,
                            RelativeLayout.TRUE);
                    adViewrelativeLayout.setVisibility(View.INVISIBLE);
                    adsMogoConfigInterface.addMogoView(adViewrelativeLayout, lp);
                }
            } else {
                L.e("AdsMOGO SDK", "nonsupport type");
                sendResult(false, null);
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Bidu fail");
            sendResult(false, null);
        }

    }

    /**
     * Does nothing; the listener is dropped only in sendResult.
     */
    @Override
    public void finish() {

    }

    @Override
    public Ration click() {
        return null;
    }

    /**
     * The timer is stopped first, even when the activity is gone, so no timeout follows. Once a
     * result is sent the listener is null, so a later show, failure or timeout is ignored.
     */
    private void sendResult(boolean b, ViewGroup layer) {
        shoutdownTimer();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (adsMogoCoreListener != null) {
            if (!b) {
                adsMogoCoreListener
                        .requestAdFail(layer);
            } else {
                adsMogoCoreListener.requestAdSuccess(layer,
                        44);
                // The container is revealed only after the success report has been delivered.
                adViewrelativeLayout.setVisibility(View.VISIBLE);
            }
            adsMogoCoreListener = null;
        }
    }

    @Override
    public void clearCache() {
        super.clearCache();
        // adView is cleared only if destroy throws; when mAdService is null, adView keeps its
        // reference.
        try {
            if (mAdService != null) {
                mAdService.destroy();
                mAdService = null;
            }
        } catch (Exception e) {
            if (adView != null) {
                adView = null;
            }
        }
        L.d("AdsMOGO SDK", "BaiDu Finished");
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "Baidu Time out");
        // Passes the container, which may be null if the timeout fires before it was built.
        sendResult(false, adViewrelativeLayout);
    }

    /**
     * 广告点击回调
     */
    @Override
    public void onAdClick(JSONObject info) {
        // The core is held weakly, so a click is counted against this ration only while the core
        // is still alive.
        if (adsMogoCoreReference != null) {
            StoreCore mogoCore = adsMogoCoreReference.get();
            if (mogoCore != null) {
                mogoCore.countClick(getRation());
            }
        }
    }

    /**
     * 广告失败回调
     */
    @Override
    public void onAdFailed(String reason) {
        L.e("AdsMOGO SDK", "Baidu Fail msg is " + reason);
        // Repeats the activity check in sendResult and skips reporting for a finishing activity.
        if (activity ==null || activity.isFinishing()) {
            return ;
        }
        sendResult(false, adViewrelativeLayout);

    }

    /**
     * Readiness alone is not reported; success waits for onAdShow.
     */
    @Override
    public void onAdReady(AdView view) {
    }

    @Override
    public void onAdSwitch() {
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onAdShow(JSONObject info) {
        // A shown ad is the only event that reports success and reveals the container.
        L.d_developer("AdsMOGO SDK", "Baidu Success");
        if (activity ==null || activity.isFinishing()) {
            return ;
        }
        sendResult(true, adViewrelativeLayout);
    }

    /**
     * 视频关闭回调
     */
    @Override
    public void onVideoClickClose() {
    }

    /**
     * 视频广告点击回调
     */
    @Override
    public void onVideoClickAd() {
    }

    /**
     * 视频重播回调
     */
    @Override
    public void onVideoClickReplay() {
    }

    /**
     * 视频播放完成回调
     */
    @Override
    public void onVideoFinish() {
    }

    /**
     * 视频错误回调
     */
    @Override
    public void onVideoError() {
    }

    /**
     * 视频开始播放回调
     */
    @Override
    public void onVideoStart() {

    }

}
