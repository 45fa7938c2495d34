/*
 * Relays playback events from the video dialog and StoreWebView to the controller. Play, finish
 * and failure go to the controller listener, and landing-page pause and resume act on the current
 * dialog.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.conListener.AdVideoLaunchListener;

final class VideoLaunchHandler implements AdVideoLaunchListener {
    
    private AdVideoController controller;

    VideoLaunchHandler(AdVideoController adVideoController) {
        this.controller = adVideoController;
    }

    @Override
    public final void videoFailedToPlay() {
        if (controller.mControllerListener != null)
            controller.mControllerListener.onFailedToPlayVideoAd();
    }

    @Override
    public final void videoFinish() {
        if (controller.mControllerListener != null)
            controller.mControllerListener.onFinishVideo();
    }

    @Override
    public final void videoLandingPageParse() {
        // stop() clears the dialog, so a landing-page event after stop does nothing.
        if (controller.dialog != null)
            controller.dialog.parseVideo();
    }

    @Override
    public final void videoLandingPageResume() {
        if (controller.dialog != null)
            controller.dialog.resumeVideo();
    }

    @Override
    public final void videoPlay() {
        if (controller.mControllerListener != null)
            controller.mControllerListener.onPlayVideoAd();
    }

}
