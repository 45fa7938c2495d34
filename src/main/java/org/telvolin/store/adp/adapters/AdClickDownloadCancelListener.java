package org.telvolin.store.adp.adapters;

import android.content.DialogInterface;

final class AdClickDownloadCancelListener
  implements DialogInterface.OnClickListener
{
  /**
   * The client is accepted but not kept; the button only cancels the dialog.
   */
  AdClickDownloadCancelListener(AdClickWebViewClient client)
  {
  }

  public final void onClick(DialogInterface dialog, int id)
  {
    dialog.cancel();
  }
}
