/*
 * Shows the expanded AdWebView once its page has loaded, reaching it through the
 * ExpandCreativeTask that built it. The handler's context must be an Activity that is not
 * finishing; otherwise an exception is thrown, caught and printed, and nothing is shown. On
 * success the expanded view is marked expanded, placed in the handler's dialog, and the
 * orientation is updated.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.app.Activity;

import org.telvolin.store.ycm.android.ads.conListener.AdWebViewLoadedListener;
import org.telvolin.store.ycm.android.ads.util.EnumUtil;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

final class ExpandLoadListener implements AdWebViewLoadedListener {
    private ExpandCreativeTask task;

    ExpandLoadListener(ExpandCreativeTask task){
        this.task = task;
    }


    @Override
    public final void onWebViewLoadFinished() {
        try {
            if(!(task.request.handler.mContext instanceof Activity)){
                LogUtil.addErrorLog("context must instanceof Activity");
                throw new Exception("context must instanceof Activity");
            }else if(((Activity) task.request.handler.mContext).isFinishing()){
                LogUtil.addErrorLog("mcontext instanceof Activity is finishing");
                throw new Exception("mcontext instanceof Activity is finishing");
            }
            task.request.handler.expandedAdView.getMraidInterface().setState(EnumUtil.STATES.expanded);
            task.request.handler.expandedAdView.getMraidInterface().fireStateChangeEvent(EnumUtil.STATES.expanded);
            // A dialog already on screen is reused with the new options; otherwise a new one is
            // built for the expanded view and shown.
            if(task.request.handler.exPandDialog != null && task.request.handler.exPandDialog.isShowing()){
                task.request.handler.exPandDialog.setDialogOptions(task.request.dialogOptions);
            }else{
                task.request.handler.exPandDialog = new ExpandWebDialog(task.request.handler.mContext,task.request.handler.expandedAdView,task.request.dialogOptions);
                task.request.handler.exPandDialog.setDialogOptions(task.request.dialogOptions);
                task.request.handler.exPandDialog.show();
            }
            // Runs after the dialog is on screen.
            task.request.handler.updateOrientation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
