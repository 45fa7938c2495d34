/*
 * Image-load callback that sets the loaded drawable on the ImageView with the stored id inside the
 * ShowInfoDialog, so one class can serve several image slots.
 */
package org.telvolin.store.adview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.telvolin.store.util.ImageCallback;

final class DrawableCallback implements ImageCallback {
	private ShowInfoDialog dialog;
	private int viewId;
	DrawableCallback(ShowInfoDialog dialog, int viewId){
		this.dialog = dialog;
		this.viewId = viewId;
	}
	
	@Override
	public final void onImageLoaded(Drawable drawable) {
		((ImageView) this.dialog.findViewById(this.viewId)).setImageDrawable(drawable);
	}
}
