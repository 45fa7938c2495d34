/*
 * Shows a full-screen dialog that streams the video at url onto a SurfaceView, with a spinner
 * centred over it and an X button at the top right. onCreate builds the views, creates a
 * MediaPlayer and attaches its prepared, completion, error and buffering listeners. play then
 * resets the player, points it at url on the given surface and prepares it asynchronously. An
 * orientation listener is enabled when the device can report orientation, and dismiss disables it
 * and releases the player.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.telvolin.store.ycm.android.ads.util.LogUtil;

/**
 * The player of an MRAID creative's playVideo: the video at its URL, full screen, with a close
 * button; a loading view shows until it starts. It closes when the video ends or fails.
 */
public class AdVideoDialogPlayer extends android.app.Dialog {
	final Context mContext;
	private final String url;
	MediaPlayer mediaPlayer;
	int mSeek = 0;
	ProgressBar cacheView;
	int lastOrientation;
	private DialogOrientationListener orientationListener;

	public AdVideoDialogPlayer(Context context, String url) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.url = url;
		this.lastOrientation = context.getResources().getConfiguration().orientation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView below, because Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setBackgroundColor(Color.BLACK);
		SurfaceView surface = new SurfaceView(mContext);
		surface.getHolder().addCallback(new PlayerSurfaceCallback(this));
		// -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the surface fills the layout while the
		// spinner and the button keep their natural size.
		RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(-1, -1);
		surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(surface, surfaceParams);
		cacheView = new ProgressBar(mContext);
		RelativeLayout.LayoutParams cacheParams = new RelativeLayout.LayoutParams(-2, -2);
		cacheParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// RelativeLayout draws children in the order they are added, so the spinner sits above the
		// video surface.
		layout.addView(cacheView, cacheParams);
		Button close = new Button(mContext);
		close.setText("X");
		close.setOnClickListener(new DismissClickListener(this));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Added last, so the button lies on top of everything and takes touches first.
		layout.addView(close, closeParams);
		setContentView(layout, new ViewGroup.LayoutParams(-1, -1));
		// play uses this player, so play must not run before onCreate has built it.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
		orientationListener = new DialogOrientationListener(this, mContext);
		// Where orientation can't be detected, the listener is never enabled.
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		}
	}

	/** Plays the video on holder's surface; it starts when prepared. */
	public void play(SurfaceHolder holder) {
		try {
			// reset returns the player to its idle state, so setDataSource is legal even when play
			// runs again for a new surface.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.setDisplay(holder);
			// prepareAsync returns at once, so loading errors after this point arrive through the
			// error listener set in onCreate, not through this catch.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.addErrorLog("playVideo " + url + ": " + e);
			dismiss();
		}
	}

	/** The screen turned: the video fills it again. */
	public void onOrientationChange(int orientation) {
		// Resets the window to MATCH_PARENT in both directions, so it covers the screen in its new
		// shape.
		getWindow().setLayout(-1, -1);
	}

	@Override
	public void dismiss() {
		// The null checks let dismiss run before onCreate has built the listener and the player; a
		// second call skips the release because the field is cleared.
		if (orientationListener != null) {
			orientationListener.disable();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Nulling the field keeps later calls from touching a released player.
			mediaPlayer = null;
		}
		super.dismiss();
	}
}
