/*
 * Runs one banner refresh cycle. When the controller is running and no pause flag is set, it
 * clears mData, requests a new ad and reposts itself on mRunThread.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.base.RunContent;

final class BannerRefreshRunner implements RunContent {
    
    private AdBannerController controller;

    BannerRefreshRunner(AdBannerController adBannerController) {
        this.controller = adBannerController;
    }

    @Override
    public final void run() {
        // isHiddenParse is checked as well. Any set flag skips both the request and the repost, so
        // the cycle ends until something posts it again.
        if (controller.isRun && !controller.isLandingPageParse && !controller.isExpandParse
                && !controller.isResizeParse && !controller.isPalyVideoParse && !controller.isHiddenParse) {
            controller.resetData();
            controller.request();
            // A userRefreshTime of -1 stops rescheduling, and 0 keeps the current refreshTime. A
            // positive value overrides it; for example, 30 sets refreshTime to 30 before posting.
            if (controller.userRefreshTime != -1) {
                if (controller.userRefreshTime > 0) {
                    controller.refreshTime = controller.userRefreshTime;
                }
                if (controller.mRunThread != null) {
                    controller.mRunThread.postRunable(controller.refreshTime);
                }
            }
        }
    }

}
