/*
 * Lets the banner's expanded, landing-page, video and resized states hold back refreshing. Each
 * ...Parse method sets one pause flag on the controller, and its ...Resume partner clears that
 * flag and calls resume(). BannerRefreshRunner skips its cycle while any flag is set, so each
 * Parse needs its matching Resume or refreshing stays held.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.conListener.AdBannerLaunchListener;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

final class BannerLaunchHandler implements AdBannerLaunchListener {
    
    private AdBannerController controller;

    BannerLaunchHandler(AdBannerController adBannerController) {
        this.controller = adBannerController;
    }

    @Override
    public final void bannerExpandParse() {
        LogUtil.addLog("bannerExpandParse");
        controller.isExpandParse = true;
    }

    @Override
    public final void bannerExpandResume() {
        LogUtil.addLog("bannerExpandResume");
        // Each resume clears only its own flag. With two states open, refreshing stays held until
        // both have resumed.
        controller.isExpandParse = false;
        controller.resume();
    }

    @Override
    public final void bannerLandingPageParse() {
        LogUtil.addLog("bannerLandingPageParse");
        controller.isLandingPageParse = true;
    }

    @Override
    public final void bannerLandingPageResume() {
        LogUtil.addLog("bannerLandingPageResume");
        controller.isLandingPageParse = false;
        controller.resume();
    }

    @Override
    public final void bannerPlayVideoParse() {
        LogUtil.addLog("bannerPlayVideoParse");
        controller.isPalyVideoParse = true;
    }

    @Override
    public final void bannerPlayVideoResume() {
        LogUtil.addLog("bannerPlayVideoResume");
        controller.isPalyVideoParse = false;
        controller.resume();
    }

    @Override
    public final void bannerResizeParse() {
        LogUtil.addLog("bannerResizeParse");
        controller.isResizeParse = true;
    }

    @Override
    public final void bannerResizeResume() {
        LogUtil.addLog("bannerResizeResume");
        controller.isResizeParse = false;
        controller.resume();
    }

}
