/*
 * Carries out on the main thread the requests an MRAID creative sends through JavascriptInterface,
 * switching on the message code. Close unwinds in order: an expanded page hands the close to the
 * handler it was expanded from, an open expand dialog is dismissed and the state goes back to
 * default, otherwise an interstitial dialog closes or the banner's web view hides. Expand reads
 * the size and custom-close flag the creative stored in JavascriptInterface, fetches a second
 * creative off the main thread when a URL is given, and posts the work back here. The web view's
 * launch listener is paused before an expand or video and resumed afterwards; its track listeners
 * hear what the user did.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.StoreNetWorkHelper;
import org.telvolin.store.ycm.android.ads.listener.JavascriptInterface;
import org.telvolin.store.ycm.android.ads.listener.MraidInterface;
import org.telvolin.store.ycm.android.ads.util.EnumUtil;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.util.Utils;

/**
 * Carries out an MRAID creative's requests (from JavascriptInterface) on the main thread: close,
 * expand into an ExpandWebDialog, open the landing page, play a video, add a calendar event,
 * orientation properties, and the results of storePicture.
 */
public final class AdMessageHandler extends Handler {
	final Context mContext;
	final AdWebView mWebView;
	final MraidInterface mraidInterface;
	/** The view of an expanded creative and its dialog, while expanded. */
	AdWebView expandedAdView;
	ExpandWebDialog exPandDialog;
	/** On an expanded page: the handler of the ad it expands, whose state its close ends. */
	AdMessageHandler expandedFrom;
	private ItstDialog itstDialog;
	/**
	 * Starts at none, which leaves the activity's orientation alone until the creative sets
	 * orientation properties.
	 */
	private EnumUtil.FORCE_ORIENTATION_PROPERTIES forceOrientation = EnumUtil.FORCE_ORIENTATION_PROPERTIES.none;

	AdMessageHandler(Context context, AdWebView webView) {
		// Bound to the main looper so the bridge's calls, which arrive off the UI thread, touch
		// views and start activities only on the UI thread.
		super(Looper.getMainLooper());
		this.mContext = context;
		this.mWebView = webView;
		this.mraidInterface = webView.getMraidInterface();
	}

