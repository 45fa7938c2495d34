/*
 * Deletes the locally stored video file named by the owning listener's web view path on a
 * background thread, and logs whether the deletion succeeded.
 */
package org.telvolin.store.adview;

import java.io.File;

import org.telvolin.store.util.L;

final class DeleteVideoThread extends Thread
{
	private VideoErrorListener owner;
	DeleteVideoThread(VideoErrorListener owner)
	{
		this.owner = owner;
	}
	
	public final void run()
	{
		File file = new File(owner.webView.localVideoPath);
		if(file.exists())
		{
			boolean deleted = file.delete();
			L.d("AdsMOGO SDK", "Delete local video is " + deleted);
		}
	}
}
