package org.telvolin.store.controller.count;

import android.content.Context;

import java.util.LinkedHashMap;

import org.telvolin.store.util.GetUserInfo;

/**
 * Payload of one banner count report, as StoreInterstitialCount is the interstitial's: device
 * identifiers, app id, country, ad type, the "nid|type" keys queued since the last report, the
 * blank flag (bk, 1 when no network filled the banner) and the city (lc).
 */
public class AdsCount {
	private String aid;
	/**
	 * LinkedHashMap keeps insertion order, so countRIB joins the queued "nid|type" values in the
	 * order they were added.
	 */
	private LinkedHashMap nidAndType;
	private String cn;
	private String uuid;
	private int adType;
	private int bk;
	private String lc;
	private String thirdDomain;

	/**
	 * Only clone uses this, and it sets every field itself.
	 */
	private AdsCount() {
	}

	public AdsCount(Context ctx) {
		// The device id is read once here; clones carry the same value.
		this.uuid = GetUserInfo.getDeviceID(ctx);
		this.nidAndType = new LinkedHashMap();
	}

	/**
	 * The copy shares the nidAndType map; the core replaces its own count right after cloning.
	 */
	@Override
	public AdsCount clone() {
		AdsCount copy = new AdsCount();
		copy.aid = aid;
		// This is not a copy. Puts through either object show in both until one of them gets a new
		// map.
		copy.nidAndType = nidAndType;
		copy.cn = cn;
		copy.uuid = uuid;
		copy.adType = adType;
		copy.bk = bk;
		copy.lc = lc;
		copy.thirdDomain = thirdDomain;
		return copy;
	}

	public LinkedHashMap getNidAndType() {
		return nidAndType;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public int getAdtype() {
		return adType;
	}

	public void setAdtype(int adType) {
		this.adType = adType;
	}

	public int getBk() {
		return bk;
	}

	public void setBk(int bk) {
		this.bk = bk;
	}

	public void setLc(String lc) {
		this.lc = lc;
	}

	public String getThirdDomain() {
		return thirdDomain;
	}

	public void setThirdDomain(String thirdDomain) {
		this.thirdDomain = thirdDomain;
	}

	public String getUuid() {
		return uuid;
	}
}
