/*
 * Rebuilds the config lookup chain of a StoreConfigSource and acts on the result. It links RAM,
 * ROM, service and offline-file stages through their next fields, in the express or normal slots,
 * and starts loading at the head. It then defers a splash check, signals readiness when config
 * data exists, or manages the one-minute info retry timer.
 */
package org.telvolin.store.controller.adsmogoconfigsource;

import java.util.Timer;

import org.telvolin.store.controller.adsmogoconfigsource.fast.RamSourceFast;
import org.telvolin.store.controller.adsmogoconfigsource.fast.RomSourceFast;
import org.telvolin.store.controller.adsmogoconfigsource.fast.ServiceSource;
import org.telvolin.store.util.CrashReporter;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreUtil;

final class RefreshConfigRunnable implements Runnable {
	final StoreConfigSource source;

	RefreshConfigRunnable(StoreConfigSource source) {
		this.source = source;
	}

	@Override
	public final void run() {
		if(source.configInterface == null){
			L.e("AdsMOGO SDK", "StoreConfigSource refreshConfig adsMogoConfigInterface is null");
			return;
		}
		// Re-fetches the center on each run, replacing whatever loadConfig stored, so the checks
		// below see the interface's current one.
		source.configCenter = source.configInterface.getStoreConfigCenter();
		if(source.configCenter == null){
			L.e("AdsMOGO SDK","configCenter is null");
			return;
		}
		
		if(source.configCenter.isExpressMode()){
			L.i("AdsMOGO SDK","ad is expressModel");
			source.expressHead = new RamSourceFast(source.configInterface);
			source.expressMid = new RomSourceFast(source.configInterface);
			source.expressTail = new ServiceSource(source.configInterface);
			source.fallbackStage = new OfflineFileSource(source.configInterface);
			source.expressHead.next = source.expressMid;
			source.expressMid.next = source.expressTail;
			source.expressTail.next = source.fallbackStage;
			source.expressHead.loadConfig();
		}else{
			L.i("AdsMOGO SDK","ad not is expressModel");
			source.normalHead = new RamSourceFast(source.configInterface);
			source.normalMid = new RomSourceFast(source.configInterface);
			source.normalTail = new ServiceSource(source.configInterface);
			source.fallbackStage = new OfflineFileSource(source.configInterface);
			source.normalHead.next = source.normalMid;
			source.normalMid.next = source.normalTail;
			source.normalTail.next = source.fallbackStage;
			source.normalHead.loadConfig();
		}

		// 32: splash ad type
		if (source.configCenter.getAdType() == 32 && StoreUtil.romConfigLoaded) {
			// For splash type 32 with the ROM config already loaded, the list check is deferred to
			// SplashConfigTask, which fires once after 1000 ms.
			source.splashTimerTask = new SplashConfigTask(this);
			source.refreshTimer = new Timer();
			source.refreshTimer.schedule(source.splashTimerTask, 1000);
		} else {
			L.i("AdsMOGO SDK", "get config ok");

			//如果有配置数据
			L.i("AdsMOGO SDK", "configList size:"+source.configCenter.adsMogoConfigDataList.size());
			if (source.configCenter.adsMogoConfigDataList.size() > 0) {
				// Data exists, so any pending info retry is cancelled before the interface is told
				// it can load ads.
				source.destroyGetInfoTimer();
				source.configInterface.isReadyLoadAd();
				L.d("AdsMOGO SDK", "crash cl:"+source.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl);
				// The current entry's extra cl flag decides whether the crash reporter starts,
				// using the application context.
				if (source.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl) {
					CrashReporter.getInstance(source.activity.getApplicationContext(), source.configCenter.getAppid());
				}
			} else {
				if (source.configCenter.getAdType() != 32) {
					L.d("AdsMOGO SDK", "startGetInfoTimer");
					if (source.configInterface != null) {
						if (source.configInterface.isGetinfoRefresh()) {
							source.destroyGetInfoTimer();
							// The old timer is cancelled first so at most one retry is pending;
							// GetInfoTask runs once after 60000 ms.
							source.getInfoTimer = new Timer();
							source.getInfoTimer.schedule(new GetInfoTask(source), 60000);
						} else {
							source.destroyGetInfoTimer();
						}
					}
				} else {
					// A splash with no data never schedules a retry; it calls isSplashNotGetInfo
					// instead.
					source.configInterface.isSplashNotGetInfo();
				}
			}
		}

	}
	
}
