package org.telvolin.store.util;

import android.content.DialogInterface;

/**
 * Dialog click listener that cancels the dialog.
 */
final class CancelListener implements DialogInterface.OnClickListener {
	
	/* 
	 * Listener cancel
	 */
	public final void onClick(DialogInterface dialog, int which) {
		// cancel() also fires the dialog's OnCancelListener, unlike dismiss().
		dialog.cancel();
	}
}
