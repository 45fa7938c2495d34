/*
 * Loads a config saved earlier through StoreHelper for the current app id, ad type and country
 * code. On a miss it clears StoreUtil.romConfigLoaded and calls the next source directly. On a hit
 * it sets that flag, queues the data, caches it in adCache, and schedules a ServiceCallTask with
 * zero delay so the next source still runs. For splash ads (type 32) it also starts a one-second
 * SplashResetTask that ends the splash waiting window.
 */
package org.telvolin.store.controller.adsmogoconfigsource.fast;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.telvolin.store.adp.StoreHelper;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigData;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigSource;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreUtil;
import org.telvolin.store.util.TaskScheduler;

/**
 * 从ROM中读取配置
 */
public final class RomSourceFast extends StoreConfigSource {
	public RomSourceFast(StoreConfigInterface adsMogoConfigInterface) {
		super(adsMogoConfigInterface);
	}

	/**
	 * Made for the splash's reset task, which cancels it after its run.
	 */
	Timer timer;
	/**
	 * Created only for splash ads; the task cancels the timer itself once it has run.
	 */
	private TimerTask resetTask = null;

	@Override
	public final void loadConfig() {
		StoreConfigData configData = null;
		if(configInterface == null){
	  		L.i("AdsMOGO SDK", "StoreConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
	  		return;
	  	}
		StoreConfigCenter configCenter = configInterface.getStoreConfigCenter();
		if (configCenter == null) {
		  L.e("AdsMOGO SDK", "configCenter is null");
		  return;
		}
		if (configCenter.adsMogoConfigDataList == null) {
			L.i("AdsMOGO SDK", "StoreConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
			return;
		}
		
		WeakReference weakReference = configInterface.getActivityReference();
		if(weakReference == null){
			L.e("AdsMOGO SDK", "weakReference is null");
			return;
		}
		
		Activity activity = (Activity) weakReference.get();
		if (activity == null) {
			L.i("AdsMOGO SDK", "StoreConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return;
		}

		String appid = configCenter.getAppid();
		int adType = configCenter.getAdType();
		String countryCode = configCenter.getCountryCode();

		configData = StoreHelper.getConfig(activity, appid, adType + "", countryCode);
		if (configData == null) {
			L.i("AdsMOGO SDK", "rom is null");
			StoreUtil.romConfigLoaded = false;
			if (next != null) {
			    next.loadConfig();
			}
		} else {
			StoreUtil.romConfigLoaded = true;
			// 开屏需要设置启动超时
			if(configCenter.getAdType() == 32){		    				
				// After 1000 ms the task sets StoreUtil.splashWaiting to false and cancels this
				// timer; until then ServiceSource replaces a queued config instead of adding
				// another.
				resetTask = new SplashResetTask(this);
				timer = new Timer();
				timer.schedule(resetTask, 1000);
			}
			L.i("AdsMOGO SDK", "rom not is null");
			configCenter.adsMogoConfigDataList.addConfigData(configData);
			StoreConfigCenter.adCache.put((appid + adType + countryCode), configData);
			// Without a scheduler a ROM hit does not reach the next source.
			TaskScheduler scheduler = configInterface.getScheduler();
			if (scheduler != null) {
			    long delay = 0;
				scheduler.scheduleTask(new ServiceCallTask(this, configData.getExtra().timestamp, this), delay , TimeUnit.SECONDS);
			}
		}
	}
}
