/*
 * Routes key presses to one of two dialogs, depending on which constructor was used. For an
 * InterstitialDialog it uses that dialog's keyBackCount, and for a ShowFullScreenDialog it uses
 * that dialog's backKeyCount. A back press while the count is 0 raises the count and asks the
 * adapter's close handler, whose result decides whether the key is consumed. Any other event
 * resets the count. A back press sends both a down and an up event, so the up event finds the
 * count at 1 and resets it, and the adapter is asked once per press.
 */
package org.telvolin.store.adview;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * This is the key listener of the "back" button.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
	/**
	 * Only one of owner and dialog is set, by the constructor that was used.
	 */
	private InterstitialDialog owner;
	private ShowFullScreenDialog dialog;

	BackKeyListener(InterstitialDialog interstitialDialog) {
		this.owner = interstitialDialog;
	}

	BackKeyListener(ShowFullScreenDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
		// A set full-screen dialog takes precedence, so owner is never read in that case.
		if (this.dialog != null) {
			return onFullScreenKey(keyCode);
		}
		boolean isSendClick = false;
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

	private boolean onFullScreenKey(int keyCode) {
		if(keyCode == KeyEvent.KEYCODE_BACK && this.dialog.backKeyCount == 0){
			this.dialog.backKeyCount++;
			if(this.dialog.adapter != null){
				if (this.dialog.adapter.onClickCloseButton()) {
					return true;
				}
			}
        }else{
        	this.dialog.backKeyCount = 0;
        }
		return false;
	}
}
