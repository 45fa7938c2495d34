/*
 * Collects device and app details, optionally with a location and its reverse-geocoded region, and
 * reports them in one GET request to a randomly chosen config host. sendAudience reads the app id
 * and the current extra settings from the shared config center and writes any location results
 * back into it. It then builds the query from those center values and GetUserInfo. The request is
 * sent only when StoreUtilTool.updateMarkByTime returns a non-zero mark, which is also sent as the
 * new parameter.
 */
package org.telvolin.store.controller.audience;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreRequestDomain;
import org.telvolin.store.util.StoreUtilTool;

/**
 * 发送受众数据
 */
public final class AudienceSender {

	private StoreConfigInterface configInterface = null;

  public AudienceSender(StoreConfigInterface configInterface) {
    this.configInterface = configInterface;
  }

  /**
   * Reads results[0].address_components and looks at each component's first type. A locality type
   * gives the city, and administrative_area_level_1 gives the value held as country; later matches
   * overwrite earlier ones. It returns "country,city" only when both are found, so components
   * locality "A" and administrative_area_level_1 "B" give "B,A". A missing key or an empty results
   * array yields an empty string.
   */
  private static String parseCity(String json){
    String country = "", city = "";
    try{
      JSONObject jsonObj = new JSONObject(json);

      JSONArray addrArr = jsonObj.getJSONArray("results").getJSONObject(0).getJSONArray("address_components");
      JSONObject o = null;
      for(int i = 0; i< addrArr.length(); i++){
        o = addrArr.getJSONObject(i);
        String t = o.getJSONArray("types").getString(0);

        if (t.equals("locality")) {
          city = o.getString("long_name");
        } else if (t.equals("administrative_area_level_1")) {
          country = o.getString("long_name");
        }
      }

    } catch( JSONException e ) {
      L.e("AdsMOGO SDK", "Caught JSONException in parseCityJsonString()", e );
      return "";
    }
    if (TextUtils.isEmpty(city) || TextUtils.isEmpty(country)) {
      return "";
    }
    return country+","+city;
  }

  /**
   * Takes short_name from each component whose second type is political, so the last such
   * component wins, and lowercases it. For example, types [country, political] with short_name
   * "CN" give "cn". Components with only one type are skipped, and parse errors yield an empty
   * string.
   */
  private static String parseCountryCode(String json){
    String country = "";
    try{
      JSONObject jsonObj = new JSONObject(json);

      JSONArray addrArr = jsonObj.getJSONArray("results").getJSONObject(0).getJSONArray("address_components");
      JSONObject o = null;
      for(int i = 0; i< addrArr.length(); i++){
        o = addrArr.getJSONObject(i);
        JSONArray types = o.getJSONArray("types");

        if (types.length() > 1 && types.getString(1).equals("political")) {
          country = o.getString("short_name");
        }
      }

    } catch( JSONException e ) {
      L.e("AdsMOGO SDK", "Caught JSONException in parseCityJsonString()", e );
      return "";
    }
    if (TextUtils.isEmpty(country)) {
      return "";
    }
    return country.toLowerCase();
  }

	public final void sendAudience() {
		L.d_developer("AdsMOGO SDK", "sendAudiance start");
		if (configInterface == null) {
			L.i("AdsMOGO SDK", "StoreAudiance sendAudiance adsMogoConfigInterface is null");
			return;
		}
		StoreConfigCenter configCenter = configInterface.getStoreConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK", "configCenter is null");
			return;
		}

