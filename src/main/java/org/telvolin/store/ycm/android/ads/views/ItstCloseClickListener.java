/*
 * Close-button handler for the interstitial dialog: runs the dismissRunnable of the dialog's
 * current options and does nothing until ItstWebLoadedListener has set those options.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.view.View;

final class ItstCloseClickListener implements View.OnClickListener {
	private ItstDialog itstDialog;
	
	ItstCloseClickListener(ItstDialog itstDialog) {
		this.itstDialog = itstDialog;
	}

	@Override
	public final void onClick(View v) {
		if (itstDialog.mOptions != null) {
			if (itstDialog.mOptions.dismissRunnable != null) {
				itstDialog.mOptions.dismissRunnable.run();
			}
		}
	}

}
