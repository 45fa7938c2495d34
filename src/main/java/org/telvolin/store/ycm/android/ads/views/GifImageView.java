package org.telvolin.store.ycm.android.ads.views;

import android.os.Handler;
import android.os.Looper;

/**
 * The GIF view that GifRefreshTask asks to refresh: its handler takes the task's messages on the
 * main thread. Nothing in the SDK plays a GIF in it.
 */
public class GifImageView {
	/**
	 * Bound to the main looper, so the task's messages are handled on the main thread.
	 */
	final Handler mGifMsgHandler = new Handler(Looper.getMainLooper());
}
