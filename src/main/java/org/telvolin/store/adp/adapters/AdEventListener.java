/*
 * Carries out the actions an ad page asks for through the SZEventListener callbacks (download,
 * launch an app, dial, browse, mail, SMS) by starting Android intents from the adapter's activity.
 * Most handlers call completeAction() and adapter.reportClick() once their intent starts, but when
 * each is called differs per method. A download either asks the user first through a localized
 * dialog whose buttons are the two download listener classes, or goes straight to UpdateService.
 * The inner-browser path caches the adapter in SendClickSingleton under a key that it also passes
 * to StoreWebView.
 */
package org.telvolin.store.adp.adapters;

import android.admore.mobile.lite.SZEventListener;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import org.telvolin.store.adview.StoreWebView;
import org.telvolin.store.controller.SendClickSingleton;
import org.telvolin.store.controller.service.UpdateService;
import org.telvolin.store.util.L;

final class AdEventListener extends SZEventListener {
	public AdEventListener(AnMobAPIAdapter out, Context paramContext,
			WebView paramWebView) {
		super(paramContext, paramWebView);
		this.adapter = out;
	}

	/**
	 * The owning adapter: its activity starts every intent here and its reportClick() counts the
	 * click.
	 */
	final AnMobAPIAdapter adapter;

	@Override
	public final void downloadApp(String downloadUrl,
			String paramString2, String paramString3) {
		L.d("AdsMOGO SDK", "downloadApp:>" + downloadUrl);
		// A null or empty URL is only logged; no dialog, no service start and no click report
		// follow.
		if (TextUtils.isEmpty(downloadUrl)) {
			L.e("AdsMOGO SDK", "downloadApp url is null");
		} else {
			// completeAction() runs before the user answers the dialog, so it also runs when the
			// download is then cancelled.
			completeAction();
			if (adapter.configInterface.getDownloadIsShowDialog()) {
				String hintStr = "提示";
				String messageStr = "确定要下载吗?";
				String ok = "确认";
				String cancel = "取消";

				// The Chinese strings above are the default; any country code other than cn, in
				// any letter case, swaps in English text. getCountryCode() must not return null
				// here, or equalsIgnoreCase throws.
				if (adapter.configCenter.getCountryCode().equalsIgnoreCase("cn")) {

				} else {
					hintStr = "Message";
					messageStr = "Are you sure you want to download?";
					ok = "OK";
					cancel = "Cancel";
				}
				// Only the confirm button leads to a download and a click report; the cancel
				// button just closes the dialog, so a declined download is never reported.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						adapter.activity);
				builder.setMessage(messageStr)
						.setTitle(hintStr)
						.setPositiveButton(ok,
								new AdEventDownloadConfirmListener(this, downloadUrl))
						.setNegativeButton(cancel, new AdEventDownloadCancelListener(this));
				builder.create();
				builder.show();
			} else {
				// Without the dialog the download starts at once; this intent carries the
				// aduuValidaction extra where the confirm listener sets a boolean extra.
				try {
					Intent intent = new Intent(adapter.activity,
							UpdateService.class);
					intent.putExtra("mogo_title", "APK");
					intent.putExtra("mogo_link", downloadUrl);
					intent.putExtra("aduuValidaction",
							"3");
					adapter.activity.startService(intent);
					adapter.reportClick();
				} catch (Exception e) {
					L.e("AdsMOGO SDK",
							"adsmogo not UpdateService");
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(downloadUrl);
					intent.setData(uri);
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				}
			}
		}
	}

