/*
 * Callbacks for landing-page back, forward, share, close, expand, unexpand and share-script
 * initialization.
 */
package org.telvolin.store.ycm.android.ads.listener;

import android.app.Activity;

public interface OnLandingPageListener {
	public void OnBack();
	public void OnForward();
	public void OnShare(Activity activity);
	public void OnClose();
	public void OnExpand();
	public void OnUnExpand();
	public void OnShareJSInit();
}
