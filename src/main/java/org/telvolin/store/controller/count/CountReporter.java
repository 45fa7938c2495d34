/*
 * Builds one GET URL from the config center's app id, country code and ad type plus the device id,
 * sends it through StoreNetWorkHelper and only logs the status code that comes back.
 */
package org.telvolin.store.controller.count;

import android.content.Context;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;

/**
 * Run once a config has been fetched from the server: records the fetch with the imp. host
 * (GET /batch.ashx?aid=&cn=&at=&uuid=).
 */
public final class CountReporter implements Runnable {
	private StoreConfigInterface configInterface;

	public CountReporter(StoreConfigInterface configInterface) {
		this.configInterface = configInterface;
	}

	@Override
	public void run() {
		StoreConfigCenter configCenter = configInterface.getStoreConfigCenter();
		Context context = (Context) configInterface.getActivityReference().get();
		// The activity is held by reference and may be gone; without it or a config there is no
		// app id or device id, so nothing is sent.
		if (configCenter == null || context == null) {
			return;
		}
		// Unlike AdsCountReporter, no ad-specific third domain can override
		// StoreRequestDomain.getThirdDomain() here.
		String url = StoreRequestDomain.firstImpDomain + StoreRequestDomain.getSecondDomain()
				+ StoreRequestDomain.getThirdDomain() + StoreRequestDomain.urlRecordData
				+ "?aid=" + configCenter.getAppid() + "&cn=" + configCenter.getCountryCode()
				+ "&at=" + configCenter.getAdType() + "&uuid=" + GetUserInfo.getDeviceID(context);
		// A failed request is neither retried nor queued.
		int statusCode = new StoreNetWorkHelper().getStatusCodeByGetType(url);
		L.i(L.TAG, "config count StatusCode:" + statusCode);
	}
}
