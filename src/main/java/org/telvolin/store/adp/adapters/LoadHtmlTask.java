package org.telvolin.store.adp.adapters;

/**
 * Posted to the main thread, where the house ad's markup is loaded into its WebView.
 */
final class LoadHtmlTask implements Runnable {
	private PublicCustomAdapter adapter;
	private String html;

	LoadHtmlTask(PublicCustomAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public final void run() {
		// Runs on the main thread, where the WebView must be used.
		adapter.loadHtml(html);
	}
}
