/*
 * Cancel button of AppWebViewClient's download dialog: it only cancels the dialog, so nothing is
 * downloaded or recorded.
 */
package org.telvolin.store.adp.adapters;

import android.content.DialogInterface;

final class AppDownloadCancelListener implements DialogInterface.OnClickListener {
    AppDownloadCancelListener(AppWebViewClient client) {
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
