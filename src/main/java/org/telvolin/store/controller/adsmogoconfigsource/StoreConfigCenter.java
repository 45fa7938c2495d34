/*
 * Mutable holder of one ad slot's settings and fetched config, shared through
 * StoreConfigInterface. ConfigFetcher reads the app id, country code and ad type to build its URL.
 * AudienceSender writes the location, country code and city back into it, and the timer tasks read
 * the config list. Getters and setters do no checking.
 */
package org.telvolin.store.controller.adsmogoconfigsource;

import android.location.Location;
import android.view.ViewGroup;

import java.util.Hashtable;

import org.telvolin.store.model.StoreConfigDataList;

/**
 * 配置数据内容
 */
public class StoreConfigCenter {

	private ViewGroup view;//View对象 用于挂载广告View
	
	/**
	 * Created in the constructor and public. Callers such as SplashConfigTask and AudienceSender
	 * read it directly and rely on it being non-null.
	 */
	public StoreConfigDataList adsMogoConfigDataList;//Config内容
	
	private boolean sendDataed;//是否发送受众数据
	
	private int width;//广告View的宽
	
	private int height;//广告View的高
	
	private boolean expressMode;
	
	private boolean manualRefresh;
	
	private int adType;//广告类型
	
	private String appid;

	/**
	 * Lowercased when AudienceSender sets it from geocoding. It is also one of the parameters of
	 * the config URL.
	 */
	private String countryCode;

	private Location mogoLocation;

	/**
	 * Set by AudienceSender as "B,A", where B is the administrative area and A is the locality.
	 */
	private String cityName;

	/**
	 * Latitude and longitude joined by a comma, e.g. "31.2,121.5". The same text is sent as the ll
	 * query value.
	 */
	private String latitudeAndlongitude;

	private int adSize;

	private int pngSize;
	
	private boolean rotateDefinedAd;

	/**
	 * Static, so one table is shared by every instance. Hashtable synchronizes each call.
	 */
	public static Hashtable adCache = new Hashtable();

	public static Hashtable configCache = new Hashtable();
	
	public StoreConfigCenter(){
		rotateDefinedAd = false;//默认不启用
		sendDataed = false;
		adsMogoConfigDataList = new StoreConfigDataList();
	}
	
	public int getAdSize() {
		return adSize;
	}

	public int getAdType() {
		return adType;
	}

	public String getAppid() {
		return appid;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public int getHeight() {
		return height;
	}

	public String getLatitudeAndlongitude() {
		return latitudeAndlongitude;
	}

	public Location getMogoLocation() {
		return mogoLocation;
	}

	public int getPngSize() {
		return pngSize;
	}

	public ViewGroup getView() {
		return view;
	}

	public int getWidth() {
		return width;
	}

	public boolean isExpressMode() {
		return expressMode;
	}

	public boolean isManualRefresh() {
		return manualRefresh;
	}

	
	public boolean isRotate_DEFINED_AD() {
		return rotateDefinedAd;
	}

	public boolean isSendDataed() {
		return sendDataed;
	}

	public void setAdSize(int adSize) {
		this.adSize = adSize;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setExpressMode(boolean expressMode) {
		this.expressMode = expressMode;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLatitudeAndlongitude(String latitudeAndlongitude) {
		this.latitudeAndlongitude = latitudeAndlongitude;
	}

	public void setManualRefresh(boolean manualRefresh) {
		this.manualRefresh = manualRefresh;
	}

	public void setMogoLocation(Location mogoLocation) {
		this.mogoLocation = mogoLocation;
	}

	public void setPngSize(int pngSize) {
		this.pngSize = pngSize;
	}
	
	public void setRotate_DEFINED_AD(boolean rotateDefinedAd) {
		this.rotateDefinedAd = rotateDefinedAd;
	}

	public void setSendDataed(boolean sendDataed) {
		this.sendDataed = sendDataed;
	}

	public void setView(ViewGroup view) {
		this.view = view;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
