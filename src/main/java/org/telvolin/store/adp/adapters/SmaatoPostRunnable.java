/*
 * Looks up the Handler from the target adapter's configInterface and posts a SmaatoLoadRunnable
 * with the ad adapter and the HTML to it. If there is no handler, nothing is posted and no result
 * is reported.
 */
package org.telvolin.store.adp.adapters;

import android.os.Handler;

final class SmaatoPostRunnable implements Runnable {
	private SXmXaXaXtXoAdapter smaatoApiAdapter;
	private SXmXaXaXtXoAdapter cd;
	private String html;

	public SmaatoPostRunnable(SXmXaXaXtXoAdapter target, SXmXaXaXtXoAdapter ad,
			String html) {
		this.smaatoApiAdapter = target;
		this.cd = ad;
		this.html = html;
	}

	@Override
	public final void run() {
		Handler handler = smaatoApiAdapter.configInterface.getHandler();
		if (handler != null) {
			handler.post(new SmaatoLoadRunnable(smaatoApiAdapter, cd, html));
		}
	}
}
