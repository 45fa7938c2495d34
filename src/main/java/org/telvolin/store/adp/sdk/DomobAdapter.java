/*
 * Requests a banner from the cn.domob SDK and reports one outcome to adsMogoCoreListener. It feeds
 * the SDK the publisher and placement ids from the ration key, a size string from the config and
 * optional user targeting. handle() resolves the activity and StoreConfigCenter through weak
 * references, starts the timer, builds the DomobAdView and sends the request last. The anonymous
 * DomobAdEventListener and requestTimeOut both end in sendResult, which stops the timer and clears
 * the listener after the first report. Load, impression and dismiss events are also reported by
 * invoking no-argument methods on the view through reflection, and any failure there is ignored.
 */
package org.telvolin.store.adp.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.GregorianCalendar;

import org.json.JSONObject;
import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.Gender;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreTargeting;

public class DomobAdapter extends StoreAdapter {

    private DomobAdView adView;
    private Activity activity;
    private StoreConfigInterface adsMogoConfigInterface;
    private StoreConfigCenter configCenter;
    /**
     * Parsed from the ration key's PublisherId and PlacementId; if either is missing, the outer
     * catch reports failure.
     */
    private String PublisherID;
    private String PlacementId;

    public DomobAdapter(StoreConfigInterface adsMogoConfigInterface,
            Ration ration) {
        super(adsMogoConfigInterface, ration);
    }

    @Override
    public void handle() {
        try {
            // Each null check returns before the timer starts, so nothing is reported for that
            // request.
            adsMogoConfigInterface = adsMogoConfigInterfaceReference.get();
            if (adsMogoConfigInterface == null) {
                return;
            }
            WeakReference<Activity> activityreference = adsMogoConfigInterface
                    .getActivityReference();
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
            JSONObject json = new JSONObject(this.getRation().key);
            PublisherID = json.getString("PublisherId");
            PlacementId = json.getString("PlacementId");

            if (configCenter.getAdType() == 2) {
                this.startTimer();
                // Size 0 gives "320x50"; size 1 also gives "320x50" but only when getIsOtherSizes
                // allows it; size 2 gives "728x90"; size 3 and any other value keep
                // "FLEXIBLE_BANNER".
                String adSize = "FLEXIBLE_BANNER";
                if (configCenter.getAdSize() == 0) {
                    adSize = "320x50";
                } else if (configCenter.getAdSize() == 1) {
                    if (!adsMogoConfigInterface
                            .getIsOtherSizes()) {
                        // The view for this request has not been built yet, so the listener
                        // receives whatever adView currently holds.
                        sendResult(false, adView);
                        return;
                    }
                    adSize = "320x50";
                } else if (configCenter.getAdSize() == 2) {
                    adSize = "728x90";
                } else if (configCenter.getAdSize() == 3) {
                    adSize = "FLEXIBLE_BANNER";
                }
                adView = new DomobAdView(activity, PublisherID,
						PlacementId);
                adView.setAdSize(adSize);
                // The load report goes out as soon as the size is set, before the listener is
                // attached and before the request is sent.
                domobAdLoad(adView);
                adView.setRefreshable(false);
                adView.setAdEventListener(new DomobAdEventListener() {

                    @Override
                    public void onDomobAdReturned(DomobAdView view) {
                        L.d_developer("AdsMOGO SDK", "Domob Success");
                        // Success is reported only while the activity is still active.
                        if (activity.isFinishing()) {
                            return;
                        }
                        sendResult(true, adView);

                    }

                    @Override
                    public Context onDomobAdRequiresCurrentContext() {
                        return null;
                    }

                    @Override
                    public void onDomobAdOverlayPresented(DomobAdView view) {
                        L.d("AdsMOGO SDK",
                                "Domob onDomobAdOverlayPresented");
                    }

                    @Override
                    public void onDomobAdOverlayDismissed(DomobAdView view) {
                        L.d("AdsMOGO SDK",
                                "Domob onDomobAdOverlayDismissed");
                    }

                    @Override
                    public void onDomobLeaveApplication(DomobAdView view) {
                        L.d("AdsMOGO SDK",
                                "Domob onDomobLeaveApplication");
                    }

                    @Override
                    public void onDomobAdFailed(DomobAdView view, DomobAdManager.ErrorCode errorCode) {
                        L.d("AdsMOGO SDK", "Domob Failed");
                        // A failure is reported only for an active activity, but adView is cleared
                        // in either case, so a later clearCache skips the dismiss report.
                        if (!activity.isFinishing()) {
                            sendResult(false, adView);
                        }
                        adView = null;
                    }

                    @Override
                    public void onDomobAdClicked(DomobAdView view) {
                    }
                });
                // An unset gender sends nothing, the birthday is sent as
                // GregorianCalendar.toString(), and a null or empty postcode is skipped.
                Gender gender = StoreTargeting.getGender();
                if (gender == Gender.FEMALE) {
                    adView.setUserGender("female");
                } else if (gender == Gender.MALE) {
                    adView.setUserGender("male");
                }
                GregorianCalendar birthdayCal = StoreTargeting.getBirthDate();
                if (birthdayCal != null) {
                    adView.setUserBirthdayStr(birthdayCal.toString());
                }
                String postalCode = StoreTargeting.getPostalCode();
                if (!TextUtils.isEmpty(postalCode)) {
                    adView.setUserPostcode(postalCode);
                }

                L.i("AdsMOGO SDK", "adViewRequest");

                // The request is sent last, so the listener and targeting are already in place
                // when the SDK answers.
                adView.requestAdForAggregationPlatform();
            } else {
                L.e("AdsMOGO SDK", "nonsupport type");
                sendResult(false, null);
                return;
            }
        } catch (Exception e) {
            // Reports failure directly with no view, bypassing sendResult's activity check, and
            // then drops the listener so later callbacks report nothing.
            L.e("AdsMOGO SDK", "domob err" + e);
            if (adsMogoCoreListener != null) {
                adsMogoCoreListener.requestAdFail(null);
            }
            adsMogoCoreListener = null;
        }
    }

