/*
 * One callback with no arguments, so implementers learn only that loading ended, with no URL or
 * status.
 */
package org.telvolin.store.ycm.android.ads.conListener;

/**
 * 广告控件内的webview加载完成
 * 
 */

public interface AdWebViewLoadedListener {

    void onWebViewLoadFinished();
}
