/*
 * Serializable callbacks for a video ad's play, play failure, finish, and landing-page Parse and
 * Resume states.
 */
package org.telvolin.store.ycm.android.ads.conListener;

import java.io.Serializable;

public interface AdVideoLaunchListener extends Serializable {

    void videoLandingPageParse();

    void videoFinish();

    void videoPlay();

    void videoFailedToPlay();

    void videoLandingPageResume();

}