    @Override
    public void finish() {
        // With the listener gone, any later SDK callback or timeout sends no result.
        adsMogoCoreListener = null;
        L.d("AdsMOGO SDK", "Domob Finished");
    }

    @Override
    public void clearCache() {
        // The dismiss report goes out before the view is released, and only if a view still
        // exists.
        if (adView != null) {
            domobAdDismiss(adView);
            adView = null;
        }
        super.clearCache();
    }

    @Override
    public Ration click() {
        // Returns this adapter's ration, unlike the click methods that return null.
        return this.getRation();
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "domob time out");
        // Passes adView, which is null if the timeout fires before the view was built or after a
        // failure cleared it.
        sendResult(false, adView);

    }

    /**
     * Stops the timer first and reports at most once, because the listener is cleared after the
     * first delivery.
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
                        29,-2,-2);
                // The impression report is made on the delivered layer, which is the DomobAdView
                // from the success callback.
                domobAdImpression(layer);
            }
            adsMogoCoreListener = null;
        }
    }

    // 通过反射调用Domob视图上的上报方法
    private void doDomobAdReport(Object view, String reportMethodName) {
        try {
            // getDeclaredMethod finds only methods declared on the view's own class, not inherited
            // ones, and any reflection error is swallowed, so a missing method is silently
            // ignored.
            Method reportMethod = view.getClass().getDeclaredMethod(reportMethodName);
            reportMethod.setAccessible(true);
            reportMethod.invoke(view);
        } catch (Exception e) {
        }
    }

    private void domobAdLoad(Object view) {
        doDomobAdReport(view, "domobAdLoad");
    }

    private void domobAdDismiss(Object view) {
        doDomobAdReport(view, "domobAdDismiss");
    }

    private void domobAdImpression(Object view) {
        doDomobAdReport(view, "domobAdImpression");
    }
}
