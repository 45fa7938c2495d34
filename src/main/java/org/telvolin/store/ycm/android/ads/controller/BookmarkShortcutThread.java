/*
 * Adds a home-screen shortcut on its own thread from a JSON description. It reads "title", "icon"
 * and "url", downloads the icon over HTTP and decodes it to a bitmap. It then broadcasts the
 * launcher INSTALL_SHORTCUT intent, whose nested target intent opens the url.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.json.JSONObject;
import org.telvolin.store.ycm.android.ads.util.HttpUtil;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.util.Utils;

final class BookmarkShortcutThread extends Thread
{
  BookmarkShortcutThread(AdBaseController controller, String jsonText)
  {
    this.controller = controller;
    this.jsonText = jsonText;
  }

  public final void run() {
    // Any exception here, from JSON parsing, the icon download, bitmap decoding or the broadcast,
    // is caught and logged, and no shortcut broadcast is sent.
    try {
      JSONObject jsonObject = new JSONObject(this.jsonText);
      String title = Utils.getJsonValue(jsonObject, "title");
      String iconUrl = Utils.getJsonValue(jsonObject, "icon");
      String url = Utils.getJsonValue(jsonObject, "url");

      Bitmap bitmap = Utils.convertStreamToBitmap(HttpUtil.requestGet(iconUrl));
      Uri uri = Uri.parse(url);
      Intent actintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
      actintent.putExtra("android.intent.extra.shortcut.NAME", title);
      actintent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
      // The nested target intent carries only the data URI, with no explicit action or component
      // set.
      Intent targetIntent = new Intent();

      targetIntent.setData(uri);
      actintent.putExtra("android.intent.extra.shortcut.INTENT", targetIntent);
      this.controller.mContext.sendBroadcast(actintent);
    } catch (Exception e) {
      LogUtil.addErrorLog("addbaseBookmark error:" + e.toString());
    }
  }

  private String jsonText;
  private AdBaseController controller;
}
