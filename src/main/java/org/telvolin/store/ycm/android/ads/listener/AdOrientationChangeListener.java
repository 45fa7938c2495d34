package org.telvolin.store.ycm.android.ads.listener;

/**
 * Told when the screen orientation of an AdWebView's window changes.
 */
public interface AdOrientationChangeListener {
	/** @param orientation the new Configuration orientation */
	public void onOrientationChanged(int orientation);
}
