/*
 * Dialog button listener that confirms the JavaScript result it was built with, so the page's
 * blocked alert call can return; the chrome client argument is not stored.
 */
package org.telvolin.store.adview;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	private JsResult result;

	ConfirmClickListener(StoreChromeClient client, JsResult result) {
		this.result = result;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Confirming releases the page script that is waiting on the alert.
		this.result.confirm();
	}
}