	/** The interstitial the creative is shown in; its close dismisses it. */
	public void setItstDialog(ItstDialog dialog) {
		itstDialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case JavascriptInterface.MSG_CLOSE:
			close();
			break;
		case JavascriptInterface.MSG_EXPAND:
			expand(data.getString("url"));
			break;
		case JavascriptInterface.MSG_OPEN:
			open(data.getString("url"));
			break;
		case JavascriptInterface.MSG_PLAY_VIDEO:
			// The banner is paused before the player shows and resumed from its dismiss listener;
			// without a launch listener no dismiss listener is set.
			AdVideoDialogPlayer player = new AdVideoDialogPlayer(mContext, data.getString("url"));
			if (mWebView.bannerLaunchListener != null) {
				mWebView.bannerLaunchListener.bannerPlayVideoParse();
				player.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						mWebView.bannerLaunchListener.bannerPlayVideoResume();
					}
				});
			}
			player.show();
			if (mWebView.itstTrackListener != null) {
				mWebView.itstTrackListener.onItstOpenVideo();
			}
			if (mWebView.bannerTrackListener != null) {
				mWebView.bannerTrackListener.onBannerOpenVideo();
			}
			break;
		case JavascriptInterface.MSG_CALENDAR:
			createCalendarEvent(data.getString("event"));
			break;
		case JavascriptInterface.MSG_ORIENTATION:
			try {
				// A missing or malformed properties JSON throws and resets the orientation to
				// none; the result is applied right away.
				forceOrientation = MraidInterface.get_force_orientation_properties__by_name(
						Utils.getJsonValue(new JSONObject(data.getString("properties")), MraidInterface
								.get_orientation_properties_name(EnumUtil.ORIENTATION_PROPERTIES.forceOrientation)));
			} catch (Exception e) {
				forceOrientation = EnumUtil.FORCE_ORIENTATION_PROPERTIES.none;
			}
			updateOrientation();
			break;
		case JavascriptInterface.MSG_PICTURE_STORED:
			boolean stored = data.getBoolean("storePicture");
			// The page hears the result whether or not saving worked; the track listeners hear
			// only of a picture that was saved.
			mraidInterface.firePictureAddedEvent(stored);
			if (stored && mWebView.itstTrackListener != null) {
				mWebView.itstTrackListener.onItstStorePicture();
			}
			if (stored && mWebView.bannerTrackListener != null) {
				mWebView.bannerTrackListener.onBannerStorePicture();
			}
			break;
		case JavascriptInterface.MSG_ERROR:
			mraidInterface.fireErrorEvent(data.getString("error.Message"), data.getString("error.Action"));
			break;
		default:
			super.handleMessage(msg);
		}
	}

	/**
	 * An expanded ad (or its expanded page) goes back to its default state; an interstitial closes;
	 * a banner hides.
	 */
	private void close() {
		// The expanded page's own handler has no dialog; delegating lets the handler that opened
		// the dialog dismiss it and restore its own state.
		if (expandedFrom != null) {
			expandedFrom.close();
		} else if (exPandDialog != null && exPandDialog.isShowing()) {
			exPandDialog.dismiss();
			exPandDialog = null;
			expandedAdView = null;
			// State is set before the event fires, so a page that reads the state in its listener
			// already sees default.
			mraidInterface.setState(EnumUtil.STATES.DEFAULT);
			mraidInterface.fireStateChangeEvent(EnumUtil.STATES.DEFAULT);
			if (mWebView.bannerLaunchListener != null) {
				mWebView.bannerLaunchListener.bannerExpandResume();
			}
		} else if (itstDialog != null) {
			itstDialog.dismiss();
		} else {
			mWebView.setVisibility(View.GONE);
		}
	}

	private void expand(final String url) {
		if (mWebView.bannerLaunchListener != null) {
			mWebView.bannerLaunchListener.bannerExpandParse();
		}
		if (mWebView.bannerTrackListener != null) {
			mWebView.bannerTrackListener.onBannerExpand();
		}
		Bundle properties = mWebView.getJavascriptInterface().getItstBundler();
		// Missing, non-numeric or non-positive sizes fall back to the screen: width "320" gives
		// 320, while "0" or no value gives metrics.widthPixels.
		Integer width = parse(properties.getString(MraidInterface.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.width)),
				mWebView.metrics.widthPixels);
		Integer height = parse(properties.getString(MraidInterface.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.height)),
				mWebView.metrics.heightPixels);
		// Boolean.valueOf of an absent value gives false, so the SDK's own close button is used
		// unless the creative asked otherwise.
		Boolean customClose = Boolean.valueOf(properties.getString(
				MraidInterface.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.useCustomClose)));
		DialogOptions options = new DialogOptions();
		options.width = width;
		options.height = height;
		options.customClose = customClose;
		// The dialog's dismissal runs the same close path as the creative's close, so the state
		// and the banner's pause are restored either way.
		options.dismissRunnable = new Runnable() {
			public void run() {
				close();
			}
		};
		final ExpandRequest request = new ExpandRequest(this, width, height, customClose, options);
		// An empty URL expands the creative already shown; the task is posted rather than run
		// inline, so it runs after this message finishes.
		if (TextUtils.isEmpty(url)) {
			post(new ExpandCreativeTask(request, mWebView.creativeHtml));
		} else {
			// The second creative is fetched on a new thread to keep network work off the main
			// thread; a null body counts as a failure.
			new Thread(new Runnable() {
				public void run() {
					String html = new StoreNetWorkHelper().getContentByGetType(url);
					if (html == null) {
						mraidInterface.fireErrorEvent("cannot load " + url, MraidInterface.MRAID_ERROR_ACTION_EXPAND);
						// Posted back so the launch listener is resumed on the main thread, as on
						// every other path.
						post(new Runnable() {
							public void run() {
								expandFailed();
							}
						});
					} else {
						post(new ExpandCreativeTask(request, html));
					}
				}
			}).start();
		}
	}

	/** An expand that failed: the banner it paused refreshes again. */
	void expandFailed() {
		if (mWebView.bannerLaunchListener != null) {
			mWebView.bannerLaunchListener.bannerExpandResume();
		}
	}

	/**
	 * Any value of 0 or less is treated like a missing one, so the dialog never gets a zero or
	 * negative size.
	 */
	private static Integer parse(String value, int fallback) {
		try {
			int n = Integer.parseInt(value);
			return n > 0 ? n : fallback;
		} catch (Exception e) {
			return fallback;
		}
	}

	private void open(String url) {
		Intent intent = new Intent(mContext, StoreWebView.class);
		// Needed because the context may not be an activity, and starting an activity from such a
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isaXdXcXhXiXnXa", true);
		Bundle bundle = new Bundle();
		bundle.putString("browserurl", url);
		bundle.putBoolean("istransparent", mWebView.isServerTransparent());
		if (mWebView.mDownloadTrack != null) {
			bundle.putString("downloadtrack", mWebView.mDownloadTrack);
		}
		intent.putExtras(bundle);
		if (mWebView.bannerLaunchListener != null) {
			// The launch listener is handed to StoreWebView before the activity starts.
			StoreWebView.setBannerListener(mWebView.bannerLaunchListener);
		}
		mContext.startActivity(intent);
		if (mWebView.itstTrackListener != null) {
			mWebView.itstTrackListener.onItstOpenLandingPage();
		}
		if (mWebView.bannerTrackListener != null) {
			mWebView.bannerTrackListener.onBannerOpenLandingPage();
		}
	}

	private void createCalendarEvent(String json) {
		try {
			JSONObject event = new JSONObject(json);
			// Start and end must be in this pattern; a missing one is read as "" and fails to
			// parse, so no calendar screen opens and the page gets an error with the create-event
			// action.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(CalendarContract.Events.TITLE, Utils.getJsonValue(event, "summary"));
			intent.putExtra(CalendarContract.Events.DESCRIPTION, Utils.getJsonValue(event,
					MraidInterface.get_calendar_event_parameters_name(EnumUtil.CALENDAR_EVENT_PARAMETERS.description)));
			intent.putExtra(CalendarContract.Events.EVENT_LOCATION, Utils.getJsonValue(event,
					MraidInterface.get_calendar_event_parameters_name(EnumUtil.CALENDAR_EVENT_PARAMETERS.location)));
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, format.parse(Utils.getJsonValue(event,
					MraidInterface.get_calendar_event_parameters_name(EnumUtil.CALENDAR_EVENT_PARAMETERS.start))).getTime());
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, format.parse(Utils.getJsonValue(event,
					MraidInterface.get_calendar_event_parameters_name(EnumUtil.CALENDAR_EVENT_PARAMETERS.end))).getTime());
			mContext.startActivity(intent);
			// Fired as soon as the calendar screen is launched; it does not wait for the user to
			// save the event.
			mraidInterface.fireCalendarAddedEvent(true);
			if (mWebView.itstTrackListener != null) {
				mWebView.itstTrackListener.onItstCreateCalendar();
			}
			if (mWebView.bannerTrackListener != null) {
				mWebView.bannerTrackListener.onBannerCreateCalendar();
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("createCalendarEvent: " + e);
			mraidInterface.fireErrorEvent(String.valueOf(e.getMessage()), MraidInterface.MRAID_ERROR_ACTION_CREATE_EVENT);
		}
	}

	/** Applies the creative's forced orientation to the activity. */
	void updateOrientation() {
		// Only an activity can request an orientation, so with any other context the creative's
		// setting is ignored.
		if (!(mContext instanceof Activity)) {
			return;
		}
		switch (EnumSwitchMaps.$SwitchMap$org$kmas$store$ycm$android$ads$util$EnumUtil$FORCE_ORIENTATION_PROPERTIES[forceOrientation.ordinal()]) {
		case 1:
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 2:
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		// Values that map to neither case leave the activity's requested orientation as it was.
		default:
			break;
		}
	}
}
