package org.telvolin.store.util;

import android.graphics.drawable.Drawable;

/**
 * Receives a drawable fetched by AsyncImageLoader, on the thread of the loader's handler.
 */
public interface ImageCallback {
    public void onImageLoaded(Drawable imageDrawable);
}
