/*
 * Paired Parse and Resume callbacks for a banner's video, expand, resize and landing-page states;
 * the interface is Serializable.
 */
package org.telvolin.store.ycm.android.ads.conListener;

import java.io.Serializable;

public interface AdBannerLaunchListener extends Serializable {

    void bannerPlayVideoParse();

    void bannerPlayVideoResume();

    void bannerExpandParse();

    void bannerExpandResume();

    void bannerResizeParse();

    void bannerResizeResume();

    void bannerLandingPageParse();

    void bannerLandingPageResume();

}
