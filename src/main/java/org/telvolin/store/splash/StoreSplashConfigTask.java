/*
 * Builds a fresh config center on the splash from the values captured at construction, then
 * schedules the splash start. run sets the size, app id, container view, express mode and ad type.
 * It also sets the country code looked up from the activity and a PNG size from the screen. Only
 * after all of these are set does it queue a SplashStarterTask on the splash's scheduler, so the
 * starter reads a complete config.
 */
package org.telvolin.store.splash;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.telvolin.store.controller.CountryCodeHelper;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreScreenCalc;

 final class StoreSplashConfigTask implements Runnable {
  private Activity activity;
  private String appId;
  private ViewGroup view;
  private int width;
  private int height;
  private StoreSplash splash;

  // Only the first splash argument is kept; the second one is not used.
  public StoreSplashConfigTask(StoreSplash splash, StoreSplash otherSplash, Activity activity,
      String appId, ViewGroup view, int width, int height) {
    this.splash = splash;
    this.activity = activity;
    this.appId = appId;
    this.view = view;
    this.width = width;
    this.height = height;
  }

  public final void run() {
    // Replaces any config center the splash already had, so values from an earlier run do not
    // carry over.
    this.splash.configCenter = new StoreConfigCenter();
    this.splash.configCenter.setWidth(this.width);
    this.splash.configCenter.setHeight(this.height);
    this.splash.configCenter.setAppid(this.appId);
    this.splash.configCenter.setView(this.view);
    this.splash.configCenter.setExpressMode(true);
    this.splash.configCenter.setAdType(32);
    this.splash.configCenter.setCountryCode(CountryCodeHelper.getCountryCode(this.activity));
    this.splash.configCenter.setPngSize(StoreScreenCalc.getPngSize(this.activity));
    L.d_developer("AdsMOGO SDK", "getInfo start");
   // A delay of zero seconds queues the starter to run as soon as the scheduler allows.
   this.splash.scheduler.scheduleTask(new SplashStarterTask(this.splash), 0L,
        TimeUnit.SECONDS);
  }
}
