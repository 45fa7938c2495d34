/*
 * Hides the given view and then removes it from the layout; a null view makes the run a no-op.
 * Both removal timer tasks post it through the layout's handler.
 */
package org.telvolin.store.adview;

import android.view.View;

final class RemoveViewRunnable implements Runnable {
	private StoreLayout layout;
	private View view;

	public RemoveViewRunnable(StoreLayout layoutRemoveView, View viewRemoveView) {
		this.layout = layoutRemoveView;
		this.view = viewRemoveView;
	}

	@Override
	public final void run() {
		if (this.view != null) {
			this.view.setVisibility(View.GONE);
			this.layout.removeView(this.view);
		}
	}
}
