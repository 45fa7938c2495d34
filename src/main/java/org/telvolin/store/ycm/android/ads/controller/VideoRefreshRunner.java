/*
 * Requests a video ad each time it runs while the controller is running. Unlike the banner runner
 * it never reposts itself, so each run makes at most one request.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.base.RunContent;

final class VideoRefreshRunner implements RunContent {

    private AdVideoController controller;

    VideoRefreshRunner(AdVideoController adVideoController) {
        controller = adVideoController;
    }

    @Override
    public final void run() {
        if (controller.isRun) {
            controller.request();
        }
    }

}
