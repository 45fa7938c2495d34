/*
 * Holds the adapter and its ad HTML; when a Handler runs it, it calls loadAdHtml with both.
 */
package org.telvolin.store.adp.adapters;

final class MobFoxLoadRunnable implements Runnable {
	private MobFoxBannerApiAdapter MobFoxBannerApiAdapter;
	private String html;
	public MobFoxLoadRunnable(MobFoxBannerApiAdapter target,String html){
		this.MobFoxBannerApiAdapter = target;
		this.html = html;
	}
	@Override
	public final void run() {
		MobFoxBannerApiAdapter.loadAdHtml(this.MobFoxBannerApiAdapter, html);
	}
}
