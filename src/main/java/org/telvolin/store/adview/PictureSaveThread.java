/*
 * Saves a picture named in a JSON argument on a background thread. It reads url, fetches it with
 * an HTTP GET, decodes the body into a Bitmap, inserts the Bitmap into the device image store, and
 * broadcasts a media scan. A non-200 reply leaves the stream null, so nothing is saved. Any
 * exception, including bad JSON, a network error or a failed insert, ends in one error log line.
 */
package org.telvolin.store.adview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.util.Utils;

final class PictureSaveThread extends Thread {
	private JsBridge bridge;
	private String json;
	PictureSaveThread(JsBridge bridge, String json){
		this.bridge = bridge;
		this.json = json;
	}
	
	@Override
	public final void run() {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String url = Utils.getJsonValue(jsonObject, "url");
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet mGetRequest = new HttpGet(url);
			// Connection: close asks the server not to keep the connection alive, because this
			// client makes only one request.
			mGetRequest.addHeader("Connection", "close");
			HttpResponse response = httpClient.execute(mGetRequest);
			InputStream is = null;
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			}

			if (is != null) {
				Bitmap bitmap = Utils.convertStreamToBitmap(is);
				long time = System.currentTimeMillis();
				// The title is picture-<current millis>.jpg, so each save gets a distinct name.
				String pictureUrl = MediaStore.Images.Media.insertImage(
						bridge.webView.getContentResolver(), bitmap, "picture-"
								+ time + ".jpg", "");
				// insertImage returns null on failure, and throwing sends that case to the shared
				// error log below.
				if (pictureUrl == null)
					throw new Exception("storePicture error");
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(new File(pictureUrl));
				mediaScanIntent.setData(contentUri);
				bridge.webView.sendBroadcast(mediaScanIntent);
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("Exception addPicture event: "+e.getMessage());
		}
	}
}
