package org.telvolin.store.itl;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.util.TaskScheduler;

/**
 * What the config sources and the adapters need from the owner of an ad slot: the banner
 * (StoreLayout), the interstitial (StoreInterstitial) or the splash (StoreSplash).
 */
public interface StoreConfigInterface {
	/** The activity the ad is shown in, held weakly. */
	public WeakReference<Activity> getActivityReference();

	/**
	 * Null until the config center is built.
	 */
	public StoreConfigCenter getStoreConfigCenter();

	/** Handler of the main thread, for view work. */
	public Handler getHandler();

	/**
	 * Background work such as loading the config runs here.
	 */
	public TaskScheduler getScheduler();

	/**
	 * The interstitial answers false.
	 */
	public boolean getDownloadIsShowDialog();

	/**
	 * The interstitial answers false.
	 */
	public boolean getIsOtherSizes();

	/** True while the owner still wants its config: the view and its activity are alive. */
	public boolean isGetinfoRefresh();

	/** Called once the config is loaded. */
	public void isReadyLoadAd();

	/** Called when a splash config could not be loaded. */
	public void isSplashNotGetInfo();

	/**
	 * The interstitial ignores this.
	 */
	public void setCloseButtonVisibility(int visibility);

	/** Adds an adapter's ad view to the slot's view. */
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams lp);
}
