/*
 * Serializable callbacks for an Fs ad's landing-page Parse and Resume states and for its finish.
 */
package org.telvolin.store.ycm.android.ads.conListener;

import java.io.Serializable;

public interface AdFsLaunchListener extends Serializable {

    void fsLandingPageParse();

    void fsFinish();

    void fsLandingPageResume();

}
