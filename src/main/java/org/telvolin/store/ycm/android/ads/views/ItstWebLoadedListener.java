/*
 * Runs when the interstitial web view reports its page loaded. It forwards the event to the
 * caller's listener, then builds the dialog's options. Unless the ad asked for its own close
 * control, it shows the built-in close button. MRAID ads supply expand properties from the
 * JavaScript interface bundle; others pass null, so getOptions keeps the full-screen size and the
 * default close.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.telvolin.store.util.StoreUtilTool;
import org.telvolin.store.ycm.android.ads.conListener.AdWebViewLoadedListener;
import org.telvolin.store.ycm.android.ads.util.Utils;

final class ItstWebLoadedListener implements AdWebViewLoadedListener{
	private ItstDialog itstDialog;
	
	ItstWebLoadedListener(ItstDialog itstDialog){
		this.itstDialog = itstDialog;
	}

	@Override
	public final void onWebViewLoadFinished() {
		if (itstDialog.mAdWebLoadedListener != null) {
			itstDialog.mAdWebLoadedListener.onWebViewLoadFinished();
		}

		Bundle bundle = null;
		if (itstDialog.mAdMaterial.isMraid()) {
			bundle = itstDialog.mWebView.getJavascriptInterface()
					.getItstBundler();
		}
		// Setting mOptions here is what arms the close button and the back key.
		itstDialog.mOptions = itstDialog.getOptions(bundle);

		if (itstDialog.mOptions != null) {
			// The button is shown only when customClose is explicitly false; null or true leaves
			// it hidden.
			if (itstDialog.mOptions.customClose != null
					&& !itstDialog.mOptions.customClose) {
				Bitmap bitmap = Utils.loadAssetsBitmap(
						itstDialog.mContext, "ycm_mraid_close.png");

				// Falls back to reading the asset as a stream; if that also fails, bitmap stays
				// null and the button shows no image.
				if (bitmap == null) {
					InputStream mIcon = StoreUtilTool.openAsset(
							itstDialog.mContext, "ycm_mraid_close.png");
					try {
						bitmap = Utils.convertStreamToBitmap(mIcon);
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();					
					} finally {
						Utils.closeStream(mIcon);
					}
				}

				itstDialog.mCloseButton.setVisibility(View.VISIBLE);
				itstDialog.mCloseButton.setImageBitmap(bitmap);
				itstDialog.mCloseButton
						.setScaleType(ImageView.ScaleType.FIT_CENTER);
				itstDialog.mCloseButton.requestLayout();
			}
		}
	}
}
