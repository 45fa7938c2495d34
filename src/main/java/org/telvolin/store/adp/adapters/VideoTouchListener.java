/*
 * Touch listener on the playing video that pauses playback and opens the publicCustom link. It
 * first tries StoreWebView, with the adapter cached in SendClickSingleton under this listener's
 * toString key. If that fails, it uses a plain ACTION_VIEW intent and reports the click here.
 */
package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.itl.StoreConfigInterface;

final class VideoTouchListener implements View.OnTouchListener {

	VideoTouchListener(PublicCustomInterstitialAdapter adapter) {
		this.adapter = adapter;
	}

	private PublicCustomInterstitialAdapter adapter;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Activity activity = null;
		// Any failure while resolving the activity leaves it null; the fallback below then
		// launches from the view's context instead.
		try {
			activity = (Activity) ((StoreConfigInterface) adapter.adsMogoConfigInterfaceReference
					.get()).getActivityReference().get();
		} catch (Exception e) {
		}
		// Touches while the video is not playing do nothing, so a paused video ignores further
		// taps.
		if (adapter.videoView.isPlaying()) {
			adapter.onVideoPause(true);
			SendClickSingleton.getInstance();
			// the click cache is keyed by this listener's own identity string
			String sendClickSingletonKey = toString();
			try {
				SendClickSingleton.getCache().put(sendClickSingletonKey,
						adapter);
				Intent adIntent = new Intent(activity, StoreWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", adapter.publicCustom.link);
				bundle.putString("sendClickSingleton", sendClickSingletonKey);
				adIntent.putExtras(bundle);
				// A null activity makes the Intent constructor above or this call throw, which
				// sends control to the fallback.
				activity.startActivity(adIntent);
			} catch (Exception e) {
				SendClickSingleton.getCache().remove(sendClickSingletonKey);
				Intent adIntent = new Intent();
				adIntent.setAction(Intent.ACTION_VIEW);
				adIntent.setData(Uri.parse(adapter.publicCustom.link));
				if (activity == null) {
					// Starting an activity from a context that is not an activity needs
					// FLAG_ACTIVITY_NEW_TASK.
					adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					v.getContext().startActivity(adIntent);
				} else {
					activity.startActivity(adIntent);
				}
				adapter.reportClick();
			}
		}
		// Returning false leaves the touch unconsumed for the view.
		return false;
	}
}
