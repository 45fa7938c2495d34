/*
 * Handles cancellation of an InterstitialDialog by clearing its notifyOnClose flag, reporting the
 * close to the adapter (if any) with false, and resetting the dialog's cancelCount to 0.
 */
package org.telvolin.store.adview;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	private InterstitialDialog owner;

	CancelListener(InterstitialDialog interstitialDialog) {
		this.owner = interstitialDialog;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface) {
		if (this.owner.notifyOnClose) {
			this.owner.notifyOnClose = false;
		}
		if (this.owner.adapter != null) {
			this.owner.adapter.sendInterstitialCloseed(false);
		}
		this.owner.cancelCount = 0;
	}
}
