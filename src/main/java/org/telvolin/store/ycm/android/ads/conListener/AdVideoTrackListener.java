/*
 * Tracking callbacks for a video ad as it starts, ends, closes or opens a landing page.
 */
package org.telvolin.store.ycm.android.ads.conListener;

public interface AdVideoTrackListener {

    void onVideoOpenLandingPage();

    void onVideoStart();

    void onVideoEnd();

    void onVideoCustomClose();

}
