/*
 * When run, applies the stored layout params to the layout's close container inside the
 * SizeAwareLayout's content layout.
 */
package org.telvolin.store.adview;

import android.widget.RelativeLayout;

final class UpdateLayoutTask implements Runnable {
	private SizeAwareLayout sizeAware;
	private RelativeLayout.LayoutParams params;

	UpdateLayoutTask(SizeAwareLayout sizeAwareLayout, RelativeLayout.LayoutParams paramsLayout) {
		this.sizeAware = sizeAwareLayout;
		this.params = paramsLayout;
	}

	@Override
	public final void run() {
		sizeAware.contentLayout.updateViewLayout(sizeAware.layout.closeContainer, params);
	}
}
