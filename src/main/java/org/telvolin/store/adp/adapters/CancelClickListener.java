/*
 * Dialog button handler that only cancels the dialog whose button was pressed, whatever the button
 * index.
 */
package org.telvolin.store.adp.adapters;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	CancelClickListener(PublicCustomInterstitialAdapter adapter) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
