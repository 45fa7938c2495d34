/*
 * Holds an adapter and its ad HTML; when run, it passes both to MojivaAdapter.loadAdHtml.
 */
package org.telvolin.store.adp.adapters;

final class MojivaLoadRunnable implements Runnable {
	private MojivaAdapter adapter;
	private String html;

	public MojivaLoadRunnable(MojivaAdapter adapter_, String result) {
		adapter = adapter_;
		html = result;
	}

	@Override
	public final void run() {
		MojivaAdapter.loadAdHtml(adapter, html);
	}
}
