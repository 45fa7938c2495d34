/*
 * Marks an interstitial as shown once its web content finishes loading. It sends the show track,
 * tells the controller listener and sets beginShowTime.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.conListener.AdWebViewLoadedListener;

final class ItstLoadedHandler implements AdWebViewLoadedListener {
    
    private AdItstController controller;

	ItstLoadedHandler(AdItstController adItstController) {
	    controller = adItstController;
	}

	@Override
	public final void onWebViewLoadFinished() {
	    if (controller.mAdItstTrackListener != null) {
            controller.mAdItstTrackListener.onItstShow();
        }
	    
	    if (controller.mControllerListener != null)
            controller.mControllerListener.onDisplayItst();
        
        // The clock starts at load finish, not at dialog show, so times measured from
        // beginShowTime leave out the load.
        controller.beginShowTime = System.currentTimeMillis();
	}

}
