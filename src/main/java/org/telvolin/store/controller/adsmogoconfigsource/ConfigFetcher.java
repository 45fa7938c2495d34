/*
 * Fetches the ad configuration over HTTP by trying a list of config hosts one after another until
 * one answers with usable JSON. The constructor shuffles the host list and builds a URL template
 * from the app id, country code and ad type in the config center. fetchConfig fills each host into
 * that template, appends the path suffix, parses a good answer into StoreConfigData and saves the
 * raw text under the live activity. The template is built once, so later changes to the center do
 * not reach it.
 */
package org.telvolin.store.controller.adsmogoconfigsource;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.telvolin.store.adp.StoreHelper;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.controller.count.CountReporter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;
import org.telvolin.store.util.StoreUtilTool;
import org.telvolin.store.util.TaskScheduler;

/**
 * 从service端获取配置对象
 */
public final class ConfigFetcher {
	
	/**
	 * Stays null when the interface or center is null at construction. In that case thirdDomains
	 * is also left empty, so fetchConfig sends no request and returns null.
	 */
	private String urlTemplate = null;
	
	private StoreConfigInterface configInterface;
	
	/**
	 * Appended after a slash to every URL. When it is empty, "/0" is used instead and the network
	 * helper keeps its default timeout rather than 12000.
	 */
	private String pathSuffix;
	
	private ArrayList thirdDomains = new ArrayList();
	
	public ConfigFetcher (StoreConfigInterface configInterface, String pathSuffix) {
		this.configInterface = configInterface;
		this.pathSuffix = pathSuffix;
		if(configInterface == null){
			L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
			return;
		}
		StoreConfigCenter configCenter = configInterface.getStoreConfigCenter();
		if(configCenter == null){
			L.e("AdsMOGO SDK","configCenter is null");
		}else{
			// Removing a random element from a copy and appending it gives the hosts in random
			// order, so [a,b,c] may become [c,a,b]. The clone leaves the shared list in
			// StoreRequestDomain unchanged.
			Random r = new Random();
			ArrayList domainsTmp = (ArrayList)StoreRequestDomain.getThirdDomains().clone();
			while(domainsTmp.size()>0){
				thirdDomains.add(domainsTmp.remove(Math.abs(r.nextInt())%domainsTmp.size()));
			}
			this.urlTemplate = "http://cfg." + StoreRequestDomain.getSecondDomain() + "%s" +
			    String.format(StoreRequestDomain.urlConfig, 323, configCenter.getAppid(),configCenter.getCountryCode(),
							configCenter.getAdType());
		}
	}
	
	/**
	 * 从service端获取配置对象
	 * @return StoreConfigData对象
	 */
	public final StoreConfigData fetchConfig() {
		if(configInterface == null){
			L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
			return null;
		}
		StoreConfigCenter configCenter = configInterface.getStoreConfigCenter();
		if(configCenter == null){
			L.e("AdsMOGO SDK","configCenter is null");
			return null;
		}
		String result = null;
		StoreNetWorkHelper netWorkHelper = TextUtils.isEmpty(pathSuffix) ? new StoreNetWorkHelper() : new StoreNetWorkHelper(12000);
		L.i("AdsMOGO SDK","StoreConfigCallService thirdDomains size is:" + thirdDomains.size());
		
		for(int i=0;i<thirdDomains.size();i++){
			String urlString = "";
			String suffix = pathSuffix;
			String thirdDomain = (String) thirdDomains.get(i);
			urlString = String.format(urlTemplate, thirdDomain);
			if(!TextUtils.isEmpty(suffix)){
        urlString += "/" + suffix;
      } else {
        urlString += "/0";
      }
			L.i("AdsMOGO SDK","getConfigData url is :"+urlString);
			result = netWorkHelper.getContentByGetType(urlString);
			L.i("AdsMOGO SDK","getConfigData is :"+result);
			if (!TextUtils.isEmpty(result)) {
			  boolean isJson = StoreUtilTool.isJson(result);
			  if(isJson){
			    L.i("AdsMOGO SDK","getConfigData is not null");
			    TaskScheduler taskScheduler = configInterface.getScheduler();
			    if (taskScheduler != null) {
			      taskScheduler.scheduleTask(new CountReporter(configInterface), 0, TimeUnit.SECONDS);
          }
			    // Newlines are stripped before comparing, so a wrapped ["empty"] marker still
			    // means the server has no config. That answer stops the loop without asking the
			    // remaining hosts, after the CountReporter has been scheduled.
			    if (!result.replace("\n", "").equals("[\"empty\"]")) {
			      L.i("AdsMOGO SDK","getConfigData is no Empty");
			      // The parse result is returned even when it is null, which also ends the loop.
			      // The raw text is saved only for a non-null result and only while the weakly
			      // held activity is still alive.
			      StoreConfigData configData = StoreHelper.parseConfig(result, configCenter.getCountryCode());
			      //data save to file
			      if(configData != null){
			        WeakReference activityReference = configInterface.getActivityReference();
			        if(activityReference != null){
			          Activity activity =  (Activity) activityReference.get();
			          if(activity == null){
			            L.i("AdsMOGO SDK","StoreConfigCallService getConfigData activity is null");
			          }else{
			            StoreHelper.saveConfig(activity,configCenter.getAppid(),configCenter.getAdType()+"",
			                configCenter.getCountryCode(),result);
			          }
			        }
			      }
			      return configData;
			    }else{
			      L.i("AdsMOGO SDK","getConfigData is Empty");
			      break;
			    }
			  }
			}
			
		}
		return null;
	}
	
}
