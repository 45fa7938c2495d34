/*
 * Base Dialog for ad views. It keeps the context, ad material, screen-size fields and web view
 * that subclasses fill in. It records the Activity's requested orientation when built. setMdata
 * forwards ad data to the web view once one exists.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.telvolin.store.ycm.android.ads.base.AdEntity;
import org.telvolin.store.ycm.android.ads.base.AdMaterial;

public class BaseDialog extends Dialog {
	protected Context mContext;
	protected  AdMaterial mAdMaterial;
	protected DisplayMetrics mDisplay;
	protected int mScreenWidth;
	protected int mScreenHeight;
	protected AdWebView mWebView;
	/**
	 * These request fields start at 0, and the orientation stays 0 when the context is not an
	 * Activity.
	 */
	protected int mContextOrientation = 0;
	protected int mRequestScreenWidth = 0;
	protected int mRequestScreenHeight = 0;
	protected int mRequestOrientation = 0;

	protected WindowManager.LayoutParams oldWinLayoutParam;

	public BaseDialog(Context context,AdMaterial admaterial) {
		super(context);
		mContext = context;
		mAdMaterial = admaterial;
		if(mContext instanceof Activity)
		{
			mContextOrientation = ((Activity)mContext).getRequestedOrientation();

		}
	}

	public void setMdata(AdEntity mdata)
	{
		// Calls before a subclass assigns mWebView do nothing.
		if(mWebView != null)
			mWebView.setmData(mdata);
	}

}
