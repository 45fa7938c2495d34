/*
 * Serves a config from the static StoreConfigCenter.adCache when an entry exists for the current
 * app id, ad type and country code, and otherwise defers to the next source in the chain.
 */
package org.telvolin.store.controller.adsmogoconfigsource.fast;

import java.util.Map;

import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigData;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigSource;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.util.L;

/**
 * 从缓存中读取配置
 */
public final class RamSourceFast extends StoreConfigSource {
 
  public RamSourceFast(StoreConfigInterface adsMogoConfigInterface) {
    super(adsMogoConfigInterface);
  }

	@Override
	public final void loadConfig() {
	    StoreConfigCenter configCenter = null;
		if(configInterface == null){
      L.i("AdsMOGO SDK", "StoreConfigRamSourceFast refreshConfig adsMogoLayout is null");
      return;
    }

    configCenter = configInterface.getStoreConfigCenter();
    if (configCenter == null) {
      L.e("AdsMOGO SDK", "configCenter is null");
      return;
    }
    StoreConfigData configData = null;

    Map<String, StoreConfigData> map = StoreConfigCenter.adCache;
    if (map.size() > 0) {
        L.i("AdsMOGO SDK", "ramConfig size > 0");
        String appId = configCenter.getAppid();
        int adType = configCenter.getAdType();
        String customerId = configCenter.getCountryCode();
        // Same key form as the other sources, e.g. "abc" + 6 + "cn" gives "abc6cn".
        String key = appId + adType + customerId;
        configData = map.get(key);
    }

    // A miss, including an empty cache, hands off to next; a hit queues the data and goes no
    // further.
    if (configData == null) {
      L.i("AdsMOGO SDK", "ram is null");
      if (next != null) {
          next.loadConfig();
      }
    }
    else {
      L.i("AdsMOGO SDK", "ram is not null");
      // When the list is null the cached hit is dropped and next is not called either.
      if (configCenter.adsMogoConfigDataList != null) {
        configCenter.adsMogoConfigDataList.addConfigData(configData);
        // Clearing next means a later loadConfig on this instance that misses the cache will not
        // reach further sources.
        next = null;
      }
    }
	}
}
