package org.telvolin.store.controller.listener;

import android.view.ViewGroup;

/**
 * How an adapter reports to the core that drives it.
 */
public interface StoreCoreListener {
	public void requestAdSuccess(ViewGroup adView, int type);

	/**
	 * Same as the two-argument form, with the ad's width and height as well.
	 */
	public void requestAdSuccess(ViewGroup adView, int type, int width, int height);

	public void requestAdFail(ViewGroup adView);

	/** A video or full-screen ad has played to its end. */
	public void playEnd();

	/** A video or full-screen ad stopped on an error. */
	public void ErrorPlayEnd();
}
