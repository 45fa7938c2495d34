/*
 * Saves an image named by a JSON string into the device picture store on a background thread and
 * reports the result through the owning JavascriptInterface's handler. It reads the "url" field,
 * decodes it as UTF-8, fetches a stream through getPicture, turns it into a bitmap, inserts it
 * with MediaStore and broadcasts a media scan for the returned path. Each outcome posts message
 * 1009 carrying the boolean "storePicture". An exception also posts message 1010 with the error
 * text and action, and logs it.
 */
package org.telvolin.store.ycm.android.ads.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

import org.json.JSONObject;
import org.telvolin.store.ycm.android.ads.util.LogUtil;
import org.telvolin.store.ycm.android.ads.util.Utils;

final class StorePictureThread extends Thread {

	/**
	 * Supplies the picture stream, the Context and the handler that gets result messages.
	 */
	private JavascriptInterface javascriptInterface;
	/**
	 * Raw JSON text; it is parsed only when run starts, so bad JSON ends up in the catch block.
	 */
	private String imageUrlJson;
	
	StorePictureThread(JavascriptInterface javascriptInterface, String imageUrlJson){
		super();
		this.javascriptInterface = javascriptInterface;
		this.imageUrlJson = imageUrlJson;
	}

	@Override
	public final void run() {
		try {
			JSONObject json = new JSONObject(this.imageUrlJson);
			String url = Utils.getJsonValue(json, "url");
			// Percent-encoded characters such as %20 are decoded before the fetch.
			url = URLDecoder.decode(url, "utf-8");
			InputStream inputStream = javascriptInterface.getPicture(url);
			// A null stream is reported as a plain false result, with no error message.
			if (inputStream != null) {
				Bitmap bitmap = Utils.convertStreamToBitmap(inputStream);
				// Save the picture to the MediaStore
				long dateTaken = System.currentTimeMillis();
				// The current time in milliseconds gives each saved picture a distinct name.
				String screenshotFileName = "picture-" + dateTaken + ".jpg";
				// insertImage returns a location string on success and null on failure.
				String screenshotPath = MediaStore.Images.Media.insertImage(javascriptInterface.context.getContentResolver(), bitmap, screenshotFileName, "");
				if (screenshotPath != null){
					// Send media scan broadcast so that the Gallery knows to pick up the new image.
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					File f = new File(screenshotPath);
					Uri contentUri = Uri.fromFile(f);
					mediaScanIntent.setData(contentUri);
					javascriptInterface.context.sendBroadcast(mediaScanIntent);
					// Send message to UI
					Message m = javascriptInterface.mHandler.obtainMessage(1009);
					Bundle b = new Bundle();
					b.putBoolean("storePicture", true);
					m.setData(b);
					javascriptInterface.mHandler.sendMessage(m);
				}
				else
					throw new Exception("storePicture error");
			} else {
				Message m = javascriptInterface.mHandler.obtainMessage(1009);
				Bundle b = new Bundle();
				b.putBoolean("storePicture", false);
				m.setData(b);
				javascriptInterface.mHandler.sendMessage(m);
			}
		} catch (Exception e) {
			// The false result goes out first, then the 1010 error message, so the handler gets
			// both in that order.
			Message m = javascriptInterface.mHandler.obtainMessage(1009);
			Bundle b = new Bundle();
			b.putBoolean("storePicture", false);
			m.setData(b);
			javascriptInterface.mHandler.sendMessage(m);
			// If the exception has no message, the text ends in "null".
			String erroMessage = "Exception storePicture event javascript: " + e.getMessage() ;
			Message error = javascriptInterface.mHandler.obtainMessage(1010);
			Bundle bundle = new Bundle();
			bundle.putString("error.Message", erroMessage);
			bundle.putString("error.Action", "storePicture");
			error.setData(bundle);
			javascriptInterface.mHandler.sendMessage(error);
			LogUtil.addErrorLog(erroMessage);
		}
	}

}
