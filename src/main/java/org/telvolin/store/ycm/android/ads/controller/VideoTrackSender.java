/*
 * Turns video tracking callbacks into SendTrack codes and holds only the controller reference.
 * Start sends 217, landing page 206, end 208 and custom close 209.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.conListener.AdVideoTrackListener;

final class VideoTrackSender implements AdVideoTrackListener {
    
    private AdVideoController controller;

    VideoTrackSender(AdVideoController adVideoController) {
        this.controller = adVideoController;
    }

    @Override
    public final void onVideoCustomClose() {
        controller.SendTrack(209);
    }

    @Override
    public final void onVideoEnd() {
        controller.SendTrack(208);
    }

    @Override
    public final void onVideoOpenLandingPage() {
        controller.SendTrack(206);
    }

    @Override
    public final void onVideoStart() {
        controller.SendTrack(217);
    }

}
