/*
 * Loads ad configuration from an asset named after the app id, as one source in the chain of
 * config sources. loadConfig checks that the config interface, its activity reference, the
 * activity and the config center are all present. It then opens "<appid>.config" from the
 * activity's assets, reads it into a string and hands it to parseOfflineConfigurationString. That
 * method picks one JSON section by ad type and country code, parses it through StoreHelper, and
 * puts the result in the shared static StoreConfigCenter.adCache and the center's config list. It
 * also saves the raw section with StoreHelper.saveConfig. A missing asset only logs and returns;
 * no next source is called from here.
 */
package org.telvolin.store.controller.adsmogoconfigsource;

import android.app.Activity;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.adp.StoreHelper;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.util.L;

/**
 * 读取本地配置文件的方式
 */
public final class OfflineFileSource extends StoreConfigSource {
  public OfflineFileSource(
      StoreConfigInterface adsMogoConfigInterface) {
    super(adsMogoConfigInterface);
  }

	@Override
	public final void loadConfig() {
	  try{
		  L.v("AdsMOGO SDK", "read Offline File");
		  if(configInterface == null){
	  		  L.i("AdsMOGO SDK", "StoreConfigSourceOfflineFile refreshConfig adsMogoConfigInterface is null");
	  		  return;
	  	  }
		  
		  // The activity is held weakly, so it may already be gone; each check below returns
		  // quietly instead of failing.
		  WeakReference weakReference = configInterface.getActivityReference();
		  if(weakReference == null){
			  L.e("AdsMOGO SDK", "weakReference is null");
			  return;
		  }
		  
		  Activity activity = (Activity) weakReference.get();
		  if(activity == null){
			  L.e("AdsMOGO SDK", "activity is null");
			  return;
		  }
		  
		  StoreConfigCenter configCenter = configInterface.getStoreConfigCenter();
		  if(configCenter == null){
			  L.e("AdsMOGO SDK", "configCenter is null");
			  return;
		  }
		  
		  String appid = configCenter.getAppid();
		  int adType = configCenter.getAdType();
		  
		  // For app id "abc" this opens the asset "abc.config"; open throws IOException when the
		  // asset is absent, which the catch below treats as no offline file.
		  InputStream is = activity.getAssets().open(appid + ".config");
		  String offlineConfigString = readStreamToString(is);
		  
		  parseOfflineConfigurationString(offlineConfigString, appid, adType);
		  
	  }catch(IOException e){
		  L.v("AdsMOGO SDK", "No Offline File");
	  }
	}
	
	private static String readStreamToString(InputStream is) {
	    // Reads line by line with an 8192-char buffer and appends "\n" after each line, so the
	    // result ends with a newline even if the file does not. Returns null when reading or
	    // closing the stream fails.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
	        return null;
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	        	L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
	            return null;
	        }
	    }
	    return sb.toString();
	}
	
	
	/**
	 * The activity is fetched again here because StoreHelper.saveConfig needs it at the end.
	 */
	private void parseOfflineConfigurationString(String response, String appid, int adType){
		if(configInterface == null){
	  		  L.i("AdsMOGO SDK", "StoreConfigSourceOfflineFile parseOfflineConfigurationString adsMogoConfigInterface is null");
	  		  return;
	  	  }
		  
		  WeakReference weakReference = configInterface.getActivityReference();
		  if(weakReference == null){
			  L.e("AdsMOGO SDK", "weakReference is null");
			  return;
		  }
		  
		  Activity activity = (Activity) weakReference.get();
		  if(activity == null){
			  L.e("AdsMOGO SDK", "activity is null");
			  return;
		  }
		  
		  StoreConfigCenter configCenter = configInterface.getStoreConfigCenter();
		  if(configCenter == null){
			  L.e("AdsMOGO SDK", "configCenter is null");
			  return;
		  }
	  try {
	    JSONObject responseJSON = new JSONObject(response);
	    
	    // A null country code throws at equalsIgnoreCase and lands in the NullPointerException
	    // handler below.
	    String countryCode = configCenter.getCountryCode();

	    // Ad type 6 with country "cn" (any case) reads "fullscreen_cn", type 6 with "US" reads
	    // "fullscreen_en", and any other type reads "banner_cn" or "banner_en" the same way;
	    // getJSONObject throws JSONException when that key is missing.
	    JSONObject jsonData = null;
	    // 6: 全屏
	    if(adType == 6){
	    	if (countryCode.equalsIgnoreCase("cn")) {
	    		jsonData = responseJSON.getJSONObject("fullscreen_cn");
			} else {
				jsonData = responseJSON.getJSONObject("fullscreen_en");
			}
	    }else{
	    	if (countryCode.equalsIgnoreCase("cn")) {
	    		jsonData = responseJSON.getJSONObject("banner_cn");
			} else {
				jsonData = responseJSON.getJSONObject("banner_en");
			}
	    }
	    if (!TextUtils.isEmpty(jsonData.toString())) {
            StoreConfigData adsMogoConfigData = StoreHelper.parseConfig(jsonData.toString(), countryCode);
                  if (adsMogoConfigData != null) {
                	  // The key is appid, adType and countryCode joined with no separator, e.g.
                	  // "abc" + 6 + "cn" gives "abc6cn", the same form the Ram, Rom and Service
                	  // sources use.
                	  StoreConfigCenter.adCache.put(appid + adType + countryCode, adsMogoConfigData);
                      configCenter.adsMogoConfigDataList.addConfigData(adsMogoConfigData);
                  }
                  // Runs even when parseConfig returns null, storing the raw section under the
                  // same app id, type and country that RomSourceFast passes to
                  // StoreHelper.getConfig.
                  StoreHelper.saveConfig(activity, appid, adType + "", countryCode, jsonData.toString());
          }
	    
	  } catch (JSONException e) {
          L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
	  } catch (NullPointerException e){
    	  L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
      }
	}
	
}
