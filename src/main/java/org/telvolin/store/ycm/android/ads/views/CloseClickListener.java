/*
 * Click handler for the expanded dialog's close button: it runs the dialog's dismissRunnable and
 * does nothing when the options or the runnable are null.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.view.View;

  final class CloseClickListener implements View.OnClickListener
  {
  	private ExpandWebDialog dialog;
  	CloseClickListener(ExpandWebDialog dialog)
  	{
  		this.dialog = dialog;
  	}

		@Override
		public final void onClick(View view)
		{
      if(dialog.mOptions != null && dialog.mOptions.dismissRunnable != null)
      {
          dialog.mOptions.dismissRunnable.run();
      }
		}

  }
