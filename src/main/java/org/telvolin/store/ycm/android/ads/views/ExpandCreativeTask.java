/*
 * Builds the expanded form of an ad: a second AdWebView created in the handler's context, wired to
 * the first view's listeners and loaded with the given HTML. When that page finishes,
 * ExpandLoadListener shows the view in a dialog. Any exception while building it is reported to
 * the page as an "expand" error and then passed to the handler's expandFailed.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import org.telvolin.store.ycm.android.ads.util.LogUtil;

/**
 * Runnable that creates the expanded creative in a new AdWebView
 */
final class ExpandCreativeTask implements Runnable{
    final ExpandRequest request;
    private String creativeHtml;

    ExpandCreativeTask(final ExpandRequest request,String creativeHtml){
        this.request = request;
        this.creativeHtml =  creativeHtml;
    }

    /**
     * Overrides run method from Runnable class
     */
    @Override
    public final void run() {
        try {
            request.handler.expandedAdView = new AdWebView(request.handler.mContext);
            // Records which handler the expanded view came from.
            request.handler.expandedAdView.getMessageHandler().expandedFrom = request.handler;
            // the expanded page reports to the ad's own listeners
            request.handler.expandedAdView.setAdItstTrackListener(request.handler.mWebView.itstTrackListener);
            request.handler.expandedAdView.bannerTrackListener = request.handler.mWebView.bannerTrackListener;
            request.handler.expandedAdView.bannerLaunchListener = request.handler.mWebView.bannerLaunchListener;
            request.handler.expandedAdView.setmDownloadTrack(request.handler.mWebView.mDownloadTrack);
            request.handler.expandedAdView.setIssupportMraid(true);
            // Wide viewport is turned on only from API 19; older versions keep it off.
            if(Build.VERSION.SDK_INT < 19){
                request.handler.expandedAdView.getSettings().setUseWideViewPort(false);
            }else{
                request.handler.expandedAdView.getSettings().setUseWideViewPort(true);
            }
			request.handler.expandedAdView.getSettings().setLoadWithOverviewMode(true);
            request.handler.expandedAdView.setExpandProperties(request.expandWidth.toString(),
                    request.expandHeight.toString(), request.useCustomClose.toString());
            request.handler.expandedAdView.setVisibility(View.VISIBLE);
            if (request.handler.mWebView.isServerTransparent())
                request.handler.expandedAdView.setBackgroundColor(Color.TRANSPARENT);
            // With a null base URL, relative links in the HTML have no origin to resolve against.
            request.handler.expandedAdView.loadDataWithBaseURL(null, creativeHtml, "text/html", "UTF-8", null);
            // Set after loading starts; AdWebViewClient.onPageFinished reads this listener when
            // the page completes, marks the view expanded and calls ExpandLoadListener.
            request.handler.expandedAdView.setAdOtherWebLoadedListener(new ExpandLoadListener(this));
        } catch (Exception e) {
            LogUtil.addErrorLog("expandTwoCreative " + e.getMessage());
            request.handler.mraidInterface.fireErrorEvent(e.getMessage(), "expand");
            // expandFailed runs after the error event, so the page hears the reason first.
            request.handler.expandFailed();
        }
    }
}
