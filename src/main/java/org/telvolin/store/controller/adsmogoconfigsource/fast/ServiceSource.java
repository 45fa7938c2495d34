/*
 * Fetches a config through ConfigFetcher, passing a timestamp taken from a config already queued
 * by an earlier source, or "0" for splash ads. A fetched config is put in adCache and then either
 * replaces the queued config or is added to the list. A failed fetch falls through to next only
 * when nothing has been queued.
 */
package org.telvolin.store.controller.adsmogoconfigsource.fast;

import org.telvolin.store.controller.adsmogoconfigsource.ConfigFetcher;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigData;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigSource;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Extra;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreUtil;

/**
 * 从服务器中读取配置
 */
public final class ServiceSource extends StoreConfigSource {
  public ServiceSource(StoreConfigInterface adsMogoConfigInterface) {
    super(adsMogoConfigInterface);
  }

  @Override
  public final void loadConfig() {
	if(configInterface == null){
      L.i("AdsMOGO SDK", "StoreConfigServiceSource refreshConfig adsMogoConfigInterface is null");
      return;
    }
    StoreConfigData configData = null;
    StoreConfigCenter configCenter = configInterface.getStoreConfigCenter();
	if (configCenter == null) {
	  L.e("AdsMOGO SDK", "configCenter is null");
	  return;
	}
    if (configCenter.adsMogoConfigDataList == null) {
      L.i("AdsMOGO SDK", "StoreConfigServiceSource refreshConfig configList is null");
      return;
    }
    
    // Stays empty when no config is queued or its Extra is null.
    String timestamp = "";
    if (configCenter.adsMogoConfigDataList.size() > 0) {
        StoreConfigData tmp = configCenter.adsMogoConfigDataList.pollConfigData(false);
    	Extra extra = tmp.getExtra();
    	if (extra != null) {
    		timestamp = extra.timestamp;
    	}
    }
    
    // 开屏
    if(configCenter.getAdType() == 32){
		  // Splash ads always send "0", overriding any queued timestamp.
		  timestamp = "0";
	}
    
    L.i("AdsMOGO SDK", "Config timeStamp is :" + timestamp);
    configData = new ConfigFetcher(configInterface, timestamp).fetchConfig();
    if (configData != null) {
      L.i("AdsMOGO SDK", "StoreConfigCallService configData is not null");

      String appId = configCenter.getAppid();
      int adType = configCenter.getAdType();
      String customerId = configCenter.getCountryCode();

      String key = appId + adType + customerId;
      StoreConfigCenter.adCache.put(key, configData);
      
      // While the splash window opened by RomSourceFast is still open and a config is queued, the
      // fetched one replaces it; once SplashResetTask has cleared splashWaiting after 1000 ms, it
      // is added instead.
      if(configCenter.getAdType() == 32 && StoreUtil.splashWaiting && configCenter.adsMogoConfigDataList.size() != 0){								
		    L.d("AdsMOGO SDK", "splash getinfo the service");				
		    configCenter.adsMogoConfigDataList.replaceConfigData(configData);
	  }else{				
		    L.d("AdsMOGO SDK", "splash getinfo the rom");
		    configCenter.adsMogoConfigDataList.addConfigData(configData);				
	  }
    } else {
      L.i("AdsMOGO SDK", "StoreConfigCallService configData is null");
      // If an earlier source already queued data, the failed fetch is absorbed and next is not
      // called.
      if(configCenter.adsMogoConfigDataList.size() <= 0)
    	  next.loadConfig();
    }
  }

}