		WeakReference weakReference = configInterface.getActivityReference();
		if(weakReference == null){
			return;
		}
		Activity activity =  (Activity) weakReference.get();
		if(activity == null){
			return;
		}
		String appid = configCenter.getAppid();
    // Computed before any network work. A zero mark only suppresses the final request; the
    // location lookup still runs and still updates the center.
    int audianceMark = StoreUtilTool.updateMarkByTime(activity, appid);
		// The location lookup runs only when the current config's extra sets locationOn to 1.
		boolean locateSucess = configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().locationOn == 1;
		if(locateSucess){
      try {
        if(configInterface == null){
          L.i("AdsMOGO SDK", "StoreConfigServiceSource  startLocationAndGeocode adsMogoConfigInterface is null");
        }else{
          StoreConfigCenter configCenterLT = configInterface.getStoreConfigCenter();
          if(configCenterLT == null){
            L.e("AdsMOGO SDK","configCenter is null");
          }else{

            WeakReference weakReferenceLT = configInterface.getActivityReference();
            if(weakReferenceLT != null){
              Activity activityLT = (Activity) weakReferenceLT.get();
              if(activityLT != null){
                LocationManager locationManager = (LocationManager) activityLT.getSystemService(Context.LOCATION_SERVICE);
                // The last known GPS fix is preferred, falling back to the network provider. No
                // new fix is requested, so both can be null. Any exception, such as one from a
                // missing permission, is caught below and the report is still sent.
                Location location = locationManager.getLastKnownLocation("gps");
                if (location == null) {
                  location = locationManager.getLastKnownLocation("network");
                }
                if (location == null) {
                  L.w("AdsMOGO SDK", "location is null");
                }else{
                  String latitudeAndlongitude = location.getLatitude() + "," + location.getLongitude();
                  L.i("AdsMOGO SDK", "Location success latitudeAndlongitude-->" + latitudeAndlongitude);
                  configCenterLT.setLatitudeAndlongitude(latitudeAndlongitude);

                  String geocodeUrl = "http://maps.google.com/maps/api/geocode/json?latlng="
                          + latitudeAndlongitude + "&sensor=false&language=zh-cn";
                  StoreNetWorkHelper networkHelper = new StoreNetWorkHelper();
                  String geocodeResult = networkHelper.getContentByGetType(geocodeUrl);
                  if(TextUtils.isEmpty(geocodeResult)){
                    L.e("AdsMOGO SDK", "adsmogo geocode fail");
                  } else {
                    String countryCode = parseCountryCode(geocodeResult);
                    // The center's country code and city are replaced only by non-empty parse
                    // results, so earlier values survive a failed geocode.
                    if (!TextUtils.isEmpty(countryCode)) {
                      configCenterLT.setCountryCode(countryCode);
                    }
                    String cityName = parseCity(geocodeResult);
                    if (!TextUtils.isEmpty(cityName)) {
                      configCenterLT.setCityName(cityName);
                    }
                  }
                }
              }
            }
          }
        }
      } catch (Exception e) {
        L.w("AdsMOGO SDK", "startLocationAndGeocode is Exception",e);
      }
		}
		// One host is picked at random per call, and other hosts are not retried.
		String domain = (String) StoreRequestDomain.getThirdDomains().
				get(Math.abs(new Random().nextInt()) % StoreRequestDomain.getThirdDomains().size());
		String deviceID = GetUserInfo.getDeviceID(activity);
		String packageName = GetUserInfo.getPackageName(activity);
		String versionName = GetUserInfo.getVersionName(activity);
		String versionCode = "" + GetUserInfo.getVersionCode(activity);
		String networkType = GetUserInfo.getNetworkType(activity);
		String operators = GetUserInfo.getOperators(activity);
		String osVersion = URLEncoder.encode(Build.VERSION.RELEASE);
		String deviceModel = URLEncoder.encode(Build.MODEL);
		String screenSize = GetUserInfo.getScreenSize(activity);
		String cpuInfo = GetUserInfo.GetxCxPxUxIxnxfxox();
		String memoryInfo = GetUserInfo.getMemoryInfo(activity);

		// Placeholders are positional: si=%s%s takes screen size and cpu info joined, ra takes
		// memory info, and the final new takes the mark. Adding a field means editing both this
		// string and the argument list together.
		String formatString = "http://cfg." + StoreRequestDomain.getSecondDomain() + domain
		+ "/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s&si=%s%s&ra=%s&cn=%s&lc=%s&ll=%s&new=%s";

		String latiudeAndLongitud = configCenter.getLatitudeAndlongitude();
		String countryCode = configCenter.getCountryCode();
		String cityName = configCenter.getCityName();
		// Blank city and location become empty strings so String.format does not write null into
		// the query.
		if (TextUtils.isEmpty(cityName)) {
		  cityName = "";
    }
		if (TextUtils.isEmpty(latiudeAndLongitud)) {
		  latiudeAndLongitud = "";
    }

		if (audianceMark != 0) {
			String audianceUrl = String.format(formatString, appid, deviceID, "1.4.9", packageName,
			    versionName, versionCode, networkType, operators, osVersion, deviceModel,
	        screenSize, cpuInfo, memoryInfo, countryCode, cityName, latiudeAndLongitud, audianceMark);
			StoreNetWorkHelper networkHelper = new StoreNetWorkHelper();
			L.d("AdsMOGO SDK", audianceUrl);
			// The returned status code is used only for logging.
			L.d_developer("AdsMOGO SDK", "sendAudiance finish status code-->"+networkHelper.getStatusCodeByGetType(audianceUrl));
		}else {
		  L.d_developer("AdsMOGO SDK", "Do not send audianceUrl");
		}

	}


}
