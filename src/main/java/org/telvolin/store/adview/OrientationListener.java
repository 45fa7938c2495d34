package org.telvolin.store.adview;

import android.content.Context;
import android.view.OrientationEventListener;

import org.telvolin.store.util.L;

final class OrientationListener extends OrientationEventListener {

	private ShowFullScreenDialog dialog;
	OrientationListener(ShowFullScreenDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}
	
	@Override
	public final void onOrientationChanged(int orientation) {
		int mrntation = this.dialog.context.getResources().getConfiguration().orientation;
		if(mrntation != this.dialog.orientation){
			synchronized (this) {
				this.dialog.orientation = mrntation;
				L.d("AdsMOGO SDK", "Dialog Orientation Changed");
				if(mrntation == 2){
					this.dialog.landscape = true;
				}
				if(mrntation == 1){
					this.dialog.landscape = false;
				}
				if(this.dialog.listener != null && this.dialog.layoutEnabled){
					ShowFullScreenDialog.updateLayout(this.dialog, this.dialog.layoutWidth, this.dialog.layoutEnabled, this.dialog.layoutHeight, this.dialog.layoutX, this.dialog.layoutY);
				}
			}
		}

	}

}
