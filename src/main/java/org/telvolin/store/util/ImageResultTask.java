package org.telvolin.store.util;

import android.graphics.drawable.Drawable;

/**
 * Posted to the loader's handler; passes the drawable to the callback of the task that fetched it.
 */
final class ImageResultTask implements Runnable {
	private ImageLoadTask parentTask;
	private Drawable drawable;

	ImageResultTask(ImageLoadTask parentTask, Drawable drawable) {
		this.parentTask = parentTask;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		parentTask.callback.onImageLoaded(drawable);
	}
}