	@Override
	public final void launchApp(String paramString1, String paramString2) {
		L.d("AdsMOGO SDK", "launchApp:" + paramString2);
		try {
			// paramString1 is tried first; only if starting it throws is paramString2 opened
			// instead, and completeAction() runs only when the first intent starts.
			Uri localUri = Uri.parse(paramString1);
			Intent localIntent2 = new Intent("android.intent.action.VIEW",
					localUri);

			adapter.activity.startActivity(localIntent2);

			completeAction();
		} catch (Exception e) {
			// A failing fallback is swallowed, so reportClick() below runs whatever happened.
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(paramString2);
				intent.setData(uri);
				adapter.activity.startActivity(intent);
			} catch (Exception ee) {
			}
		}
		adapter.reportClick();
	}

	@Override
	public final void launchWeiboApp(boolean isInstalled,
			String task_baseurl) {
		L.d("AdsMOGO SDK", "launchWeiboApp");
		// An installed app counts as completed without starting anything here; otherwise
		// task_baseurl is opened in a viewer with errors ignored. The click is reported in both
		// cases.
		if (isInstalled) {

			completeAction();
		} else {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(task_baseurl);
				intent.setData(uri);
				adapter.activity.startActivity(intent);
			} catch (Exception e) {
			}
		}
		adapter.reportClick();
	}

	@Override
	public final void makeCall(String paramString) {
		L.d("AdsMOGO SDK", "makeCall");
		try {
			// ACTION_DIAL only puts the number into the dialer; placing the call is left to the
			// user.
			Intent localIntent = new Intent("android.intent.action.DIAL", Uri
					.parse("tel:" + paramString));
			localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			adapter.activity
					.startActivity(localIntent);
			adapter.reportClick();
			completeAction();
		} catch (Exception localException) {
			L.e("AdsMOGO SDK", "Can't call");
		}

	}

	@Override
	public final void openExternalBrowser(String paramString) {
		L.d("AdsMOGO SDK", "openExternalBrowser:" + paramString);
		try {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(paramString);
			intent.setData(uri);
			adapter.activity.startActivity(intent);
			adapter.reportClick();
			completeAction();
		} catch (Exception paramContext) {
			L.e("AdsMOGO SDK",
					"Cannot  openExternalBrowser");
		}
	}

	@Override
	public final void openInnerBrowser(String web_url) {
		L.d("AdsMOGO SDK", "openInnerBrowser");
		if (TextUtils.isEmpty(web_url)) {
			L.e("AdsMOGO SDK", "downloadApp url is null");
		} else {
			completeAction();
			SendClickSingleton.getInstance();
			// This listener's toString() is the key under which the adapter is cached and which
			// StoreWebView receives in the bundle.
			String sendClickSingleton = toString();
			try {

				Intent i = new Intent(adapter.activity, StoreWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", web_url);

				// The adapter is cached before the activity starts; this success path does not
				// call reportClick().
				SendClickSingleton.getCache().put(sendClickSingleton, adapter);
				bundle.putString("sendClickSingleton", sendClickSingleton);

				i.putExtras(bundle);
				adapter.activity.startActivity(i);

			} catch (Exception e) {
				// On failure the cache entry is removed so the adapter is not left in it, and the
				// link opens in an external viewer, which does report the click.
				SendClickSingleton.getCache().remove(sendClickSingleton);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(web_url);
				intent.setData(uri);
				adapter.activity.startActivity(intent);
				adapter.reportClick();
			}
		}

	}

	@Override
	public final void sendMail(String paramString1, String paramString2,
			String paramString3) {
		L.d("AdsMOGO SDK", "sendMail");
		try {
			// ACTION_SEND with type message/rfc822 narrows the chooser to mail apps; EXTRA_EMAIL
			// takes an array, hence the one-element array holding paramString1.
			Intent localIntent = new Intent("android.intent.action.SEND");
			String[] arrayOfString = { paramString1 };
			localIntent.putExtra("android.intent.extra.SUBJECT", paramString2);
			localIntent.putExtra("android.intent.extra.TEXT", paramString3);
			localIntent.putExtra("android.intent.extra.EMAIL", arrayOfString);
			localIntent.setType("message/rfc822");

			adapter.activity.startActivity(localIntent);
			adapter.reportClick();
			completeAction();
		} catch (Exception localException) {
			L.e("AdsMOGO SDK", "Cannot  sendMail");
		}
	}

	@Override
	public final void sendSMS(String paramString1, String paramString2) {
		L.d("AdsMOGO SDK", "sendSMS");
		try {
			Intent localIntent = new Intent("android.intent.action.SENDTO", Uri
					.parse("smsto:" + paramString1));
			localIntent.putExtra("sms_body", paramString2);

			adapter.activity.startActivity(localIntent);
			adapter.reportClick();
			completeAction();
		} catch (Exception localException) {
			L.e("AdsMOGO SDK",
					"Cannot send a message");
		}
	}
}
