/*
 * Serializable description of one ad creative. It holds size, HTML content, layout, path, target
 * URL, type and URL as strings, plus MRAID and trans flags. It is the element type of AdEntity's
 * material list, and being Serializable lets it be serialized along with that entity.
 */
package org.telvolin.store.ycm.android.ads.base;

import java.io.Serializable;

/**
 * 广告素材对象
 */
public class AdMaterial implements Serializable {
    /**
     * Width and height are strings, so callers must parse them and handle null.
     */
    private String cHeight;
    private String cHtmlData;
    private boolean isMraid = false;
    private String cLayout;
    private String cPath;
    private String cTargetUrl;//跳转地址
    private String cType;
    private String cUrl;
    private String cWidth;
    /**
     * isTrans defaults to true and isMraid to false, so a material whose flags are never set
     * reports trans and non-MRAID.
     */
    private boolean isTrans = true;

    public String getcHeight() {
        return cHeight;
    }

    public String getcHtmlData() {
        return cHtmlData;
    }

    public String getcLayout() {
        return cLayout;
    }

    public String getcPath() {
        return cPath;
    }

    public String getcTargetUrl() {
        return cTargetUrl;
    }

    public String getcType() {
        return cType;
    }

    public String getcUrl() {
        return cUrl;
    }

    public String getcWidth() {
        return cWidth;
    }

    public boolean isMraid() {
        return isMraid;
    }

    public boolean isTrans() {
        return isTrans;
    }

    /**
     * The MRAID flag's setter is named setIsMraid, while the trans flag's setter is setTrans.
     */
    public void setIsMraid(boolean isMraid) {
        this.isMraid = isMraid;
    }

    public void setTrans(boolean isTrans) {
        this.isTrans = isTrans;
    }

    public void setcHeight(String cHeight) {
        this.cHeight = cHeight;
    }

    public void setcHtmlData(String cHtmlData) {
        this.cHtmlData = cHtmlData;
    }

    public void setcLayout(String cLayout) {
        this.cLayout = cLayout;
    }

    public void setcPath(String cPath) {
        this.cPath = cPath;
    }

    public void setcTargetUrl(String cTargetUrl) {
        this.cTargetUrl = cTargetUrl;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public void setcUrl(String cUrl) {
        this.cUrl = cUrl;
    }

    public void setcWidth(String cWidth) {
        this.cWidth = cWidth;
    }
}
