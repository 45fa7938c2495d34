package org.telvolin.store.adp.adapters;

import android.content.DialogInterface;

/**
 * Only cancels the dialog. The client argument is not kept.
 */
final class CancelClickListener2 implements DialogInterface.OnClickListener {
    CancelClickListener2(AppWebViewClient client) {
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
