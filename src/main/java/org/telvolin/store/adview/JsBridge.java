/*
 * Receives callbacks from the ad page's JavaScript for a StoreWebView and turns each one into an
 * Android action. These include calendar-insert and view intents, a background picture save,
 * sensor and blow-detection control, and numbered messages to the web view's handler. Most
 * arguments are JSON strings that are parsed here. Network work runs on PictureSaveThread, and
 * blow levels return through RecordHandler to the ad web view. Both helpers reach the same
 * StoreWebView through this bridge's webView field.
 */
package org.telvolin.store.adview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract.Events;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.ycm.android.ads.base.RecordThread;
import org.telvolin.store.ycm.android.ads.listener.AdWebOldSdkListener;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.util.Utils;

final class JsBridge implements AdWebOldSdkListener {
	/**
	 * Package-visible because PictureSaveThread and RecordHandler reach the store view through
	 * this bridge.
	 */
	final StoreWebView webView;
	JsBridge(StoreWebView webView){
		this.webView = webView;
	}
	@Override
	public final void actevt(String s) {
		
	}

	@Override
	public final void adClick(String s) {

	}
	
	@Override
	public final void addbookmark(String s) {
		// Passes the raw argument straight to the store view's downloadInBackground.
		webView.downloadInBackground(s);
	}
	
