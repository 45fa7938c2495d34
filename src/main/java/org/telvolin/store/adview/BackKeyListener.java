package org.telvolin.store.adview;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	private InterstitialDialog owner;

	BackKeyListener(InterstitialDialog interstitialDialog) {
		this.owner = interstitialDialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
		boolean isSendClick = false;
		// Only the first back event in a row reaches the adapter, and any other event resets the
		// count. The adapter's result decides whether the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && owner.keyBackCount == 0) {
			owner.keyBackCount++;
			if (owner.adapter != null) {
				isSendClick = owner.adapter.onClickCloseButton();
			}
		} else {
			owner.keyBackCount = 0;
		}
		return isSendClick;
	}
}
