/*
 * Requests the ad list for the settings given to the constructor, parses the reply into the flow's
 * shared adList and tells the listener the outcome. It runs once on the scheduler that
 * StoreInformationFlow starts. onSuccess is called only when the parsed list holds at least one
 * ad; an empty reply, a parse failure or an empty list all call onError.
 */
package org.telvolin.store.informationflow;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Random;

import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;

final class AdListFetchTask  implements Runnable {
	
	private StoreInformationFlow flow;
	private Activity activity;
	private String appId;
	private int adCount;
	private int adType;
	private int width;
	private int height;
	private boolean isGetAd;

	/**
	 * All request settings are copied at construction, so the URL reflects the values passed to
	 * the StoreInformationFlow constructor.
	 */
	public AdListFetchTask(StoreInformationFlow flow, Activity activity, String appId, int adCount, int adType, int width, int height, boolean isgetad){
		this.flow = flow;
		this.activity = activity;
	    this.appId = appId;
	    this.adCount = adCount;
	    this.adType = adType;
	    this.width = width;
	    this.height = height;
	    this.isGetAd = isgetad;
	}
	
	@Override
	public final void run() {
		// Same random domain choice as the detail fetch; the domain list must not be empty.
		Object localObject1 = (String)StoreRequestDomain.getThirdDomains().get(Math.abs(new Random().nextInt()) % StoreRequestDomain.getThirdDomains().size());
         Object[] localObject2 = new Object[9];
         localObject2[0] = Integer.valueOf(315);
         localObject2[1] = appId;
         String adcount = String.valueOf(adCount);
         localObject2[2] = adcount;
         // This path segment is always "2".
         localObject2[3] = "2";
         String udid = GetUserInfo.getDeviceID(activity);
         localObject2[4] = udid;
         String adtype = String.valueOf(adType);
         localObject2[5] = adtype;
         String width1 = String.valueOf(width);
         localObject2[6] = width1;
         String height1 = String.valueOf(height);
         localObject2[7] = height1;
         // The flag is sent as "1" or "0", so the server knows whether to include the detail
         // fields that the parser then reads.
         String isgetadinfo = isGetAd ? "1" : "0";
         localObject2[8] = isgetadinfo;
         // Nine segments in this order: 315, appId, count, "2", device ID, type, width, height,
         // flag. For example, count 5, type 1 and size 320x50 with the flag off gives
         // "/adlist/315/<appId>/5/2/<udid>/1/320/50/0".
         String str = "http://cfg." + StoreRequestDomain.getSecondDomain() + (String)localObject1 + "/adlist/%s/%s/%s/%s/%s/%s/%s/%s/%s";
         String url = String.format(str, localObject2);
         L.d("Brightcast SDK", "InformationFlowUtil adlist url>>>> " + url);
         String json = flow.postRequest(url);
         L.i("Brightcast SDK", "getlist josn>>>>>>\n" + json);
	    if (!TextUtils.isEmpty(json)){
	    	
	    	// adList is assigned even when parsing returns null, so a failed parse clears any
	    	// earlier list.
	    	flow.adList = flow.parseInformationFlowList(json, isGetAd);
	        if (flow.listener != null){
	        	// An empty ads array parses to an empty list and is reported as an error, just
	        	// like a parse failure.
	        	if (flow.adList != null && flow.adList.size() > 0){
	        		flow.listener.onSuccess();
	        	}else{
	        		flow.listener.onError();
	        	}
	        }
	    }else{
	      // A null or empty body, which is what postRequest returns for a non-200 status or an
	      // exception, ends up here.
	      if (flow.listener != null)
	    	  flow.listener.onError();
	      L.e("Brightcast SDK", "json is null");
	    }
	}
	
}
