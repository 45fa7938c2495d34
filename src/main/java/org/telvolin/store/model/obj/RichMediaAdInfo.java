/*
 * Mutable holder for one rich-media ad, with getters and setters that only assign and never
 * validate. Every field except the two count lists stays null or 0 until it is set. The count
 * lists exist from construction and are changed only through the references their getters return.
 */
package org.telvolin.store.model.obj;

import java.util.ArrayList;

public class RichMediaAdInfo {
	private int aid;
	private String sessionid;
	private ArrayList click_count;
	private ArrayList display_count;
	private int ad_type;
	private String img;
	private String adtext;
	private String backgroundcolor;
	private String iconurl;
	private int click_type;
	private String appname;
	private String sms_tel;
	private String sms_text;
	private String body;
	private String url;
	
	
	
	
	public RichMediaAdInfo() {
		// These two lists have no setter. Callers get the same live list from the getter and add
		// to it, so each instance keeps its lists for its whole lifetime and the getters never
		// return null.
		click_count = new ArrayList();
		display_count = new ArrayList();
	}


	public int getAd_type() {
		return ad_type;
	}


	public String getAdtext() {
		return adtext;
	}


	public int getAid() {
		return aid;
	}


	public String getAppname() {
		return appname;
	}


	public String getBackgroundcolor() {
		return backgroundcolor;
	}


	public String getBody() {
		return body;
	}


	public ArrayList getClick_count() {
		return click_count;
	}


	public int getClick_type() {
		return click_type;
	}


	public ArrayList getDisplay_count() {
		return display_count;
	}


	public String getIconurl() {
		return iconurl;
	}


	public String getImg() {
		return img;
	}


	public String getSessionid() {
		return sessionid;
	}


	public String getSms_tel() {
		return sms_tel;
	}


	public String getSms_text() {
		return sms_text;
	}


	/**
	 * Works the same as getAd_type: both return ad_type.
	 */
	public int getType() {
		return ad_type;
	}


	public String getUrl() {
		return url;
	}


	public void setAd_type(int ad_type) {
		this.ad_type = ad_type;
	}


	public void setAdtext(String adtext) {
		this.adtext = adtext;
	}


	public void setAid(int aid) {
		this.aid = aid;
	}


	public void setAppname(String appname) {
		this.appname = appname;
	}


	public void setBackgroundcolor(String backgroundcolor) {
		this.backgroundcolor = backgroundcolor;
	}


	public void setBody(String body) {
		this.body = body;
	}


	public void setClick_type(int click_type) {
		this.click_type = click_type;
	}


	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}


	public void setImg(String img) {
		this.img = img;
	}


	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}


	public void setSms_tel(String sms_tel) {
		this.sms_tel = sms_tel;
	}


	public void setSms_text(String sms_text) {
		this.sms_text = sms_text;
	}


	/**
	 * Writes ad_type, just as setAd_type does, so a value set through either name is seen by both
	 * getters.
	 */
	public void setType(int ad_type) {
		this.ad_type = ad_type;
	}


	public void setUrl(String url) {
		this.url = url;
	}

}
