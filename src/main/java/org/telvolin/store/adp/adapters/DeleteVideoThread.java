/*
 * Background thread that deletes the cached video file at the adapter's localVideoPath, reached
 * through the error listener that starts it after a playback failure.
 */
package org.telvolin.store.adp.adapters;

import java.io.File;

import org.telvolin.store.util.L;

final class DeleteVideoThread extends Thread {
	private VideoErrorListener listener;

	DeleteVideoThread(VideoErrorListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		File file = new File(listener.adapter.localVideoPath);
		if (file.exists()) {
			L.d("AdKit SDK", "Delete local video is " + file.delete());
		}
	}
}
