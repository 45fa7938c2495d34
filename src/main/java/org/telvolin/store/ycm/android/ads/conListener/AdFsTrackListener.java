/*
 * Tracking callbacks for an Fs ad as it shows, closes, ends and opens a landing page.
 */
package org.telvolin.store.ycm.android.ads.conListener;

public interface AdFsTrackListener {

    void onFsShow();

    void onFsCustomClose();

    void onFsEnd();

    void onFsOpenLadingPage();

}
