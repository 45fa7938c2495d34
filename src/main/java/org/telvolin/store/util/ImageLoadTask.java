package org.telvolin.store.util;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

/**
 * Runs on the loader's executor. It downloads and caches the image, then posts the result so the
 * callback runs off the pool thread.
 */
final class ImageLoadTask implements Runnable {
	final ImageCallback callback;
	private String url;
	private AsyncImageLoader loader;

	ImageLoadTask(AsyncImageLoader loader, String url, ImageCallback callback) {
		this.loader = loader;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			Drawable drawable = AsyncImageLoader.downloadDrawable(url);
			loader.drawableCache.put(url, new SoftReference(drawable));
			loader.handler.post(new ImageResultTask(this, drawable));
			return;
		} catch (Exception e) {
			// The task was queued with submit, so this exception is kept in a Future nobody reads;
			// on failure the callback is never called.
			throw new RuntimeException(e);
		}
	}
}
