/*
 * Dialog button listener that asks the UpdateService to install the APK file captured at
 * construction, whichever button is pressed.
 */
package org.telvolin.store.controller.service;

import android.content.DialogInterface;

import java.io.File;

final class InstallClickListener implements DialogInterface.OnClickListener {
	private UpdateService service;
	private File file;

	InstallClickListener(UpdateService service, File file) {
		this.service = service;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		service.installApk(this.file);
	}

}
