/*
 * Runs once on RomSourceFast's timer, closing the splash waiting window and stopping that timer.
 */
package org.telvolin.store.controller.adsmogoconfigsource.fast;

import java.util.TimerTask;

import org.telvolin.store.util.StoreUtil;

// 启动页面重置超时锁执行任务
final class SplashResetTask extends TimerTask {
	private RomSourceFast romSource;	
	SplashResetTask(RomSourceFast romSource) {		
		this.romSource = romSource;
	}
	@Override
	public final void run() {
		StoreUtil.splashWaiting = false;
		
		romSource.timer.cancel();
		
	}
};