	@Override
	public final void addcalendar(String data) {
		// Reads summary, description, location, start, end, allday and an optional recurrence
		// object; if the outer JSON cannot be parsed, no intent is started at all.
		try {
			JSONObject calendar = new JSONObject(data);
			String summary = Utils.getJsonValue(calendar, "summary");
			String description = Utils.getJsonValue(calendar, "description");
			String location = Utils.getJsonValue(calendar, "location");
			String start = Utils.getJsonValue(calendar, "start");
			String end = Utils.getJsonValue(calendar, "end");
			String allday = Utils.getJsonValue(calendar, "allday");
			// Stays empty when recurrence is missing or its frequency matches none of the four
			// cases, so RRULE is then an empty string.
			StringBuffer rrule = new StringBuffer();

			try {
				// getJSONObject throws when recurrence is absent, and the catch below leaves the
				// event non-recurring.
				JSONObject recurrence = calendar.getJSONObject("recurrence");
				String frequency = Utils.getJsonValue(recurrence, "frequency");
				String daysInWeek = Utils.getJsonValue(recurrence,
						"daysInWeek");
				String daysInMonth = Utils.getJsonValue(recurrence,
						"daysInMonth");
				String monthsInYear = Utils.getJsonValue(recurrence,
						"monthsInYear");
				String interval = Utils.getJsonValue(recurrence,
						"interval");
				String expires = Utils.getJsonValue(recurrence,
						"expires");
				// Rewrites the expiry in iCalendar form: a space becomes T, colons and dashes are
				// removed, and Z is appended, so yyyy-MM-dd HH:mm:ss becomes yyyyMMddTHHmmssZ.
				String expiresStr = expires.replaceAll(" ", "T").replaceAll(
						":", "").replaceAll("-", "")
						+ "Z";
				
				// Daily gives FREQ=DAILY;INTERVAL=n;UNTIL=expiry with no day list.
				if (frequency.toLowerCase().equalsIgnoreCase("daily")) {
					rrule.append("FREQ=DAILY;INTERVAL=" + interval
							+ ";UNTIL=" + expiresStr);
				} else if (frequency.toLowerCase().equalsIgnoreCase("weekly")) {
					rrule.append("FREQ=WEEKLY;");
					// Digits map 1 to MO through 7 to SU, so "1,3" becomes BYDAY=MO,WE;, because
					// the inserted letters contain no digits for later replacements to hit.
					daysInWeek = "BYDAY=" + daysInWeek + ";";
					daysInWeek = daysInWeek.replace("1", "MO");
					daysInWeek = daysInWeek.replace("2", "TU");
					daysInWeek = daysInWeek.replace("3", "WE");
					daysInWeek = daysInWeek.replace("4", "TH");
					daysInWeek = daysInWeek.replace("5", "FR");
					daysInWeek = daysInWeek.replace("6", "SA");
					daysInWeek = daysInWeek.replace("7", "SU");
					rrule.append(daysInWeek);
					rrule.append("INTERVAL=" + interval
							+ ";UNTIL=" + expiresStr);
				} else if (frequency.toLowerCase().equalsIgnoreCase(
						"monthly")) {
					rrule.append("FREQ=MONTHLY;");
					// Month days and months are copied as given, with no translation.
					rrule.append("BYMONTHDAY=" + daysInMonth + ";");
					rrule.append("INTERVAL=" + interval
							+ ";UNTIL=" + expiresStr);
				} else if (frequency.toLowerCase().equalsIgnoreCase("yearly")) {
					rrule.append("FREQ=YEARLY;");
					rrule.append("BYMONTH=" + monthsInYear + ";");
					rrule.append("INTERVAL=" + interval
							+ ";UNTIL=" + expiresStr);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Both times default to now; begin is assigned only after both strings parse, so if
			// either fails the result is a zero-length event at the current time.
			long time = new Date().getTime();
			long beginTime_result = time;
			long endTime_result = time;
			try {	
				// SimpleDateFormat parses in the device's default time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
				Date temp_beginTime = sdf.parse(start);
				Date temp_endTime = sdf.parse(end);  
				GregorianCalendar begin_calendar = new GregorianCalendar();
				begin_calendar.setTime(temp_beginTime);
				beginTime_result = begin_calendar.getTimeInMillis();
				GregorianCalendar end_calendar = new GregorianCalendar();
				end_calendar.setTime(temp_endTime);
				endTime_result = end_calendar.getTimeInMillis();
			}catch (Exception e) {    
				e.printStackTrace();
			}
			Intent calIntent;
			// CalendarContract and insert-style calendar intents arrive with API 14; older devices
			// get ACTION_EDIT.
			if (Build.VERSION.SDK_INT >= 14) {
				calIntent = new Intent(Intent.ACTION_INSERT);
			} else {
				calIntent = new Intent(Intent.ACTION_EDIT);
			}
			calIntent.setType("vnd.android.cursor.item/event");
			// beginTime and endTime are the extra keys the calendar insert intent reads, in epoch
			// milliseconds.
			calIntent.putExtra("beginTime",beginTime_result);
			calIntent.putExtra("endTime",endTime_result);
			// Any allday value other than a case-insensitive "true" gives false.
			calIntent.putExtra(Events.ALL_DAY, Boolean.parseBoolean(allday));
			calIntent.putExtra(Events.TITLE, summary);
            calIntent.putExtra(Events.DESCRIPTION, description);
            calIntent.putExtra(Events.EVENT_LOCATION, location);
            calIntent.putExtra(Events.RRULE, rrule.toString());
			webView.startActivity(calIntent);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	@Override
	public final void addpicture(String s) {
		synchronized (this) {
			// The save downloads over the network, so it runs on its own named thread instead of
			// the JavaScript callback thread.
			Thread thread = new PictureSaveThread(this, s);
			thread.setName("[JavascriptInterface] storePicture");
			thread.start();
		}
	}
	
	@Override
	 public final void closesensor(){
		 LogUtil.addLog("browserView closeSensor");
		 this.webView.adWebView.closeSensor();
	 }

	@Override
	public final void closeweb(String data) {
		
	}
	
	@Override
	 public final void endblow() {
		 LogUtil.addLog("browserView endblow");
		 // Stopping and nulling the recorder makes the next startblow build a fresh RecordThread.
		 if (this.webView.recordThread != null) {
			 this.webView.recordThread.stopBlow();
			 this.webView.recordThread = null;
		 }
	 }

	@Override
	public final void loadsdkinfo(String s) {
		LogUtil.addLog("browserView loadsdkinfo");
		if (webView.adWebView != null) {
				// Hands the static current ad to the ad web view before signalling the handler.
				webView.adWebView.setmData(StoreWebView.currentAd);
		}
		if (webView.handler != null) {
			// Sends message 2 to the store view's handler, where supports sends 1.
			webView.handler.sendEmptyMessage(2);
		}
	}
	
	@Override
	public final void openbysystem(String s) {
		try {
			JSONObject json = new JSONObject(s);
			// getString throws when url is missing, and the JSONException catch then returns
			// without opening anything.
			String url = json.getString("url");
			Intent it = new Intent();
			it.setAction(Intent.ACTION_VIEW);
			it.setData(Uri.parse(url));
			webView.startActivity(it);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void opensensor() {
		LogUtil.addLog("browserView openSensor");
		this.webView.adWebView.openSensor();
	}

	@Override
	public final void openvideo(String url) {
		// An empty URL opens nothing.
		if (url.length() > 0) {
			try {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				// NEW_TASK starts the player in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String newUrl = url;
				// The URL is percent-decoded as UTF-8 before parsing, so %2F becomes / and +
				// becomes a space.
				newUrl = URLDecoder.decode(newUrl, "utf-8");
				Uri uri = Uri.parse(newUrl);
				// The type is fixed to video/mp4, so the intent resolves to apps that accept mp4
				// whatever the file really is.
				intent.setDataAndType(uri, "video/mp4");
				webView.startActivity(intent);
			} catch (Exception e) {
				LogUtil.addErrorLog("播放video错误");
			}
		}
	}
	
	@Override
	public final void openweb(String s) {
		
	}
	@Override
	public final void setShareContent(String s) {
		this.webView.adWebView.onShareInit();
	}
	
	@Override
	public final void share(String s) {
		this.webView.adWebView.onShareClicked();
	}
	
	@Override
	 public final void startblow() {
		 LogUtil.addLog("browserView startblow");
		 // The recorder is created once and reused; its readings come back as messages through
		 // RecordHandler.
		 if (this.webView.recordThread == null) {
			 this.webView.recordThread = new RecordThread(new RecordHandler(this));
		 }
		 this.webView.recordThread.startBlow();
	 }
	
	@Override
	public final void supports() {
		LogUtil.addLog("browserView support");
		// Message 1 goes to the store view's handler, while loadsdkinfo sends 2.
		if (webView.handler != null) {
			webView.handler.sendEmptyMessage(1);
		}
	}
}
