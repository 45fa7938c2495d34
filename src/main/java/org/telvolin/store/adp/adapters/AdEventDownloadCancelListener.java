/*
 * Negative-button handler for the download confirmation dialog: it only cancels the dialog, so
 * nothing is downloaded or reported.
 */
package org.telvolin.store.adp.adapters;

import android.content.DialogInterface;

/**
 * 文件下载提示框--->取消功能
 */

final class AdEventDownloadCancelListener implements DialogInterface.OnClickListener {

	AdEventDownloadCancelListener(AdEventListener adEventListener) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
