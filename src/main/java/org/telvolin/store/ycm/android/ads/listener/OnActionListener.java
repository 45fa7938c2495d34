/*
 * Callbacks for script initialization and for sharing, each given an Activity.
 */
package org.telvolin.store.ycm.android.ads.listener;

import android.app.Activity;

public interface OnActionListener {
	public void OnJSInit(Activity activity);
	public void OnShare(Activity activity);
}
