/*
 * Builds a launcher shortcut from a JSON description holding a title, an icon URL and a target
 * URL. It fetches the icon over the network and broadcasts the launcher's install-shortcut action
 * through the web view's context.
 */
package org.telvolin.store.adview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.InputStream;

import org.json.JSONObject;
import org.telvolin.store.ycm.android.ads.util.HttpUtil;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.util.Utils;

final class ShortcutThread extends Thread
{
	private StoreWebView webView;
	private String json;
	
	ShortcutThread(StoreWebView webView, String json)
	{
		this.webView = webView;
		this.json = json;
	}
	
	public final void run()
	{
		try
		{
			JSONObject obj = new JSONObject(json);						
			String title = Utils.getJsonValue(obj, "title");
			String iconUrl = Utils.getJsonValue(obj, "icon");
			String linkUrl = Utils.getJsonValue(obj, "url");
			
			// The icon fetch is a blocking network call, which is why this work runs on its own
			// thread rather than the UI thread.
			InputStream is = HttpUtil.requestGet(iconUrl);
			Bitmap bmp = Utils.convertStreamToBitmap(is);
			
			Uri url = Uri.parse(linkUrl);
		
	    	Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra("android.intent.extra.shortcut.NAME", title);
			shortcut.putExtra("android.intent.extra.shortcut.ICON", bmp);
			
			// The shortcut's intent carries only the link as data, so the system chooses which app
			// opens it.
			Intent shortcutIntent = new Intent();
			shortcutIntent.setData(url);
			shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
			webView.sendBroadcast(shortcut);
		}
		catch (Exception e)
		{
			// Any failure, from malformed JSON to a failed icon fetch, is logged, and no shortcut
			// is broadcast.
			LogUtil.addErrorLog("addbaseBookmark error:" + e.toString());
		}
	}
}
