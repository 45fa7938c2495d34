/*
 * Interstitial adapter for the Baidu mobile ads SDK. handle() checks that the config interface,
 * activity and config center are still available, reads AppID and AppSEC from the ration key as
 * JSON and registers them for ad type 2 (AdView) or 128 (InterstitialAd). For type 128 only it
 * then starts a timeout timer and loads an InterstitialAd whose listener turns SDK events into
 * request, click and close results. showInterstitialAd() displays the loaded ad later and needs
 * handle() to have run first, since it reads the config interface and the ad that handle() sets.
 */
package org.telvolin.store.adp.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.mobads.AdService;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.itl.StoreInterstitialCore;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreUtilTool;

public class BaiduInterstitialAdapter extends StoreAdapter {

    private StoreConfigInterface adsMogoConfigInterface;

    /**
     * Handler from the config interface; click counting is posted to it and skipped when it is
     * null.
     */
    private Handler handler;
    private StoreConfigCenter configCenter;

    private InterstitialAd interAd;

    public BaiduInterstitialAdapter(StoreConfigInterface configInterface, Ration ration) throws JSONException {
        super(configInterface, ration);
    }

    @Override
    public void finish() {
        L.d("AdsMOGO SDK", "BaiDu Finished");
    }

    @Override
    public void handle() {
        // These early returns happen before any timer starts and send no request result.
        adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
        if (adsMogoConfigInterface == null) {
            return;
        }
        WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
        if (activityReference == null) {
            return;
        }
        Activity activity = activityReference.get();
        if (activity == null) {
            return;
        }
        configCenter = adsMogoConfigInterface.getStoreConfigCenter();
        if (configCenter == null) {
            return;
        }
        try {
            handler = adsMogoConfigInterface.getHandler();

            // The ration key must be a JSON object with both fields; a key holding only AppID
            // throws JSONException at the second getString and is reported as a failed request
            // below.
            JSONObject object = new JSONObject(getRation().key);

            String AppID = object.getString("AppID");
            String AppSEC = object.getString("AppSEC");
            // Empty credentials return without sending any result.
            if (TextUtils.isEmpty(AppSEC) || TextUtils.isEmpty(AppID)) {
                return;
            }
            // Any type other than 2 or 128 fails at once. Type 2 still reaches the load step
            // below, which handles only 128 and so reports failure.
            int adType = configCenter.getAdType();
            if (adType == 2) {
                AdView.setAppSec(activity, AppSEC);
                AdView.setAppSid(activity, AppID);
            } else if (adType == 128) {
                InterstitialAd.setAppSec(activity, AppSEC);
                InterstitialAd.setAppSid(activity, AppID);
            } else {
                L.e("AdsMOGO SDK", "nonsupport type");
                this.sendInterstitialRequestResult(false);
                return;
            }
            // If the AdService class cannot be found, the catch block logs a warning in Chinese
            // and English and decides whether loading may go on.
            try {
                Class<?> forName = Class.forName("com.baidu.mobads.AdService");
                if (forName != null) {
                    AdService.setChannelId("BAIDU_CHANNEL_ID");
                }
            } catch (ClassNotFoundException e) {
                Log.e("AdsMOGO SDK", "您使用百度SDK版本错误。");
                Log.e("AdsMOGO SDK", "请您务必使用在芒果官网下载的百度SDK，");
                Log.e("AdsMOGO SDK", "此SDK是芒果与百度进行技术联调后与芒果SDK无缝兼容的版本，");
                Log.e("AdsMOGO SDK", "以保证广告的正常展示及APP的稳定运行。");
                Log.e("AdsMOGO SDK", "The Baidu SDK you are using is wrong. Please use the Baidu SDK that downloads from MOGO website. And this Baidu SDK is seamless compatible with MoGo SDK,  so that your application can display ads normally and run smoothly.");
                // The warning dialog appears only when isEmulator reports true; TYPE_SYSTEM_ALERT
                // puts it above other windows, which needs the system alert window permission.
                // Both buttons only close it.
                if (StoreUtilTool.isEmulator(activity)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("您使用的百度SDK版本有误。请您务必使用在芒果官网下载的百度SDK，此SDK是芒果与百度进行技术联调后与芒果SDK无缝兼容的版本，以保证广告的正常展示及APP的稳定运行。").setTitle("提示")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.show();
                }

                try {
                    // Without AdService, loading continues unless the current config's extra flag
                    // bai equals 1; that flag, or any exception while reading it, fails the
                    // request.
                    if (1 == configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().bai) {
                        sendInterstitialRequestResult(false);
                        return;
                    }
                } catch (Exception ex) {
                    sendInterstitialRequestResult(false);
                    return;
                }

            }
        } catch (JSONException e) {
            L.e("AdsMOGO SDK", "get Bidu key fail", e);
            this.sendInterstitialRequestResult(false);
            return;
        }
        try {
            if (configCenter.getAdType() == 128) {
                try {
                    // startFullTimer() is tried first and startTimer() only if it throws, so one
                    // of the timers is running before loadAd().
                    this.startFullTimer();
                } catch (Exception ex) {
                    this.startTimer();
                }
                interAd = new InterstitialAd(activity);
                interAd.setListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClick(InterstitialAd ad) {
                        L.i("AdsMOGO SDK", "baidu InterstitialAd onAdClick");
                        // The click is counted on the handler's thread through the interstitial
                        // core, only if its reference is set and still alive.
                        if (handler != null)
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (adsMogoInterstitialCoreReference != null) {
                                        StoreInterstitialCore mogoCore = (StoreInterstitialCore) adsMogoInterstitialCoreReference.get();
                                        if (mogoCore != null)
                                            mogoCore.countClick(getRation());
                                    }
                                }
                            });
                    }

