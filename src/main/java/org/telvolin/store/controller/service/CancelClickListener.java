/*
 * Closes the dialog with cancel on any button press; the service passed to the constructor is not
 * kept.
 */
package org.telvolin.store.controller.service;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	CancelClickListener(UpdateService updateservice) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
