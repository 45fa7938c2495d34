/*
 * Starts a config load: loadConfig checks the interface and a live activity, then goes straight to
 * onNetworkAvailable for splash type 32 or runs a network check first. onNetworkAvailable queues a
 * RefreshConfigRunnable, which writes this object's package-private chain, timer and config-center
 * fields.
 */
package org.telvolin.store.controller.adsmogoconfigsource;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.util.ActivityLoader;
import org.telvolin.store.util.ConfigLoader;
import org.telvolin.store.util.L;
import org.telvolin.store.util.TaskScheduler;

/**
 * 配置缓冲管理器
 */
public class StoreConfigSource implements ConfigLoader {

	/**
	 * Link to the following stage; RefreshConfigRunnable sets it when building a chain.
	 */
	public StoreConfigSource next;

	protected StoreConfigInterface configInterface;
	
	StoreConfigCenter configCenter;
	
	Activity activity;
	StoreConfigSource normalHead, normalMid, normalTail, expressHead, expressMid, expressTail;
	StoreConfigSource fallbackStage;
	/**
	 * Pending info retry; destroyGetInfoTimer must run before replacing it so no old timer keeps
	 * firing.
	 */
	Timer getInfoTimer;
	/** Made for the splash's config wait, whose task cancels it. */
	Timer refreshTimer;
	TimerTask splashTimerTask = null;

	public StoreConfigSource(StoreConfigInterface configInterface) {
		this.configInterface = configInterface;
	}
	
	final void destroyGetInfoTimer() {
		L.d("AdsMOGO SDK", "destroyGetInfoTimer");
		if (getInfoTimer != null) {
			try {
				getInfoTimer.cancel();
			} catch (Exception e) {

			}
			// Nulling after cancel makes repeated calls no-ops; cancel failures are ignored.
			getInfoTimer = null;
		}
	}
	
	/**
	 * 加载配置文件的入口
	 */
	public void loadConfig() {
		if (configInterface == null) {
			L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
			return;
		}
		WeakReference weakReference = configInterface.getActivityReference();
		if(weakReference == null){
			L.e("AdsMOGO SDK","weakReference is null");
			return;
		}
		// A collected activity ends the load here; the kept one later supplies the crash
		// reporter's context.
		activity =  (Activity) weakReference.get();
		if(activity == null){
			L.e("AdsMOGO SDK","activity is null");
			return;
		}

		configCenter = configInterface.getStoreConfigCenter();
		// 32: splash ad type
		if (configCenter.getAdType() == 32) {
			onNetworkAvailable();
		} else {
			new ActivityLoader().checkNetwork(this, activity);
		}
	}

	@Override
	public final void onNetworkAvailable() {
		TaskScheduler taskScheduler = configInterface.getScheduler();
		if (taskScheduler == null) {
			L.e("AdsMOGO SDK", "scheduler is null");
			return;
		}
		// Each call queues a new runnable with no delay, so the chains are rebuilt on every load.
		taskScheduler.scheduleTask(new RefreshConfigRunnable(this), 0, TimeUnit.SECONDS);
	}
}
