/*
 * Plays the video at the material's cPath in a full-screen dialog, with a remaining-time label at
 * the top left and an X button at the top right. onCreate builds the views, the surface callback
 * and the touch listener, and the MediaPlayer. play prepares the player synchronously, seeks to
 * any saved position and starts it. A runnable then refreshes the time label every 500 ms while
 * the video plays. Completion, player errors and failed setup all lead to dismiss. fail sets a
 * flag, so dismiss tells the launch listener videoFinish only when playback did not fail.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.telvolin.store.ycm.android.ads.base.AdMaterial;
import org.telvolin.store.ycm.android.ads.conListener.AdOnTouchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdVideoLaunchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdVideoTrackListener;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

/**
 * The pre-roll video ad: plays the video file of the material (its cPath) full screen with the
 * time left and a close button. It tells the launch listener when the video plays, ends, or
 * cannot be played, and pauses while the ad's landing page is open.
 */
public class VideoDialog extends android.app.Dialog {
	private final Context context;
	private final AdMaterial material;
	private final Handler handler = new Handler(Looper.getMainLooper());
	MediaPlayer mediaPlayer;
	/**
	 * A pause position in milliseconds; 0 means play from the beginning.
	 */
	int mSeek = 0;
	AdVideoTrackListener mTrackListener;
	AdOnTouchListener mAdOnTouchListener;
	private AdVideoLaunchListener mLaunchListener;
	private TextView timeText;
	private boolean failed = false;

	/**
	 * Reschedules itself only while the video plays, so a pause or a stop ends the loop. For
	 * example, a duration of 30000 and a position of 12400 show " 17 ", because integer division
	 * truncates.
	 */
	private final Runnable timeUpdater = new Runnable() {
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				timeText.setText(" " + (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000 + " ");
				handler.postDelayed(this, 500);
			}
		}
	};

	public VideoDialog(Context context, AdMaterial material) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.context = context;
		this.material = material;
	}

	public void setAdTrackListener(AdVideoTrackListener listener) {
		mTrackListener = listener;
	}

	public void setAdOnTouchListener(AdOnTouchListener listener) {
		mAdOnTouchListener = listener;
	}

	public void setAdVideoLaunchListener(AdVideoLaunchListener listener) {
		mLaunchListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout layout = new RelativeLayout(context);
		layout.setBackgroundColor(Color.BLACK);
		SurfaceView surface = new SurfaceView(context);
		surface.getHolder().addCallback(new VideoSurfaceCallback(this));
		surface.setOnTouchListener(new VideoTouchListener(this));
		RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(-1, -1);
		surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(surface, surfaceParams);
		timeText = new TextView(context);
		timeText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(-2, -2);
		timeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		timeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(timeText, timeParams);
		Button close = new Button(context);
		close.setText("X");
		close.setOnClickListener(new VideoCloseClickListener(this));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(close, closeParams);
		setContentView(layout, new ViewGroup.LayoutParams(-1, -1));
		mediaPlayer = new MediaPlayer();
		// The track listener hears onVideoEnd; dismiss then reports videoFinish, because failed is
		// still false.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				if (mTrackListener != null) {
					mTrackListener.onVideoEnd();
				}
				dismiss();
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				fail("video error " + what);
				// Returning true marks the error as handled, so MediaPlayer doesn't also call the
				// completion listener.
				return true;
			}
		});
	}

	/** Plays the video on holder's surface, from where it stopped. */
	public void play(SurfaceHolder holder) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(material.getcPath());
			mediaPlayer.setDisplay(holder);
			// prepare blocks until the source is ready, so start can follow immediately; any
			// failure drops into the catch.
			mediaPlayer.prepare();
			// mSeek is set only by parseVideo, so a later play resumes from a paused position.
			if (mSeek > 0) {
				mediaPlayer.seekTo(mSeek);
			}
			mediaPlayer.start();
			// Starts the label loop once playback is under way.
			handler.post(timeUpdater);
			if (mTrackListener != null) {
				mTrackListener.onVideoStart();
			}
			if (mLaunchListener != null) {
				mLaunchListener.videoPlay();
			}
		} catch (Exception e) {
			fail("cannot play " + material.getcPath() + ": " + e);
		}
	}

	private void fail(String why) {
		LogUtil.addErrorLog(why);
		// Set before dismiss so that dismiss skips videoFinish; the launch listener hears
		// videoFailedToPlay instead.
		failed = true;
		if (mLaunchListener != null) {
			mLaunchListener.videoFailedToPlay();
		}
		dismiss();
	}

	/** Stops the video and its time. */
	public void stopTimer() {
		// Removing the callback first stops the label loop even when the player isn't playing.
		handler.removeCallbacks(timeUpdater);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	/** Pauses the video (the landing page is open). */
	public void parseVideo() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// Saves the position in milliseconds for play's seekTo.
			mSeek = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		}
	}

	public void resumeVideo() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			// The label loop must be restarted, because timeUpdater stopped rescheduling itself
			// when playback paused.
			handler.post(timeUpdater);
		}
	}

	@Override
	public void dismiss() {
		// stopTimer runs while mediaPlayer is still set; release then frees the player, and the
		// null makes a repeated dismiss skip this step.
		stopTimer();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// A failed run has already told the listener videoFailedToPlay, so videoFinish is sent
		// only for a normal end or a close.
		if (!failed && mLaunchListener != null) {
			mLaunchListener.videoFinish();
		}
		super.dismiss();
	}
}
