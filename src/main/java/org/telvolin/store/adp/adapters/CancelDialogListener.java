/*
 * Cancels the dialog it is attached to; the adapter passed in is not kept.
 */
package org.telvolin.store.adp.adapters;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	CancelDialogListener(PublicCustomAdapter adapter) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
