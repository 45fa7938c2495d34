/*
 * Tracking callbacks for a banner ad as it shows, is clicked, opens a landing page, starts call,
 * mail, SMS or calendar actions, saves a picture, resizes, expands or opens video.
 */
package org.telvolin.store.ycm.android.ads.conListener;

public interface AdBannerTrackListener {

    void onBannerShow();

    void onBannerAreaClickConfirm();

    void onBannerAreaClickCancle();

    void onBannerInAreaClick();

    void onBannerOutAreaClick();

    void onBannerOpenLandingPage();

    void onBannerCall();

    void onBanneMail();

    void onBanneSms();

    void onBannerCreateCalendar();

    void onBannerStorePicture();

    void onBannerResize();

    void onBannerExpand();
    
    void onBannerOpenVideo();

}
