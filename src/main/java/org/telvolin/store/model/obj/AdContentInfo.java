/*
 * Serializable holder for one ad's content, kept as plain fields with matching getters and
 * setters. It covers markup (ad_html, rmHtml), URLs (ad_url, durl, iurl, rurl, videoUrl,
 * videoClkUrl), untyped impression and click URL lists, and numeric flags. No method reads another
 * field or checks its input, so each value stays exactly as the caller set it. Fields that are
 * never set keep their Java defaults or the initial values given in their declarations.
 */
package org.telvolin.store.model.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class AdContentInfo implements Serializable{

	private String ad_url;
	/**
	 * Kept apart from la_type; the two are set and read independently.
	 */
	private int type;
	/**
	 * 0-no material 1-image 2-html 4-text
	 */
	private int la_type = 0;
	private String ad_html;
	/**
	 * Both tracking lists start as null, not empty, so callers must null-check before iterating.
	 * The setters store the caller's own list reference, so later changes to that list show here.
	 */
	private ArrayList imp_url = null;
	private ArrayList clk_url = null;
	private String ssid;
	private String pkg;
	/**
	 * This boolean flag is separate from the String cc field. Because setCc is overloaded,
	 * setCc(true) writes this field, while setCc("x") writes cc.
	 */
	private boolean isCc = false;
	private String title;
	private int adSize;
	private int status; 
	private int rm;
	private String rmHtml;
	private String wh;
	private String sid;
	private String durl;
	private String iurl;
	private String rurl;
	
	private String adid;
	private String cc;
	
	/**
	 * Starts as null like the tracking lists. The list is untyped, so the element type is up to
	 * the caller.
	 */
	private ArrayList networks = null;
	
	private int ach;
	
	/**
	 * Public as well as exposed through its accessors, so it can be written directly without
	 * calling setPromptInstall.
	 */
	public int promptInstall = 0;
	
	public int getPromptInstall() {
		return promptInstall;
	}

	public void setPromptInstall(int promptInstall) {
		this.promptInstall = promptInstall;
	}

	public int getLa_type() {
		return la_type;
	}

	public void setLa_type(int la_type) {
		this.la_type = la_type;
	}

	public String getDurl() {
		return durl;
	}

	public void setDurl(String durl) {
		this.durl = durl;
	}

	public String getIurl() {
		return iurl;
	}

	public void setIurl(String iurl) {
		this.iurl = iurl;
	}

	public String getRurl() {
		return rurl;
	}

	public void setRurl(String rurl) {
		this.rurl = rurl;
	}

	public void setWh(String wh){
		this.wh = wh;
	}
	
	public String getWh(){
		return wh;
	}
	
	public void setSid(String sid){
		this.sid = sid;
	}
	
	public String getSid(){
		return sid;
	}
	
	public void setRmHtml(String rm_html){
		this.rmHtml = rm_html;
	}
	
	
	public String getRmHtml(){
		return rmHtml;
	}
	
	/**
	 * rm and rmHtml are set independently; nothing here ties a non-zero rm to a non-null rmHtml.
	 */
	public void setRm(int value){
		this.rm = value;
	}
	
	public int getRm(){
		return rm;
	}
	
	public void setAdSize(int value){
		this.adSize = value;
	}
	
	public int getAdSize() {
		return adSize;
	}

	/**
	 * The video fields default to 0 and null until set, and nothing here links videoType to the
	 * presence of videoUrl.
	 */
	private int videoType;
	
	private String videoUrl;
	
	private int videoClosable;
	
	private String videoExt;
	
	private String videoClkUrl;
	

	/**
	 * @param value the title to set
	 */
	public void setTitle(String value) {
		this.title = value;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
	public void setStatus(int status){
		this.status = status;
	}
	
	public int getStatus(){
		return status;
	}
	
	public void setSsid(String ssid){
		this.ssid = ssid;
	}
	
	public String getSsid(){
		return ssid;
	}
	
	public void setCc(String cc){
		this.cc = cc;
	}
	
	public String getCc(){
		return cc;
	}

	public void setAd_html(String ad_html){
		this.ad_html = ad_html;
	}
	
	public String getAd_html(){
		return ad_html;
	}
	
	public void setCc(boolean cc) {
		this.isCc = cc;
	}

	public boolean isCc() {
		return isCc;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public String getPkg() {
		return pkg;
	}
	
	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getAdid() {
		return adid;
	}
	
	public void setNetworks(ArrayList networks) {
		this.networks = networks;
	}

	public ArrayList getNetworks() {
		return networks;
	}
	
	public void setAch(int act) {
		this.ach = act;
	}

	public int getAch() {
		return ach;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getVideoClosable() {
		return videoClosable;
	}

	public void setVideoClosable(int videoClosable) {
		this.videoClosable = videoClosable;
	}

	public String getVideoExt() {
		return videoExt;
	}

	public void setVideoExt(String videoExt) {
		this.videoExt = videoExt;
	}

	public String getVideoClkUrl() {
		return videoClkUrl;
	}

	public void setVideoClkUrl(String videoClkUrl) {
		this.videoClkUrl = videoClkUrl;
	}

	public ArrayList getImp_url() {
		return imp_url;
	}

	public void setImp_url(ArrayList imp_url) {
		this.imp_url = imp_url;
	}

	public ArrayList getClk_url() {
		return clk_url;
	}

	public void setClk_url(ArrayList clk_url) {
		this.clk_url = clk_url;
	}

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}
	
	
}
