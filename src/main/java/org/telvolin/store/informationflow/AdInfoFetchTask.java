/*
 * Fetches the full detail of one ad on a worker thread and stores it back into the shared ad list
 * at the slot it came from. It posts to an adinfo URL through flow.postRequest and parses the
 * reply with flow.parseInformationFlow. On success it starts an impression report thread, marks
 * the ad as having detail and calls onADSuccess. An empty reply or a failed parse calls onADError
 * instead.
 */
package org.telvolin.store.informationflow;

import android.text.TextUtils;

import java.util.Random;

import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;

final class AdInfoFetchTask  implements Runnable {
	
	private InformationFlow adInfo;
	private int position;
	final StoreInformationFlow flow;
	
	public AdInfoFetchTask(StoreInformationFlow flow, InformationFlow localInformationFlow, int paramInt) {
	    adInfo = localInformationFlow;
	    position = paramInt;
	    this.flow = flow;
	}
	
	@Override
	public final void run() {
		 // Picks a random entry from the third-level domain list, for example index 0 to 2 when
		 // the list holds three. The list must not be empty, since the modulo divides by its size.
		 Object localObject = (String)StoreRequestDomain.getThirdDomains().get(Math.abs(new Random().nextInt()) % StoreRequestDomain.getThirdDomains().size());
	     Object[] arrayOfObject = new Object[3];
	     arrayOfObject[0] = Integer.valueOf(315);
	     arrayOfObject[1] = flow.appId;
	     String adid = adInfo.getAdid();
	     arrayOfObject[2] = adid;
	     // The domains are joined with no separator, and the format fills the path with 315, the
	     // appId and the adid.
	     String url = String.format("http://cfg." + StoreRequestDomain.getSecondDomain() + (String)localObject + "/adinfo/%s/%s/%s", arrayOfObject);
	     L.e("Brightcast SDK", url);
	     String json = flow.postRequest(url);
	      if (TextUtils.isEmpty(json)){
	    	L.e("Brightcast SDK", "brightcastInformationFlow  adinfo json is null");
	        if (flow.listener != null)
	        	flow.listener.onADError();
	      }else{
	        L.i("Brightcast SDK", "getInfor json>>>>\n" + json);
	        // This replaces the placeholder reference with the parsed object, which is null when
	        // any required field is missing.
	        adInfo = flow.parseInformationFlow(json);
	        if (adInfo == null){
	        	L.e("Brightcast SDK", "brightcastInformationFlow  parseInformationFlowJsonString is error");
	          if (flow.listener != null)
	        	  flow.listener.onADError();
	        } else {
	          String adid1 = adInfo.getAdid();
	          // The impression report runs on its own thread with the adid from the parsed reply,
	          // not from the placeholder.
	          new Thread(new AdInfoReportTask(this, adid1)).start();
	          adInfo.setIsgetAd(true);
	          // This overwrites the server's ad_count with the list size at this moment.
	          adInfo.setAd_count(flow.adList.size());
	          // Writing the detailed object into the same slot makes later getAd calls for this
	          // position take the ready branch and skip another fetch.
	          flow.adList.set(position, adInfo);
	          if (flow.listener != null)
	        	  flow.listener.onADSuccess(adInfo);
	        }
	      }
	}
}
