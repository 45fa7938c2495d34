/*
 * Holds one ad: its id plus the display, click and tracking data that the parser fills in through
 * the protected setters. An entry from a list fetched without detail carries only adid and
 * adCount, with isGetAd false. AdInfoFetchTask later puts a fully parsed copy in its place. Which
 * display fields are set depends on adType, so the unused fields stay null.
 */
package org.telvolin.store.informationflow;

import android.app.Activity;

import java.util.ArrayList;

public class InformationFlow {

    private String adid ;
    private String clickUrl ;
    private String content ;
    private String hdsrc ;
    private String icon ;
    private String snippet ;
    private String src ;
    private String text ;
    /**
     * Raw lists of click tracking strings; null when the JSON array was missing or could not be
     * read.
     */
    private ArrayList clkTrack ;
    /**
     * Impression tracking strings, following the same null rule as clkTrack.
     */
    private ArrayList impTrack ;
    /**
     * Set from the list reply's ad_count, then overwritten with the list size once detail is
     * fetched.
     */
    private int adCount ;
    /**
     * 1 and 7 fill src and hdsrc, 2 fills text and icon, 6 fills snippet, and 9 fills content.
     */
    private int adType ;
    private int height ;
    private int width ;
    /**
     * True once the detail fields have been parsed; getAd uses it to decide whether to fetch
     * detail before delivering the ad.
     */
    private boolean isGetAd ;

    /**
     * Both arguments are ignored, so every field starts as null, 0 or false until the parser sets
     * it.
     */
    protected InformationFlow(Activity paramActivity, String paramString) {
  
    }

    public int getAd_count() {
        return this.adCount;
    }

    public int getAd_type() {
        return this.adType;
    }

    public String getAdid() {
        return this.adid;
    }

    public String getClickurl() {
        return this.clickUrl;
    }

    public ArrayList getClk_track() {
        return this.clkTrack;
    }

    public String getContent() {
        return this.content;
    }

    public String getHdsrc() {
        return this.hdsrc;
    }

    public int getHeight() {
        return this.height;
    }

    public String getIcon() {
        return this.icon;
    }

    public ArrayList getImp_track() {
        return this.impTrack;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public String getSrc() {
        return this.src;
    }

    public String getText() {
        return this.text;
    }

    public int getWidth() {
        return this.width;
    }

    protected boolean isIsgetAd() {
        return this.isGetAd;
    }

    protected void setAd_count(int paramInt) {
        this.adCount = paramInt;
    }

    protected void setAd_type(int paramInt) {
        this.adType = paramInt;
    }

    protected void setAdid(String paramString) {
        this.adid = paramString;
    }

    protected void setClickurl(String paramString) {
        this.clickUrl = paramString;
    }

    protected void setClk_track(ArrayList paramArrayList) {
        this.clkTrack = paramArrayList;
    }

    protected void setContent(String paramString) {
        this.content = paramString;
    }

    protected void setHdsrc(String paramString) {
        this.hdsrc = paramString;
    }

    protected void setHeight(int paramInt) {
        this.height = paramInt;
    }

    protected void setIcon(String paramString) {
        this.icon = paramString;
    }

    protected void setImp_track(ArrayList paramArrayList) {
        this.impTrack = paramArrayList;
    }

    protected void setIsgetAd(boolean paramBoolean) {
        this.isGetAd = paramBoolean;
    }

    protected void setSnippet(String paramString) {
        this.snippet = paramString;
    }

    protected void setSrc(String paramString) {
        this.src = paramString;
    }

    protected void setText(String paramString) {
        this.text = paramString;
    }

    protected void setWidth(int paramInt) {
        this.width = paramInt;
    }
}
