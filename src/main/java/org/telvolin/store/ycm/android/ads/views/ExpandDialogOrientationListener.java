/*
 * Resizes the expanded dialog after an orientation change. It recomputes the screen width and
 * height, writes them into the layout params of the outer layout, the inner layout and the web
 * view, then resizes the dialog window. The dialog's oriObject lock makes each resize run as one
 * block.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;

import org.telvolin.store.ycm.android.ads.listener.AdOrientationChangeListener;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

 final class ExpandDialogOrientationListener implements AdOrientationChangeListener
 {
    private ExpandWebDialog dialog;
    
    ExpandDialogOrientationListener(ExpandWebDialog dialog)
    {
    	this.dialog = dialog;
    }

    @Override
    public final void onOrientationChanged(int orientation)
    {
        synchronized(dialog.oriObject)
        {
            LogUtil.addLog("expandDialog onOrientationChanged");
            // The views are only built in the dialog's onCreate, so a change that arrives earlier
            // is ignored.
            if(dialog.mainLayout == null || dialog.mLayout == null || dialog.mWebView == null)
                return;

            Rect rectgle= new Rect();
            // Only an Activity gives a visible frame, whose top is the status bar height.
            // Otherwise the rect stays zero and the full display height is used.
            if(dialog.mContext instanceof Activity)
            {
        	    Window window= ((Activity)dialog.mContext).getWindow();
        	    window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
            }
        
            dialog.mScreenWidth=dialog.mDisplay.widthPixels;
            dialog.mScreenHeight=dialog.mDisplay.heightPixels - rectgle.top;

            dialog.mainLayout.getLayoutParams().width = dialog.mScreenWidth;
            dialog.mainLayout.getLayoutParams().height = dialog.mScreenHeight;

            dialog.mLayout.getLayoutParams().width = dialog.mScreenWidth;
            dialog.mLayout.getLayoutParams().height = dialog.mScreenHeight;

            dialog.mWebView.getLayoutParams().width = dialog.mScreenWidth;
            dialog.mWebView.getLayoutParams().height = dialog.mScreenHeight;

            dialog.getWindow().setLayout(dialog.mScreenWidth, dialog.mScreenHeight);
        }
    }
}
