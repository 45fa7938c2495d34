/*
 * Data holder for one ad response. It carries the show URL, refresh time, click type and target,
 * ids, location, a click-confirmation rectangle, tracking lists by key and a list of AdMaterial
 * items. It has no logic; every field is written and read through plain accessors. Every field
 * type (String, boolean, HashMap, ArrayList and the Serializable AdMaterial) can be serialized, so
 * an entity can be serialized together with its materials.
 */
package org.telvolin.store.ycm.android.ads.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 广告内容对象，用于对接返回参数以及业务处理
 */
public class AdEntity implements Serializable {
    private String mpp;//show点url
    /**
     * Numeric values such as rt are kept as strings, so callers must parse them and handle null or
     * malformed text.
     */
    private String rt;//刷新时间
    private String dst;//点击跳转类型
    private String aid;
    private String guid;
    private String clickUrl;//点击跳转地址
    private String lat;
    private String lng;
    private String adMid;//媒体id
    private String adCid;//广告id
    /**
     * isOpenSys stays false until setOpenSys is called.
     */
    private boolean isOpenSys = false;

	/*************************** trigger rule *****************************/
    private String confirmX;//点击事件位置确认，X坐标
    /**
     * The confirmation rectangle is kept as four strings (x, y, width and height). needReset is
     * also a string rather than a boolean.
     */
    private String confirmY;//点击事件位置确认，Y坐标；
    private String confirmWidth;//点击事件位置确认，宽度；
    private String confirmHeight;//点击事件位置确认，长度；
    private String needReset;//点击后是否需要重置触发参数

	/******************* material&track list *****************************/
    private HashMap<String, ArrayList<String>> trackList;//统计参数对象
    private ArrayList<AdMaterial> materialList;//素材参数对象
    /**
     * ispad starts as an empty string, unlike the other string fields, which stay null until set.
     */
    private String ispad = "";

    private String type;//广告类型

    public String getAdCid() {
        return adCid;
    }

    public String getAdMid() {
        return adMid;
    }

    public String getAid() {
        return aid;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getConfirmHeight() {
        return confirmHeight;
    }

    public String getConfirmWidth() {
        return confirmWidth;
    }

    public String getConfirmX() {
        return confirmX;
    }

    public String getConfirmY() {
        return confirmY;
    }

    public String getDst() {
        return dst;
    }

    public String getGuid() {
        return guid;
    }

    public String getIspad() {
        return ispad;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it affect this entity.
     */
    public ArrayList<AdMaterial> getMaterialList() {
        return materialList;
    }

    public String getMpp() {
        return mpp;
    }

    public String getNeedReset() {
        return needReset;
    }

    public String getRt() {
        return rt;
    }

    /**
     * Returns the stored map itself, so the caller shares its lists with this entity.
     */
    public HashMap<String, ArrayList<String>> getTrackList() {
        return trackList;
    }

    public String getType() {
        return type;
    }

    public boolean isOpenSys() {
        return isOpenSys;
    }

    public void setAdCid(String adCid) {
        this.adCid = adCid;
    }

    public void setAdMid(String adMid) {
        this.adMid = adMid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setConfirmHeight(String confirmHeight) {
        this.confirmHeight = confirmHeight;
    }

    public void setConfirmWidth(String confirmWidth) {
        this.confirmWidth = confirmWidth;
    }

    public void setConfirmX(String confirmX) {
        this.confirmX = confirmX;
    }

    public void setConfirmY(String confirmY) {
        this.confirmY = confirmY;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIspad(String ispad) {
        this.ispad = ispad;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMaterialList(ArrayList<AdMaterial> materialList) {
        this.materialList = materialList;
    }

    public void setMpp(String mpp) {
        this.mpp = mpp;
    }

    public void setNeedReset(String needReset) {
        this.needReset = needReset;
    }

    public void setOpenSys(boolean isOpenSys) {
        this.isOpenSys = isOpenSys;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setTrackList(HashMap<String, ArrayList<String>> trackList) {
        this.trackList = trackList;
    }

    public void setType(String type) {
        this.type = type;
    }
}
