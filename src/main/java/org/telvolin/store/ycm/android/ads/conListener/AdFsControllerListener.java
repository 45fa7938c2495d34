/*
 * Callbacks that an Fs controller's owner implements for loading, display, click, finish, and
 * landing-page start and end.
 */
package org.telvolin.store.ycm.android.ads.conListener;

public interface AdFsControllerListener {

    void onFsReceived();

    void onDisplayFullScreenAd();

    void onClickFullScreenAd();

    void onFsFailedToReceiveAd();

    void onFinishFullScreenAd();

    void onStartFullScreenLandPage();

    void onEndFullScreenLandpage();

}
