package org.telvolin.store.adview;

import android.view.View;

/**
 * This class is set as the click listener for the close button in the interstitial ad dialog.
 */
final class CloseButtonListener implements View.OnClickListener {

	private ShowFullScreenDialog dialog;
	CloseButtonListener(ShowFullScreenDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) {
		 // The dialog closes only when an adapter exists and its onClickCloseButton returns false;
		 // a true return leaves the dialog open.
		 if (this.dialog.adapter != null && !this.dialog.adapter.onClickCloseButton()) {
             this.dialog.closeDialog();
		 }
	}
}
