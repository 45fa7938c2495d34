/*
 * Full-screen translucent dialog that hosts the interstitial; when it is created, it records the
 * activity's current orientation in the shared ShowFullScreenDialog and starts orientation
 * listening.
 */
package org.telvolin.store.adview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * The {@link Dialog} that shows the interstitial ad.
 */
final class FullScreenDialogWindow extends Dialog {
	private ShowFullScreenDialog dialog;
	FullScreenDialogWindow(ShowFullScreenDialog dialog, Context context, int gravity) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.dialog = dialog;
	}
	
	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The baseline is stored before the listener is enabled, so the listener reacts only to
		// later changes from it.
		this.dialog.lastOrientation = this.dialog.activity.getResources().getConfiguration().orientation;
		this.dialog.enableOrientationListener();
	}
}
