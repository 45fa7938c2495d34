/*
 * Shows an ad web view full-screen in a dialog with a close button in the top-right corner.
 * onCreate builds an outer RelativeLayout sized to the screen and an inner centered layout holding
 * the web view, with the close button on top. It then registers ExpandDialogOrientationListener,
 * which resizes those same views under oriObject. DialogOptions set the size, the close image, and
 * what the close button and back key do through dismissRunnable. expandDialogOptions and dismiss
 * use views made in onCreate, so they rely on the dialog having been created.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import org.telvolin.store.util.StoreUtilTool;
import org.telvolin.store.ycm.android.ads.conListener.AdBannerLaunchListener;
import org.telvolin.store.ycm.android.ads.util.Utils;

public class ExpandWebDialog extends Dialog
{

    private int layoutWidth;
    private int layoutHeight;
    private RelativeLayout.LayoutParams webLayoutParams;

    Context mContext;
    DialogOptions mOptions;
    AdWebView mWebView;

    private ImageView mCloseButton;
    private  WindowManager.LayoutParams oldWinLayoutParam;
    private AdBannerLaunchListener mAdLaunchListener;


    /**
     * The minimum close-button size is in density-independent units; onCreate multiplies it by the
     * truncated density.
     */
    private int mCloseButtonMinWidth = 50;
    private int mCloseButtonMinHeight = 50;

    int mScreenHeight;
    int mScreenWidth;

    RelativeLayout mainLayout;
    RelativeLayout mLayout;
    DisplayMetrics mDisplay;

    /**
     * This lock is shared with ExpandDialogOrientationListener so a resize is not interleaved with
     * another.
     */
    Object oriObject = new Object();
    public ExpandWebDialog(Context context,AdWebView webView,DialogOptions opt) {
        super(context);

        mContext = context;
        mWebView = webView;
        mOptions = opt;

    }

    /**
     * Pins the close button to the top-right corner of mLayout at its natural size.
     */
    protected RelativeLayout.LayoutParams createCloseLayoutParameters() {
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        return layout;
    }

    @Override
    public void dismiss()
    {
    		// Restores the window attributes saved in onCreate; they are null if the dialog was
    		// never created.
    		if(oldWinLayoutParam != null)
    			this.getWindow().setAttributes(oldWinLayoutParam);
    		// Detaches the orientation listener and empties mLayout, which frees the web view from
    		// its parent, before dismissing.
    		mWebView.setAdOrientationChangeListener(null);
	        mLayout.removeAllViews();
	        super.dismiss();
    }
    
    /**
     * Replaces the options after creation and refreshes the close image. customClose false loads
     * the bundled close bitmap. True clears the image, so the button still takes clicks but shows
     * nothing. Null leaves the image unchanged.
     */
    public void expandDialogOptions(DialogOptions m_Options)
    {
    		mOptions = m_Options;
        if(mOptions != null && mOptions.customClose != null)
        {
        	if(!mOptions.customClose)
	        {
	                Bitmap buttonBitmap = Utils.loadAssetsBitmap(mContext, "ycm_mraid_close.png");
	            // If the helper returns null, the asset stream is opened directly. A failure is
	            // only printed, which leaves the bitmap null, and the stream is closed either way.
	            if(buttonBitmap == null)
	            {
	                InputStream is = null;
	                try
	                {
	                	is = StoreUtilTool.openAsset(mContext, "ycm_mraid_close.png");
	                    buttonBitmap = Utils.convertStreamToBitmap(is);
	                }catch (NullPointerException e1) {
	                    e1.printStackTrace();
	
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }finally {
	                    Utils.closeStream(is);
	                }
	
	            }
	
	            mCloseButton.setImageBitmap(buttonBitmap);
	            mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        }else{
	                mCloseButton.setImageBitmap(null);
	        }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
	    getWindow().setBackgroundDrawable(colorDrawable);
        // SDK holds the API level as a string; hardware acceleration is requested from API 11 up.
        int apiLevel = Integer.valueOf(Build.VERSION.SDK).intValue();
        if(apiLevel>=11){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // The back key cannot cancel the dialog; onKeyDown hands it to dismissRunnable.
        this.setCancelable(false);

        mDisplay = mContext.getResources().getDisplayMetrics();

        Rect rectgle= new Rect();
        if(mContext instanceof Activity)
        {
        	Window window= ((Activity)mContext).getWindow();
        	window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        }
        mScreenWidth=mDisplay.widthPixels;
        // The height excludes the status bar: a 1920 px display with a visible-frame top of 63
        // gives 1857.
        mScreenHeight=mDisplay.heightPixels - rectgle.top;
    
        // Density is truncated, so 2.75 becomes 2 and the 50 minimum becomes 100 px.
        int density = (int) mDisplay.density;
        mCloseButtonMinWidth *= density;
        mCloseButtonMinHeight *= density;

        // The option size is used when it is positive; null or 0 falls back to the screen size.
        if(mOptions.width != null && mOptions.width > 0)
        {
                layoutWidth = mOptions.width;
        }else{
                layoutWidth = mScreenWidth;
        }

        if(mOptions.height != null && mOptions.height>0)
        {
                layoutHeight = mOptions.height;
        }else{
                layoutHeight = mScreenHeight;
        }

        mainLayout = new RelativeLayout(mContext);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight));
        this.setContentView(mainLayout);

        Window window= getWindow();
        WindowManager.LayoutParams windowLayoutParams= window.getAttributes();
        oldWinLayoutParam = window.getAttributes();
        // A zero dim amount keeps the app behind undarkened. The window is then sized to the
        // computed screen area.
        windowLayoutParams.dimAmount= 0.0f;
        window.setAttributes(windowLayoutParams);
        getWindow().setLayout(mScreenWidth, mScreenHeight);
        
        mLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams mw = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight);
        mw.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLayout.setLayoutParams(mw);
        mainLayout.addView(mLayout);
        mContext.getResources().getConfiguration();
        // A blank web view is created when none was passed in.
        if(mWebView == null)
        {
            mWebView = new AdWebView(mContext);
        }
        // Background color 0 is fully transparent.
        if(mWebView.isServerTransparent())
            mWebView.setBackgroundColor(0);

	    webLayoutParams = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight);
        webLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mWebView.setLayoutParams(webLayoutParams);
	    mLayout.addView(mWebView);

        //create the close button
        mCloseButton = new ImageView(mContext);
        mCloseButton.setMinimumHeight(mCloseButtonMinWidth);
        mCloseButton.setMinimumWidth(mCloseButtonMinHeight);
        mCloseButton.setBackgroundColor(Color.TRANSPARENT);
        
        // The default close image is drawn only when customClose is explicitly false. Otherwise
        // the button has no image but still receives clicks.
        if(mOptions != null && mOptions.customClose != null)
        {
		        if(!mOptions.customClose)
		        {
			       

	                //get the image src in assets
	                Bitmap buttonBitmap = Utils.loadAssetsBitmap(mContext, "ycm_mraid_close.png");
	                if(buttonBitmap == null)
	                {
	                    InputStream is = null;
	                    try
	                    {
	                    	is = StoreUtilTool.openAsset(mContext, "ycm_mraid_close.png");
	                        buttonBitmap = Utils.convertStreamToBitmap(is);
	                    }catch (NullPointerException e1) {
	                        e1.printStackTrace();
	
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }finally {
	                        Utils.closeStream(is);
	                    }
	
	                }
	
	                mCloseButton.setImageBitmap(buttonBitmap);
	                mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		        }
        }
        mCloseButton.setOnClickListener(new CloseClickListener(this));

        if(mCloseButton != null)
        {
            mCloseButton.setLayoutParams(createCloseLayoutParameters());
            // Adding it after the web view puts it on top in the RelativeLayout.
            mLayout.addView(mCloseButton);
        }
        // Registered last, once every view the listener resizes exists.
        mWebView.setAdOrientationChangeListener(new ExpandDialogOrientationListener(this));
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs dismissRunnable, and the key is still passed on to Dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(mOptions != null && mOptions.dismissRunnable != null)
            {
                mOptions.dismissRunnable.run();
            }
            
        }
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only swaps the options; unlike expandDialogOptions, it does not refresh the close image.
	 */
	public void setDialogOptions(DialogOptions mOptions) {
		this.mOptions = mOptions;
		
	}

	
}
