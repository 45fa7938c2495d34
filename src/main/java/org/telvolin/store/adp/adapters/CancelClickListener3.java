package org.telvolin.store.adp.adapters;

import android.content.DialogInterface;

/**
 * Cancels the download prompt; the client passed in is not kept.
 */
final class CancelClickListener3
  implements DialogInterface.OnClickListener
{
  CancelClickListener3(AdClickWebViewClient client)
  {
  }

  public final void onClick(DialogInterface dialog, int id)
  {
    dialog.cancel();
  }
}
