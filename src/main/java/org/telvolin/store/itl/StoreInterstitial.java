package org.telvolin.store.itl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.util.L;
import org.telvolin.store.util.TaskScheduler;

/**
 * One interstitial (or, with a ViewGroup, video) slot of an app key. It loads its config as the
 * banner does, then its StoreInterstitialCore rotates the configured rations and keeps an ad
 * ready; interstitialShow shows it. Apps get instances from StoreInterstitialManager.
 */
public class StoreInterstitial implements StoreConfigInterface {
	private final static String Tag = L.TAG;

	public StoreConfigCenter configCenter;
	public WeakReference activityReference;
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final TaskScheduler scheduler = new TaskScheduler();
	private StoreInterstitialListener listener;
	private StoreInterstitialCore core;
	private final String appKey;
	private final boolean manualRefresh;
	/** 1 for an interstitial (ad type 128), 3 for a video (ad type 8). */
	private final int adType;
	private final ViewGroup videoViewGroup;

	public StoreInterstitial(Activity activity, String appKey, boolean manualRefresh) {
		this(activity, appKey, 1, null, manualRefresh);
	}

	/** A video slot that plays its ads in viewGroup. */
	public StoreInterstitial(Activity activity, String appKey, ViewGroup viewGroup, boolean manualRefresh) {
		this(activity, appKey, 3, viewGroup, manualRefresh);
	}

	private StoreInterstitial(Activity activity, String appKey, int adType, ViewGroup viewGroup,
			boolean manualRefresh) {
		this.activityReference = new WeakReference(activity);
		this.appKey = appKey;
		this.adType = adType;
		this.videoViewGroup = viewGroup;
		this.manualRefresh = manualRefresh;
		loadAd();
	}

	/**
	 * Starts loading: the config center is built and the config loaded on the scheduler. Does
	 * nothing once clearThread has run.
	 */
	public void loadAd() {
		scheduler.scheduleTask(new InterstitialInfoTask(this, this, appKey, manualRefresh, adType,
				videoViewGroup), 0, TimeUnit.SECONDS);
	}

	public StoreInterstitialListener getListener() {
		return listener;
	}

	public void setStoreInterstitialListener(StoreInterstitialListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the ready ad. With isWait, an ad that is still loading is shown as soon as it
	 * arrives.
	 */
	public void interstitialShow(boolean isWait) {
		if (core == null) {
			L.e(Tag, "interstitialShow: the interstitial is not ready");
			return;
		}
		core.tryShow(isWait);
	}

	/** Drops a show that waits for its ad. */
	public void interstitialCancel() {
		if (core != null) {
			core.setWaiting(false);
		}
	}

	/** Closes the ad on screen. */
	public void closeStoreInterstitial() {
		if (core != null) {
			core.closeCurrentAd();
		}
	}

	/** Moves the interstitial to another activity of the app. */
	public void changeCurrentActivity(Activity activity) {
		activityReference = new WeakReference(activity);
		if (core != null) {
			core.finishAdapter();
		}
	}

	/**
	 * Stops the scheduler and the rotation; the instance loads nothing afterwards.
	 */
	public void clearThread() {
		L.d(Tag, "Thread Is Cleaning");
		scheduler.shutdownNow();
		scheduler.shutdown();
		if (core != null) {
			core.stopRotate(true);
			core = null;
		}
	}

	/** Empties the SDK's caches, as StoreLayout.clear does. */
	public static void clear() {
		StoreLayout.clear();
	}

	@Override
	public WeakReference getActivityReference() {
		return activityReference;
	}

	@Override
	public StoreConfigCenter getStoreConfigCenter() {
		return configCenter;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public boolean getDownloadIsShowDialog() {
		return false;
	}

	@Override
	public boolean getIsOtherSizes() {
		return false;
	}

	@Override
	public boolean isGetinfoRefresh() {
		Activity activity = (Activity) activityReference.get();
		return activity != null && !activity.isFinishing();
	}

	/**
	 * The config is loaded: the audience is reported, the core starts rotating the rations, and
	 * the app is told.
	 */
	@Override
	public void isReadyLoadAd() {
		L.d_developer(Tag, "interstitial getInfo finish");
		scheduler.scheduleTask(new InterstitialLoadTask(this), 0, TimeUnit.SECONDS);
		core = new StoreInterstitialCore(this);
		core.startRotate();
		// Told on the handler, after the first adapter is built there, so that a show asked for
		// here finds the core and its request.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onInitFinish();
				}
			}
		});
	}

	@Override
	public void isSplashNotGetInfo() {
	}

	@Override
	public void setCloseButtonVisibility(int visibility) {
	}

	/** An interstitial has no slot view of its own; its adapters show full screen. */
	@Override
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams lp) {
	}
}
