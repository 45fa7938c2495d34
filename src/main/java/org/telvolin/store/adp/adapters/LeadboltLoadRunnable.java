/*
 * When run, it builds the LeadboltAdapter's web view from the HTML it was handed, on whatever
 * thread runs it.
 */
package org.telvolin.store.adp.adapters;

final class LeadboltLoadRunnable implements Runnable {

	private LeadboltAdapter adapter;
	private String html;

	public LeadboltLoadRunnable(LeadboltAdapter adapter, String result) {
		this.adapter = adapter;
		this.html = result;
	}

	@Override
	public final void run() {
		adapter.createWebView(html);
	}
}
