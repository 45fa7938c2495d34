package org.telvolin.store.adview;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * This is the key listener of the "back" button.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {

	private ShowFullScreenDialog dialog;
	BackKeyListener(ShowFullScreenDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK && this.dialog.backPressCount == 0){
			this.dialog.backPressCount++;
			if(this.dialog.listener != null){
				if (this.dialog.listener.onClickCloseButton()) {
					return true;
				}
			}
        }else{
        	ShowFullScreenDialog.setBackPressCount(this.dialog, 0);
        }
		return false;
	}

}
