/*
 * When run, it passes the stored HTML to loadBanner on the adapter given as the constructor's ad
 * argument.
 */
package org.telvolin.store.adp.adapters;

final class SmaatoLoadRunnable implements Runnable {
	private SXmXaXaXtXoAdapter smaatoApiAdapter;
	private String html;

	public SmaatoLoadRunnable(SXmXaXaXtXoAdapter target, SXmXaXaXtXoAdapter ad,
			String html) {
		this.smaatoApiAdapter = ad;
		this.html = html;
	}

	@Override
	public final void run() {
		this.smaatoApiAdapter.loadBanner(html);
	}
}
