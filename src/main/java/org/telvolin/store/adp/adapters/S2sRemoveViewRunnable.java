/*
 * Run on the layout's handler, it removes the given view group from the core's layout. It does
 * nothing if the layout or the view is null.
 */
package org.telvolin.store.adp.adapters;

import android.view.ViewGroup;

import org.telvolin.store.util.L;

final class S2sRemoveViewRunnable implements Runnable {
	private S2sAdapterCore core;
	private ViewGroup view;

	public S2sRemoveViewRunnable(S2sAdapterCore core,
			ViewGroup vg) {
		this.core = core;
		this.view = vg;
	}

	public final void run() {
		if ((this.core.layout != null) && (this.core.layout != null)
				&& (this.view != null)) {
			L.i("AdsMOGO SDK", "RemoveAdView>" + this.view);
			this.core.layout.removeView(this.view);
		}
	}
}
