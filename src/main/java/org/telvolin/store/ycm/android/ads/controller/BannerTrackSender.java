/*
 * Turns each banner tracking callback into a fixed numeric code sent through the controller's
 * SendTrack; the class holds nothing but the controller. Show, landing page, call, mail, sms,
 * video, calendar, resize, expand and picture use 33 to 42. In-area, out-area, confirm and cancel
 * clicks use 97 to 100.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.conListener.AdBannerTrackListener;

final class BannerTrackSender implements AdBannerTrackListener {

    private AdBannerController controller;

    BannerTrackSender(AdBannerController adBannerController) {
        this.controller = adBannerController;
    }

    @Override
    public final void onBanneMail() {
        // SendTrack receives only the code, so the number alone tells these events apart in the
        // call.
        controller.SendTrack(36);
    }

    @Override
    public final void onBanneSms() {
        controller.SendTrack(37);
    }

    @Override
    public final void onBannerAreaClickCancle() {
        controller.SendTrack(100);
    }

    @Override
    public final void onBannerAreaClickConfirm() {
        controller.SendTrack(99);
    }

    @Override
    public final void onBannerCall() {
        controller.SendTrack(35);
    }

    @Override
    public final void onBannerCreateCalendar() {
        controller.SendTrack(39);
    }

    @Override
    public final void onBannerExpand() {
        controller.SendTrack(41);
    }

    @Override
    public final void onBannerInAreaClick() {
        controller.SendTrack(97);
    }

    @Override
    public final void onBannerOpenLandingPage() {
        controller.SendTrack(34);
    }

    @Override
    public final void onBannerOpenVideo() {
        controller.SendTrack(38);
    }

    @Override
    public final void onBannerOutAreaClick() {
        controller.SendTrack(98);
    }

    @Override
    public final void onBannerResize() {
        controller.SendTrack(40);
    }

    @Override
    public final void onBannerShow() {
        controller.SendTrack(33);
    }

    @Override
    public final void onBannerStorePicture() {
        controller.SendTrack(42);
    }

}
