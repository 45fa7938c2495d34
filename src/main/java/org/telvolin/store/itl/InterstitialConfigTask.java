/*
 * Runnable that wraps the given StoreInterstitial in a new StoreConfigSource and calls loadConfig;
 * InterstitialInfoTask schedules it only after filling the interstitial's configCenter.
 */
package org.telvolin.store.itl;

import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigSource;

/**
 * 配置文件的加载任务
 */
final class InterstitialConfigTask implements Runnable{
	
	/**
	 * 执行加载操作的广告核心函数对象
	 */
	private StoreInterstitial interstitial;
	
	InterstitialConfigTask(StoreInterstitial interstitial){
		this.interstitial = interstitial;
	}

	@Override
	public final void run() {
		StoreConfigSource adsmogoConfigSource = new StoreConfigSource(interstitial);
		adsmogoConfigSource.loadConfig();
	}
	
}
