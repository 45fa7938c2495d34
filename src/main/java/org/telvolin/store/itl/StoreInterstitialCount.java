/*
 * Holds the fields of one stats report: device identifiers read from GetUserInfo, app id, channel,
 * ad type, url type, third domain, a shown ration and an ordered map of nid_type entries. The core
 * fills one per request cycle and builds one per show or click event.
 */
package org.telvolin.store.itl;

import android.content.Context;

import java.util.LinkedHashMap;

import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.GetUserInfo;

public class StoreInterstitialCount {
	private String aid;// 应用ID
	/**
	 * Used as an ordered set: each entry maps a nid_type string to itself.
	 */
	private LinkedHashMap nidAndType;// 每条广告的nid_type
	private String channel;
	private String uuid;
	private String mac;
	private String imei;
	private String androidId;
	private int adType;
	private int sdkVersion;
	private int urlType;// 统计URL类型

	private String thirdDomain;// 第三方域名

	private Ration showRation;

	/**
	 * Leaves every field unset, including the map; clone relies on this.
	 */
	public StoreInterstitialCount() {

	}

	public StoreInterstitialCount(Context ctx) {
		this.uuid = GetUserInfo.getDeviceID(ctx);
		this.mac = GetUserInfo.getIDByMAC(ctx);
		// Colons are stripped from the MAC value, e.g. a:b becomes ab.
		this.mac = mac.replace(":", "");
		this.imei = GetUserInfo.getImei(ctx);
		this.androidId = GetUserInfo.getAndroidId(ctx);
		this.sdkVersion = 323;
		this.nidAndType = new LinkedHashMap();

	}

	@Override
	public StoreInterstitialCount clone() {
		StoreInterstitialCount adsMogoCoreCount = new StoreInterstitialCount();
		adsMogoCoreCount.setAdtype(this.adType);
		adsMogoCoreCount.setNidAndType(this.nidAndType);
		adsMogoCoreCount.setAid(this.aid);
		adsMogoCoreCount.setCn(this.channel);
		adsMogoCoreCount.setUuid(this.uuid);
		adsMogoCoreCount.setV(this.sdkVersion);
		adsMogoCoreCount.setUrlType(this.urlType);

		adsMogoCoreCount.setMac(this.mac);
		adsMogoCoreCount.setImei(this.imei);
		adsMogoCoreCount.setAndroidId(this.androidId);
		adsMogoCoreCount.setThirdDomain(this.thirdDomain);
		adsMogoCoreCount.setShowRation(this.getShowRation());
		return adsMogoCoreCount;
	}

	public int getAdtype() {
		return this.adType;
	}

	public String getAid() {
		return this.aid;
	}

	public String getAndroidId() {
		return this.androidId;
	}

	public String getCn() {
		return this.channel;
	}

	public String getImei() {
		return this.imei;
	}

	public String getMac() {
		return this.mac;
	}

	public LinkedHashMap getNidAndType() {
		return this.nidAndType;
	}

	public Ration getShowRation() {
		return this.showRation;
	}

	public String getThirdDomain() {
		return this.thirdDomain;
	}

	public int getUrlType() {
		return this.urlType;
	}

	public String getUuid() {
		return this.uuid;
	}

	public int getV() {
		return this.sdkVersion;
	}

	public void setAdtype(int adType) {
		this.adType = adType;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setCn(String channel) {
		this.channel = channel;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setNidAndType(LinkedHashMap nidAndType) {
		this.nidAndType = nidAndType;
	}

	public void setShowRation(Ration showRation) {
		this.showRation = showRation;
	}

	public void setThirdDomain(String thirdDomain) {
		this.thirdDomain = thirdDomain;
	}

	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setV(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
}
