/*
 * Tracks device rotation while the interstitial shows. When the activity's configuration
 * orientation differs from the one recorded in the shared dialog state, it updates the horizontal
 * flag and, if rotation layout is enabled and an adapter exists, lays the ad out again.
 * FullScreenDialogWindow sets the first baseline, and DialogCancelListener disables the listener.
 */
package org.telvolin.store.adview;

import android.content.Context;
import android.view.OrientationEventListener;

import org.telvolin.store.util.L;

final class OrientationListener extends OrientationEventListener {

	private ShowFullScreenDialog dialog;
	OrientationListener(ShowFullScreenDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}
	
	@Override
	public final void onOrientationChanged(int orientation) {
		// The sensor angle is ignored; a change counts only once the activity's own configuration
		// has rotated.
		int mrntation = this.dialog.activity.getResources().getConfiguration().orientation;
		if(mrntation != this.dialog.lastOrientation){
			synchronized (this) {
				this.dialog.lastOrientation = mrntation;
				L.d("AdsMOGO SDK", "Dialog Orientation Changed");
				// 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT, so
				// other values leave the horizontal flag unchanged.
				if(mrntation == 2){
					this.dialog.horizontal = true;
				}
				if(mrntation == 1){
					this.dialog.horizontal = false;
				}
				if(this.dialog.adapter != null && this.dialog.rotateDefinedAd){
					this.dialog.layoutAd(this.dialog.adView, this.dialog.showCloseButton, this.dialog.adWidth, this.dialog.adHeight);
				}
			}
		}

	}

}
