/*
 * Timer task that checks the splash config result. If the config list has entries, it stops the
 * get-info timer, tells the interface to load ads, and starts the crash reporter when the current
 * extra's cl flag is set. With no entries, it reports that the splash got no info. The refresh
 * timer is cancelled in both cases.
 */
package org.telvolin.store.controller.adsmogoconfigsource;

import java.util.TimerTask;

import org.telvolin.store.util.CrashReporter;
import org.telvolin.store.util.L;

final class SplashConfigTask extends TimerTask {
	  private RefreshConfigRunnable refresher;
	  SplashConfigTask(RefreshConfigRunnable refresher) {
	    this.refresher = refresher;
	  }
	  @Override
	  public final void run() {
	    L.d("AdsMOGO SDK", "get splash config ok");
	    L.d("AdsMOGO SDK", "configList size:"+refresher.source.configCenter.adsMogoConfigDataList.size());
	    if (refresher.source.configCenter.adsMogoConfigDataList.size() > 0) {
	      refresher.source.destroyGetInfoTimer();
	      refresher.source.configInterface.isReadyLoadAd();
	      L.d("AdsMOGO SDK", "crash cl:"+refresher.source.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl);
	      if (refresher.source.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl) {
	        CrashReporter.getInstance(refresher.source.activity.getApplicationContext(), refresher.source.configCenter.getAppid());
	      }
	    } else {
	      refresher.source.configInterface.isSplashNotGetInfo();
	    }
	    refresher.source.refreshTimer.cancel();
	  }
	}