                    @Override
                    public void onAdDismissed() {
                        L.i("AdsMOGO SDK", "baidu InterstitialAd onAdDismissed");
                        sendInterstitialCloseed(false);
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        L.e("AdsMOGO SDK", "baidu InterstitialAd onAdFailed :" + reason);
                        // The SDK's reason is only logged; the adapter reports a plain failed
                        // request.
                        sendInterstitialRequestResult(false);
                    }

                    @Override
                    public void onAdPresent() {
                        L.d_developer("AdsMOGO SDK", "baidu InterstitialAd onAdPresent");
                    }

                    @Override
                    public void onAdReady() {
                        // The only place a successful request result is sent, which lets the ad be
                        // shown later.
                        sendReadyed();
                    }

                });
                interAd.loadAd();
            } else {
                L.e("AdsMOGO SDK", "nonsupport type");
                this.sendInterstitialRequestResult(false);
            }
        } catch (Exception ex) {
            L.e("AdsMOGO SDK", "Bidu fail");
            this.sendInterstitialRequestResult(false);
            return;
        }
    }

    private void sendReadyed() {
        this.sendInterstitialRequestResult(true);
    }

    @Override
    public Ration click() {
        // No ration is returned here; clicks are counted in onAdClick instead.
        return null;
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "Baidu Time out");
        this.sendInterstitialRequestResult(false);
    }

    @Override
    public void showInterstitialAd() {
        // A missing or finishing activity returns without showing the ad and without a show
        // report.
        WeakReference<Activity> activityReference = adsMogoConfigInterface.getActivityReference();
        if (activityReference == null) {
            return;
        }
        Activity activity = activityReference.get();
        if (activity == null) {
            return;
        } else if (activity.isFinishing()) {
            return;
        }
        // The superclass step runs first; the show is then reported as succeeded right after
        // showAd() returns, without waiting for onAdPresent.
        super.showInterstitialAd();
        interAd.showAd(activity);
        sendInterstitialShowSucceed();
    }

}
