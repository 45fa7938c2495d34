/*
 * Implements AdWebOldSdkListener for an Itst ad by forwarding each call to an AdItstController.
 * Blow, sensor, SDK-info and share requests reach the controller's dialog only while it is
 * showing. Clicks, tracking ids, bookmarks and web, video or system-browser opens go to the
 * controller or start activities. URL arguments are UTF-8 decoded before use.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.ycm.android.ads.listener.AdWebOldSdkListener;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

final class ItstWebSdkBridge implements AdWebOldSdkListener {
    private AdItstController controller;
    
	ItstWebSdkBridge(AdItstController controller) {
		this.controller = controller;
	}

	public final void startblow() {
		// Each dialog call first checks for a non-null, showing dialog, so calls that arrive
		// before the dialog shows or after it closes are dropped.
		if (controller.dialog != null && controller.dialog.isShowing()) {
			controller.dialog.startblow();
		}
	}

	public final void endblow() {
		if (controller.dialog != null && controller.dialog.isShowing()) {
			controller.dialog.endblow();
		}
	}
	
	public final void supports() {
		if (controller.dialog != null && controller.dialog.isShowing()) {
			controller.dialog.loadSupportSensor();
		}
	}

	public final void loadsdkinfo(String info) {
		// The info argument is ignored; the dialog loads its own SDK info, and only when the
		// controller holds ad data.
		if (controller.dialog != null && controller.dialog.isShowing() && controller.mData != null) {
			controller.dialog.loadSdkInfo();
		}
	}
	
	public final void opensensor() {
		if (controller.dialog != null && controller.dialog.isShowing()) {
			controller.dialog.openSensor();
		}
	}

	public final void closesensor() {
		if (controller.dialog != null && controller.dialog.isShowing()) {
			controller.dialog.closeSensor();
		}
	}

	public final void share(String url) {
		if (controller.dialog != null && controller.dialog.isShowing()) {
			controller.dialog.onShareClicked();
		}
	}

	public final void adClick(String url) {
		try {
			String newurl = "";
			// A null or empty url, or a decoding failure, falls back to the ad's click URL;
			// otherwise the decoded form is used, e.g. "a%3Db" is opened as "a=b".
			if (url != null && url.length() > 0) {
				newurl = URLDecoder.decode(url, "utf-8");
				controller.onClickItst(newurl);
			} else {
				controller.onClickItst(controller.mData.getClickUrl());
			}
		} catch (UnsupportedEncodingException e) {
			controller.onClickItst(controller.mData.getClickUrl());
		}
	}

	public final void actevt(String trackId) {
		try {
			// trackId must be a decimal integer string, e.g. "3" sends track 3; anything else only
			// logs an error.
			Integer id = Integer.valueOf(trackId);
			controller.SendTrack(id);
		} catch (NumberFormatException e) {
			LogUtil.addErrorLog("网页发送消息错误");
		}
	}

	public final void closeweb(String data) {
		// Finishes and clears the shared static browser view, if one is set.
		if (AdBaseController.browserView != null) {
			AdBaseController.browserView.finish();
			AdBaseController.browserView = null;
		}
	}

	public final void addcalendar(String data) {
	}

	public final void setShareContent(String data) {
	}

	public final void openweb(String targetUrl) {
		try {
			StoreWebView.setLandingPageListener(controller.onLandingPageListener);
			StoreWebView.setCurrentAd(controller.mData);
			Intent intent = new Intent();
			intent.putExtra("isaXdXcXhXiXnXa", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isopenweb", true);
			bundle.putBoolean("istransparent", controller.mAdMateriadl.isTrans());
			bundle.putString("browserurl",
					URLDecoder.decode(targetUrl.toString(), "utf-8"));
			intent.putExtras(bundle);
			intent.setClass(controller.mContext, StoreWebView.class);
			controller.mContext.startActivity(intent);
		} catch (Exception e) {
			LogUtil.addErrorLog("网页地址错误");
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(Uri.parse(targetUrl));
			controller.mContext.startActivity(intent);
		}
	}

	public final void openvideo(String targetUrl) {
		// targetUrl must be non-null and an empty one is ignored; the decoded URL goes to any app
		// that plays video/mp4, and failures only log.
		if (targetUrl.length() > 0) {
			try {
				Uri uri = Uri.parse(URLDecoder.decode(targetUrl, "utf-8"));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri, "video/mp4");
				controller.mContext.startActivity(intent);
			} catch (Exception e) {
				LogUtil.addErrorLog("播放video错误");
			}
		}
	}

	public final void addpicture(String url) {
	}

	public final void addbookmark(String data) {
		// Bookmark handling is delegated to the base controller.
		controller.addbaseBookmark(data);
	}

	public final void openbysystem(String data) {
		try {
			// Expects a JSON object with a string url field; malformed JSON, a missing field or no
			// activity to handle the URL only prints a stack trace.
			JSONObject obj = new JSONObject(data);
			String url = obj.getString("url");
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(Uri.parse(url));
			controller.mContext.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
