package org.telvolin.store.ycm.android.ads.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Timer;

/**
 * An ImageView that plays an animated GIF: a timer (GifRefreshTask) asks its handler to redraw
 * the current frame.
 */
public class GifImageView extends ImageView {
	/** Milliseconds between frames. */
	private static final long FRAME_MILLIS = 100;

	private Movie movie;
	private long movieStart;
	private Timer timer;
	final Handler mGifMsgHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				invalidate();
			}
		}
	};

	public GifImageView(Context context) {
		super(context);
	}

	/** Shows the GIF of the stream and starts playing it; false when it is no GIF. */
	public boolean setGif(InputStream is) {
		movie = Movie.decodeStream(is);
		if (movie == null) {
			return false;
		}
		movieStart = SystemClock.uptimeMillis();
		stop();
		timer = new Timer();
		timer.schedule(new GifRefreshTask(this), FRAME_MILLIS, FRAME_MILLIS);
		return true;
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((SystemClock.uptimeMillis() - movieStart) % duration));
		movie.draw(canvas, 0, 0);
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}
