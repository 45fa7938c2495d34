package org.telvolin.store.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.util.L;
import org.telvolin.store.util.TaskScheduler;

/**
 * The splash (open-screen) ad, ad type 32. An app creates it when it starts, with the ViewGroup
 * that the splash fills; it loads the app's config, shows an ad of the configured rations there
 * and tells the listener when the splash is over.
 */
public class StoreSplash implements StoreConfigInterface {
  private final static String Tag = L.TAG;

  /** The app's callback; static, as the landing page of a clicked splash reports to it too. */
  public static StoreSplashListener listener;

  public StoreConfigCenter configCenter;
  public final TaskScheduler scheduler = new TaskScheduler();
  public final Handler handler = new Handler(Looper.getMainLooper());
  private WeakReference activityReference;
  private StoreSplashCore core;

  /**
   * @param view the ViewGroup the splash is shown in
   * @param width the ad's width, as the house ads are requested
   * @param height the ad's height
   */
  public StoreSplash(Activity activity, String appId, ViewGroup view, int width, int height) {
    activityReference = new WeakReference(activity);
    // A delay of 0 runs the config task at once, but on the scheduler's thread, so the constructor
    // returns before any config is loaded.
    scheduler.scheduleTask(new StoreSplashConfigTask(this, this, activity, appId, view, width, height), 0,
        TimeUnit.SECONDS);
  }

  public void setStoreSplashListener(StoreSplashListener splashListener) {
    // The listener is static, so setting it for one splash replaces it for every splash and for
    // the landing page.
    listener = splashListener;
  }

  /** Ends the splash: the listener is told once. */
  void close() {
    // The local copy gives the posted runnable the listener in place at close time, even if a
    // later set changes the static field.
    StoreSplashListener splashListener = listener;
    if (splashListener != null) {
      handler.post(new Runnable() {
        public void run() {
          splashListener.onSplashClose();
        }
      });
    }
    // The scheduler is shut down after the callback is posted; tasks scheduled after this will not
    // run.
    scheduler.shutdown();
  }

  @Override
  public WeakReference getActivityReference() {
    return activityReference;
  }

  @Override
  public StoreConfigCenter getStoreConfigCenter() {
    return configCenter;
  }

  @Override
  public Handler getHandler() {
    return handler;
  }

  @Override
  public TaskScheduler getScheduler() {
    return scheduler;
  }

  @Override
  public boolean getDownloadIsShowDialog() {
    return false;
  }

  @Override
  public boolean getIsOtherSizes() {
    return false;
  }

  @Override
  public boolean isGetinfoRefresh() {
    Activity activity = (Activity) activityReference.get();
    // Refreshing stops once the activity is collected or finishing.
    return activity != null && !activity.isFinishing();
  }

  /** The config is loaded: the audience is reported and the rations are tried in turn. */
  @Override
  public void isReadyLoadAd() {
    L.d_developer(Tag, "splash getInfo finish");
    scheduler.scheduleTask(new StoreSplashLoadTask(this), 0, TimeUnit.SECONDS);
    // The core is built only here, after the config is loaded, as its RationManager reads the
    // config center.
    core = new StoreSplashCore(this);
    core.rotateRation(StoreSplashCore.FIRST);
  }

  /** No config could be loaded: there is nothing to show. */
  @Override
  public void isSplashNotGetInfo() {
    L.e(Tag, "splash has no config");
    close();
  }

  @Override
  public void setCloseButtonVisibility(int visibility) {
  }

  @Override
  public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams lp) {
    // configCenter must already be assigned from outside; until then this call throws.
    configCenter.getView().addView(view, lp);
  }
}
