/*
 * Builds and sends interstitial count requests. sendCount first checks its inputs, then asks
 * buildUrlPath for a path chosen by the count's urlType (1 and 2 req, 3 chnc, 4 imp, 5 clk). It
 * then picks a domain suffix and a header set for the same urlType, prepends the scheme and
 * domains, and issues one GET through StoreNetWorkHelper. Both switches key on getUrlType, so a
 * new type has to be added to both. buildUrlPath returns null for any other value, and sendCount
 * then returns without sending.
 */
package org.telvolin.store.itl;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;
import org.telvolin.store.util.StoreUtilTool;

public class StoreInterstitialCountService {
	/**
	 * Returns the path and query, or null for a null count, an unknown urlType, a formatting
	 * exception or an empty result. Each format has ten slots: a fixed segment, aid, cn, three
	 * type-specific segments, then mac, imei, androidid and an optional suffix.
	 */
	private String buildUrlPath(StoreInterstitialCount storeInterstitialCount){
		String reurl = null;
		if(storeInterstitialCount == null)
			return reurl;
		try {
			switch (storeInterstitialCount.getUrlType()) {
			case 1:
				// Example: aid A, cn C, adtype 128 and nid values n1 and n2 give
				// /ins/req/323/A/C/128/n1,n2/0?mac=..&imei=..&androidid=.. with no suffix. Type 2
				// differs only in the last path segment, which is 1 instead of 0.
				reurl = String.format( "/ins/req/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
						"323",
						storeInterstitialCount.getAid(),
						storeInterstitialCount.getCn(),
						storeInterstitialCount.getAdtype()+"",
						joinNids(storeInterstitialCount),
						0+"",
						storeInterstitialCount.getMac(),
						storeInterstitialCount.getImei(),
						storeInterstitialCount.getAndroidId(),
						"");
				break;
			case 2:
				reurl = String.format( "/ins/req/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
						"323",
						storeInterstitialCount.getAid(),
						storeInterstitialCount.getCn(),
						storeInterstitialCount.getAdtype()+"",
						joinNids(storeInterstitialCount),
						1+"",
						storeInterstitialCount.getMac(),
						storeInterstitialCount.getImei(),
						storeInterstitialCount.getAndroidId(),
						"");
				break;
			case 3:
				String type = "0";
				// Fallback nid and type, used when the count has no show ration.
				String nid = "00000000000000000000000000000000";
				if(storeInterstitialCount.getShowRation() != null) {
					type = storeInterstitialCount.getShowRation().type+"";
					nid = storeInterstitialCount.getShowRation().nid;
				}
				reurl = String.format( "/ins/chnc/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
						"323",
						storeInterstitialCount.getAid(),
						storeInterstitialCount.getCn(),
						nid,
						type+"",
						storeInterstitialCount.getAdtype()+"",
						storeInterstitialCount.getMac(),
						storeInterstitialCount.getImei(),
						storeInterstitialCount.getAndroidId(),
						"");
				break;
			case 4:
				// Cases 4 and 5 reuse the locals declared in case 3 but must assign them again,
				// because case 3's initializers do not run for them.
				type = "0";
				nid = "00000000000000000000000000000000";
				String videoTime = "";
				if(storeInterstitialCount.getShowRation() != null) {
					type = storeInterstitialCount.getShowRation().type+"";
					nid = storeInterstitialCount.getShowRation().nid;
					if (storeInterstitialCount.getShowRation().videoend == 1) {
						// The vt parameter is appended only when videoend is 1; otherwise the
						// suffix slot stays empty.
						videoTime = "&vt=" + storeInterstitialCount.getShowRation().videoplaytime;
					}
				}
				reurl = String.format( "/ins/imp/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
						"323",
						storeInterstitialCount.getAid(),
						storeInterstitialCount.getCn(),
						nid,
						type+"",
						storeInterstitialCount.getAdtype()+"",
						storeInterstitialCount.getMac(),
						storeInterstitialCount.getImei(),
						storeInterstitialCount.getAndroidId(),
						videoTime);
				break;
			case 5:
				type = "0";
				nid = "00000000000000000000000000000000";
				if(storeInterstitialCount.getShowRation() != null) {
					type = storeInterstitialCount.getShowRation().type+"";
					nid = storeInterstitialCount.getShowRation().nid;
				}
				reurl = String.format( "/ins/clk/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s",
						"323",
						storeInterstitialCount.getAid(),
						storeInterstitialCount.getCn(),
						nid,
						type+"",
						storeInterstitialCount.getAdtype()+"",
						storeInterstitialCount.getMac(),
						storeInterstitialCount.getImei(),
						storeInterstitialCount.getAndroidId(),
						"");
				break;
				
			default:
				
				break;
			}
		} catch (Exception e) {
			// Any exception while building, including one thrown inside joinNids, yields null
			// rather than a partial path.
			reurl = null;
			L.e("AdsMOGO SDK", "reurl format err:"+e);
		}
		if(TextUtils.isEmpty(reurl))
			reurl = null;
		return reurl;
	}
	
