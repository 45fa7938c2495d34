package org.telvolin.store.controller.count;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;

/**
 * Sends the banner's count reports to the imp. and clk. hosts: the request, impression and
 * blank report of one rotation (countRIB) and the click on a shown ad (countClick). Both block,
 * so they run on their own threads.
 */
public class AdsCountReporter {

	/**
	 * GET imp./stat/323/{aid}/{cn}/{adtype}/{nid|type,...}/{bk}?uuid={uuid}, the list URL-encoded.
	 * Nothing is sent without queued networks.
	 */
	public final void countRIB(AdsCount adsCount, Context context) {
		// An empty map means nothing was queued since the last report, so no request is made.
		if (adsCount == null || context == null || adsCount.getNidAndType().size() <= 0) {
			return;
		}
		StringBuilder nids = new StringBuilder();
		// The values are joined with commas, e.g. "12|3,45|7", then encoded as one path segment so
		// "|" and "," survive in the URL.
		for (Iterator iterator = adsCount.getNidAndType().values().iterator(); iterator.hasNext();) {
			if (nids.length() > 0) {
				nids.append(",");
			}
			nids.append(iterator.next());
		}
		String nidList;
		try {
			nidList = URLEncoder.encode(nids.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return;
		}
		String path = String.format(StoreRequestDomain.urlStat, adsCount.getAid(), adsCount.getCn(),
				adsCount.getAdtype(), nidList, adsCount.getBk(), adsCount.getUuid());
		String url = StoreRequestDomain.firstImpDomain + StoreRequestDomain.getSecondDomain()
				+ thirdDomain(adsCount.getThirdDomain()) + path;
		// This blocks until the server answers. The status is only logged, and a failed report is
		// not retried.
		int statusCode = new StoreNetWorkHelper().getStatusCodeByGetType(url);
		L.i(L.TAG, "countRIB url:" + path + " StatusCode:" + statusCode);
	}

	/**
	 * GET clk./clk/323/{aid}/{cn}/{nid}/{type}/{adtype}/{lc}/{cc}?uuid={uuid} for the ration the
	 * layout shows.
	 */
	public static void countClick(StoreLayout layout, Ration ration) {
		// Once the activity has been collected the reference yields null and no click is sent.
		Context context = (Context) layout.activityReference.get();
		StoreConfigCenter configCenter = layout.configCenter;
		if (context == null || configCenter == null || ration == null) {
			return;
		}
		// The same report types as the core's count: 16 gives 10, 128 gives 6, 8 gives 11.
		int adType = 1;
		if (configCenter.getAdType() == 16) {
			adType = 10;
		} else if (configCenter.getAdType() == 128) {
			adType = 6;
		} else if (configCenter.getAdType() == 8) {
			adType = 11;
		}
		String cityName = configCenter.getCityName();
		// An empty city becomes "n" and an empty cc becomes "0", so no path segment is left empty.
		String path = String.format(StoreRequestDomain.urlClick, configCenter.getAppid(),
				configCenter.getCountryCode(), ration.nid, ration.type, adType,
				TextUtils.isEmpty(cityName) ? "n" : cityName,
				TextUtils.isEmpty(ration.cc) ? "0" : ration.cc, "?", GetUserInfo.getDeviceID(context));
		String url = StoreRequestDomain.firstClkDomain + StoreRequestDomain.getSecondDomain()
				+ thirdDomain(ration.thirdDomain) + path;
		// Blocking GET; the result is only logged.
		int statusCode = new StoreNetWorkHelper().getStatusCodeByGetType(url);
		L.i(L.TAG, "countClick url:" + path + " StatusCode:" + statusCode);
	}

	/** The domain an S2S ad came from, else a random one. */
	private static String thirdDomain(String thirdDomain) {
		return TextUtils.isEmpty(thirdDomain) ? StoreRequestDomain.getThirdDomain() : thirdDomain;
	}
}
