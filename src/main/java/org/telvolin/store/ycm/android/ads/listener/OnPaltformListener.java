/*
 * Reports a platform chosen by integer value and gets back a boolean result.
 */
package org.telvolin.store.ycm.android.ads.listener;

public interface OnPaltformListener {
	public boolean OnPaltformSelected(int value);
}
