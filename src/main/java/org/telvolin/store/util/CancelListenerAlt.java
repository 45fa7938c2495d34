package org.telvolin.store.util;

import android.content.DialogInterface;

/**
 * Dialog click listener that cancels the dialog.
 */
final class CancelListenerAlt implements DialogInterface.OnClickListener {
	
	/* 
	 * On click Cancel
	 */
	public final void onClick(DialogInterface dialog, int which) {
		// Cancelling rather than dismissing lets an OnCancelListener on the dialog run.
		dialog.cancel();
	}
}
