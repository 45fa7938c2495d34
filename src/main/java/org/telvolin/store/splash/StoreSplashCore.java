package org.telvolin.store.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.Timer;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.adp.StoreHelper;
import org.telvolin.store.adp.adapters.PublicCustomAdapter;
import org.telvolin.store.controller.RationManager;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.controller.listener.StoreCoreListener;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;

/**
 * The splash's rotation core, as StoreCore is the banner's: it asks the rations of the config in
 * turn until one shows an ad, counts its impression and clicks, and ends the splash when the ad
 * is over or no ration is left.
 */
public class StoreSplashCore implements StoreCoreListener {
  private final static String Tag = L.TAG;
  /** rotateRation state of the first request. */
  static final int FIRST = 1;
  /** rotateRation state after a failed ration. */
  static final int NEXT = 0;
  /** Report type of the splash in the count URLs. */
  private static final int SPLASH_REPORT_TYPE = 12;

  private StoreSplash splash;
  private RationManager rationManager;
  /** The adapter showing now, held strongly for the splash's short life. */
  private StoreAdapter adapter;
  private Ration currentRation;
  private boolean ended = false;

  public StoreSplashCore(StoreSplash splash) {
    this.splash = splash;
    this.rationManager = new RationManager(splash.getStoreConfigCenter());
  }

  /** Picks the next ration and shows it on the main thread; with none left the splash ends. */
  void rotateRation(int state) {
    // Once the splash has ended, late adapter callbacks and timer rotations do nothing.
    if (ended) {
      return;
    }
    Ration ration = null;
    if (rationManager.hasValidRations()) {
      ration = rationManager.getRation(state == FIRST);
    }
    if (ration == null) {
      L.e(Tag, "splash has no ration to show");
      end();
      return;
    }
    // The adapter is built and asked on the main thread, since it creates views.
    splash.getHandler().post(new RationShowTask(this, ration));
  }

  /** Builds the ration's splash adapter and asks it for its ad. */
  void showRation(Ration ration) {
    if (ended) {
      return;
    }
    // The adapter gets a clone, so currentRation keeps the original ration for counting.
    StoreAdapter splashAdapter = StoreHelper.getNetworkAdapter(splash, ration.clone(), false);
    if (splashAdapter == null) {
      L.e(Tag, "splash has no adapter for type " + ration.type);
      // With no adapter for this type, the next ration is tried, just as for a failed ad.
      requestAdFail(null);
      return;
    }
    // The previous adapter is finished and its cache cleared before the new one replaces it, so
    // two splash adapters never run at once.
    finishAdapter();
    adapter = splashAdapter;
    currentRation = ration;
    adapter.setStoreCoreListener(this);
    adapter.setStoreSplashCore(this);
    adapter.setStoreSplashListener(StoreSplash.listener);
    adapter.handle();
  }

  private void finishAdapter() {
    if (adapter != null) {
      adapter.finish();
      adapter.clearCache();
      adapter = null;
    }
  }

  private void end() {
    // end can be reached from playEnd, ErrorPlayEnd and an empty rotation; the flag makes
    // splash.close run only once.
    if (!ended) {
      ended = true;
      finishAdapter();
      splash.close();
    }
  }

  /** Counts the display of an SDK splash; the house ad's SplashAd counts its own. */
  @Override
  public void requestAdSuccess(ViewGroup adView, int type) {
    Context context = (Context) splash.getActivityReference().get();
    // House ads shown through PublicCustomAdapter count their own display; counting them here
    // would count them twice.
    if (context != null && currentRation != null && !(adapter instanceof PublicCustomAdapter)) {
      countImpression(context, currentRation);
    }
  }

  @Override
  public void requestAdSuccess(ViewGroup adView, int type, int width, int height) {
    requestAdSuccess(adView, type);
  }

  /** The ration has no ad: the next one is tried. */
  @Override
  public void requestAdFail(ViewGroup adView) {
    // The next ration is tried from a timer thread, not within the failing adapter's call stack.
    new Timer().schedule(new RotateTimerTask(this, NEXT), 0);
  }

  /** The ad was shown for its time or closed. */
  @Override
  public void playEnd() {
    end();
  }

  /** The ad stopped on an error. */
  @Override
  public void ErrorPlayEnd() {
    end();
  }

  /** Counts the impression of ration: imp./stat/323/{aid}/{cn}/12/{nid|type}/0?uuid= (encoded). */
  public void countImpression(Context context, Ration ration) {
    StoreConfigCenter configCenter = splash.getStoreConfigCenter();
    // "%7C" is an encoded "|", so nid 5 and type 8 give "5%7C8", read as "5|8".
    String path = String.format(StoreRequestDomain.urlStat, configCenter.getAppid(),
        configCenter.getCountryCode(), SPLASH_REPORT_TYPE, ration.nid + "%7C" + ration.type, 0,
        GetUserInfo.getDeviceID(context));
    Object[] params = new Object[] { StoreRequestDomain.firstImpDomain, path };
    new Thread(new SplashUrlFetchTask(this, buildCountUrl(params), params, context)).start();
  }

  /** Counts a click on the splash on a thread of its own. */
  public void countClick(Ration ration) {
    Context context = (Context) splash.getActivityReference().get();
    if (context != null) {
      new Thread(new RationLoadTask(this, ration, context)).start();
    }
  }

  /** Reports a click: clk./clk/323/{aid}/{cn}/{nid}/{type}/12/{lc}/{cc}?uuid=. Blocks. */
  void reportClick(Ration ration, Context context) {
    StoreConfigCenter configCenter = splash.getStoreConfigCenter();
    String cityName = configCenter.getCityName();
    String path = String.format(StoreRequestDomain.urlClick, configCenter.getAppid(),
        configCenter.getCountryCode(), ration.nid, ration.type, SPLASH_REPORT_TYPE,
        TextUtils.isEmpty(cityName) ? "n" : cityName, TextUtils.isEmpty(ration.cc) ? "0" : ration.cc,
        "?", GetUserInfo.getDeviceID(context));
    Object[] params = new Object[] { StoreRequestDomain.firstClkDomain, path };
    // run() is called directly, so this blocks the caller's thread; countClick gives it a thread
    // of its own.
    new SplashUrlFetchTask(this, buildCountUrl(params), params, context).run();
  }

  /**
   * Sends a count of params {host prefix, path} again, under another of the third-level
   * domains; SplashUrlFetchTask calls it when the first try fails.
   */
  static void sendCountRequest(Object[] params, Context context) {
    // The status code is only logged; a failure here is not retried again.
    int statusCode = new StoreNetWorkHelper().getStatusCodeByGetType(buildCountUrl(params));
    L.i(Tag, "splash count retry " + params[1] + " StatusCode:" + statusCode);
  }

  private static String buildCountUrl(Object[] params) {
    // Prefix + second domain + third domain + path; params[0] is the host prefix and params[1]
    // starts with the path's "/".
    return params[0] + StoreRequestDomain.getSecondDomain() + StoreRequestDomain.getThirdDomain() + params[1];
  }
}
