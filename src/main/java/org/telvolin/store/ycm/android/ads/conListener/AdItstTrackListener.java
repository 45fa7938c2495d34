/*
 * Tracking callbacks for an Itst ad as it shows, closes, opens a landing page or video, or starts
 * mail, SMS, call, calendar or picture actions.
 */
package org.telvolin.store.ycm.android.ads.conListener;

public interface AdItstTrackListener {

    void onItstShow();

    void onItstCustomClose();

    void onItstOpenLandingPage();

    void onItstMail();

    void onItstSms();

    void onItstCall();

    void onItstCreateCalendar();

    void onItstStorePicture();

    void onItstOpenVideo();
}
