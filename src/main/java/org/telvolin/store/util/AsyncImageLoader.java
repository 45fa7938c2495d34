package org.telvolin.store.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads drawables on a pool of five threads and caches them by URL through soft references, so
 * cached images can still be reclaimed under memory pressure.
 */
public final class AsyncImageLoader {
    public Map drawableCache = new HashMap();
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the loader, so
     * callbacks run on that thread.
     */
    final Handler handler = new Handler();

    /**
     * Returns the cached drawable at once while it is still reachable; otherwise it queues a
     * download, returns null, and hands the result to the callback later.
     */
    public final Drawable loadDrawable(final String url, final ImageCallback callback) {
        if (drawableCache.containsKey(url)) {
            SoftReference softReference = (SoftReference) drawableCache
                    .get(url);
            if (softReference.get() != null) {
                return (Drawable) softReference.get();
            }
        } else {
            drawableCache.remove(url);
        }

        executor.submit(new ImageLoadTask(this, url, callback));

        return null;
    }

    /**
     * Both timeouts are 30 seconds (30 * 1000 ms). Any failure, including a malformed URL, is
     * rethrown unchecked.
     */
    protected static Drawable downloadDrawable(String url) {
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(30 * 1000);
            InputStream is = conn.getInputStream();
            return Drawable.createFromStream(is, "image.png");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