	/**
	 * Joins the non-empty values (not the keys) of getNidAndType with commas, in the map's
	 * iteration order, which HashMap leaves unspecified. An empty map, or one whose values are all
	 * empty, gives an empty string and so an empty path segment.
	 */
	private static String joinNids(StoreInterstitialCount storeInterstitialCount){
		if(storeInterstitialCount == null)
			return null;
		StringBuffer nids = new StringBuffer();
		int count = 0;
		HashMap nidMap = storeInterstitialCount.getNidAndType();
		for (Iterator iterator = nidMap.keySet().iterator(); iterator
				.hasNext();) {
			String string = (String) nidMap.get(iterator.next());
			if(!TextUtils.isEmpty(string)){
				if(count == 0)
					nids.append(string);
				else
					nids.append(","+string);
				count++;
			}
		}
		return nids.toString();
	}
	
	public final void sendCount(StoreInterstitialCount storeInterstitialCount,Context context){
		if(storeInterstitialCount == null || context == null)
			return;
		String urlParam = buildUrlPath(storeInterstitialCount);
		if(TextUtils.isEmpty(urlParam))
			return;
		// Default domain suffix. Types 1 and 2 replace it with the count's own thirdDomain, and
		// types 3 to 5 with the show ration's thirdDomain, in each case only when the replacement
		// is non-empty.
		String urlDomainEnd = StoreRequestDomain.getThirdDomain();
		
		HashMap headers = new HashMap<String,String>();
		String logMsg = "";
		switch (storeInterstitialCount.getUrlType()) {
		case 1:
			// Types 1 and 2 send the MD5 of the path plus the key string under this header; types
			// 3, 4 and 5 put the same digest under val.
			headers.put("mogostat", StoreUtilTool.md5(urlParam+"YOUR_SDK_KEY"));
			logMsg = " Req ";
			if(!TextUtils.isEmpty(storeInterstitialCount.getThirdDomain())){
				urlDomainEnd = storeInterstitialCount.getThirdDomain();
			}
			break;
		case 2:
			headers.put("mogostat", StoreUtilTool.md5(urlParam+"YOUR_SDK_KEY"));
			logMsg = " Bla ";
			if(!TextUtils.isEmpty(storeInterstitialCount.getThirdDomain())){
				urlDomainEnd = storeInterstitialCount.getThirdDomain();
			}
			break;
		case 3:
			headers.put("val", StoreUtilTool.md5(urlParam+"YOUR_SDK_KEY"));
			logMsg = " Chnc ";
			if(storeInterstitialCount.getShowRation() != null &&
					storeInterstitialCount.getShowRation().thirdDomain != null &&
					!storeInterstitialCount.getShowRation().thirdDomain.equals("")){
				urlDomainEnd = storeInterstitialCount.getShowRation().thirdDomain;
			}
			break;
		case 4:
			headers.put("val",  StoreUtilTool.md5(urlParam+"YOUR_SDK_KEY"));
			logMsg = " Imp ";
			if(storeInterstitialCount.getShowRation() != null &&
					storeInterstitialCount.getShowRation().thirdDomain != null &&
					!storeInterstitialCount.getShowRation().thirdDomain.equals("")){
				urlDomainEnd = storeInterstitialCount.getShowRation().thirdDomain;
			}
			break;
		case 5:
			if(storeInterstitialCount.getShowRation() != null &&
					storeInterstitialCount.getShowRation().thirdDomain != null &&
					!storeInterstitialCount.getShowRation().thirdDomain.equals("")){
				urlDomainEnd = storeInterstitialCount.getShowRation().thirdDomain;
			}
			logMsg = " Clk ";
			String clkNid = "00000000000000000000000000000000";
			String clkType = "0";
			if(storeInterstitialCount.getShowRation() != null) {
				clkNid = storeInterstitialCount.getShowRation().nid;
				clkType = storeInterstitialCount.getShowRation().type+"";
			}
			// Type 5 also sends header c: cn, aid, nid, type, adtype and uuid are concatenated and
			// lowercased, the key string is appended after the lowercasing, and the result goes
			// through convertToHex.
			String keyHex = StoreUtilTool.convertToHex((storeInterstitialCount.getCn()+
					storeInterstitialCount.getAid()+
					clkNid+
					clkType+
					storeInterstitialCount.getAdtype()+
					storeInterstitialCount.getUuid()).toLowerCase()+
					"YOUR_SDK_KEY");
			headers.put("c", keyHex);
			headers.put("val", StoreUtilTool.md5(urlParam+"YOUR_SDK_KEY"));
			break;
			
		default:
			break;
		}
		String urlDomain = StoreRequestDomain.getSecondDomain();
		// The parts are concatenated with no separator added between the domain, the suffix and
		// the path; the returned status code is only passed to L.i.
		String url = "http://"+"ins"+"."+urlDomain+urlDomainEnd+urlParam;
		int statusCode = new StoreNetWorkHelper().getStatusCodeByGetType(url, headers);
		L.i("AdsMOGO SDK", "Full"+logMsg+"url:"+urlParam);
		L.i("AdsMOGO SDK", "Full"+logMsg+"StatusCode:"+statusCode);
	}
}
