package org.telvolin.store.controller.listener;

import android.view.ViewGroup;

import org.telvolin.store.adp.StoreCustomEventPlatformEnum;

/**
 * The app's banner callbacks (StoreLayout.setStoreListener).
 */
public interface StoreListener {
	/** The config is loaded. */
	public void onInitFinish();

	/** An ad from the named network is shown in view. */
	public void onReceiveAd(ViewGroup view, String adName);

	/** No network of the config filled the banner. */
	public void onFailedReceiveAd();

	/** The named network is asked for an ad. */
	public void onRequestAd(String adName);

	/** The shown ad of the named network is clicked; once per ad. */
	public void onClickAd(String adName);

	/** Every click on the shown ad. */
	public void onRealClickAd();

	/**
	 * The close button is pressed.
	 * @return true to keep the banner, false to let the SDK hide it
	 */
	public boolean onCloseAd();

	/** A dialog of the SDK was closed. */
	public void onCloseMogoDialog();

	/** The app's own adapter class for a custom platform, or null. */
	public Class getCustomEvemtPlatformAdapterClass(StoreCustomEventPlatformEnum enumIndex);
}
