package org.telvolin.store.adp.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Ration;
import org.telvolin.store.util.Logger;
import org.telvolin.store.util.StoreScreenCalc;
import org.telvolin.store.util.TaskScheduler;

public class SXmXaXaXtXoAdapter extends StoreAdapter
{
  Activity activity;
  StoreConfigInterface configInterface;
  private StoreConfigCenter configCenter;
  private WebView webView;
  // only created to read the default user agent
  private static WebView userAgentView;
  String userAgent = "";
  private double density;
  private double bannerHeight;
  private double bannerWidth;
  /**
   * The four %s placeholders fill adspace, pub, device and ownid, in that order.
   */
  static String requestUrlFormat = "http://soma.smaato.net/oapi/reqAd.jsp?adspace=%s&pub=%s&beacon=true&device=%s&dimension=xxlarge&client=somaapi-401&format=img&response=HTML&ownid=%s&formatstrict=TRUE";

  public SXmXaXaXtXoAdapter(StoreConfigInterface configInterface, Ration ration)
  {
    super(configInterface, ration);
  }

  /**
   * A missing dependency ends this method silently with no result; only an unsupported ad type
   * reports failure.
   */
  public void handle()
  {
    this.configInterface = ((StoreConfigInterface)adsMogoConfigInterfaceReference.get());
    if (this.configInterface == null) return;

    WeakReference activityReference = this.configInterface.getActivityReference();
    if (activityReference == null) return;

    this.activity = ((Activity)activityReference.get());
    if (this.activity == null) return;

    TaskScheduler scheduler = this.configInterface.getScheduler();
    if (scheduler == null) return;

    this.configCenter = this.configInterface.getStoreConfigCenter();
    if (this.configCenter == null) {
      return;
    }

    if (this.configCenter.getAdType() != 2) {
      Logger.e("AdsMOGO SDK", "nonsupport type");
      notifyResult(false, null);
      return;
    }

    // The timer is armed before the request starts; notifyResult stops it.
    startTimer(TIMEOUT_TIME + 8000);
    Activity a = this.activity;
    // The static field holds this WebView only while its user agent is read.
    userAgentView = new WebView(a);
    this.userAgent = (a == null ? "" : urlEncode(userAgentView.getSettings().getUserAgentString()));
    userAgentView = null;

    this.density = StoreScreenCalc.getDensity(this.activity);
    // The banner is 320x50 scaled by screen density, and these values are reported on success.
    this.bannerHeight = StoreScreenCalc.convertToScreenPixels(50, this.density);
    this.bannerWidth = StoreScreenCalc.convertToScreenPixels(320, this.density);

    this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();

    // A true result from scheduleTask reports failure immediately.
    if (scheduler.scheduleTask(new SmaatoRequestRunnable(this, this, getRation()), 0L, TimeUnit.SECONDS))
      notifyResult(false, null);
  }

  /**
   * If encoding throws, the value is returned unencoded.
   */
  private static String urlEncode(String value)
  {
    try
    {
      value = URLEncoder.encode(value, "utf-8"); } catch (UnsupportedEncodingException e) {
    }return value;
  }
  /**
   * Reports at most once. The listener is cleared afterwards, so later calls, such as a timeout
   * after success, do nothing. The timer stops even when the activity is gone.
   */
  final void notifyResult(boolean result, ViewGroup adView) {
    shoutdownTimer();
    if ((this.activity == null) || (this.activity.isFinishing())){
    	return;
	}
    if (adsMogoCoreListener == null)
    {
      return;
    }
    if (!result)
      adsMogoCoreListener.requestAdFail(adView);
    else
      adsMogoCoreListener.requestAdSuccess(adView, 35, (int)this.bannerWidth, (int)this.bannerHeight);
    adsMogoCoreListener = null;
  }

  final void reportClick()
  {
    StoreCore core = (StoreCore)adsMogoCoreReference.get();
    if (core != null)
      core.countClick(getRation());
  }

  @Override
  public Ration click() {
    return null;
  }

  public final void loadBanner(String banner) {
    if (this.activity != null) {
      Logger.d("AdsMOGO SDK", "Serving Smaato type: banner");

      this.webView = new WebView(this.activity);
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      this.webView.setHorizontalScrollBarEnabled(false);
      this.webView.setVerticalScrollBarEnabled(false);
      // Only the exact text width="300" is rewritten.
      banner = banner.replace("width=\"300\"", "width=\"320\"");
      StringBuilder builder = new StringBuilder();
      builder.append("<style type='text/css'>*{padding:0px;margin:0px;}</style><body >");
      builder.append(banner);
      builder.append("<script language='javascript' type='text/javascript'>var timer;");
      builder.append("function loadAdTimeOut(){window.location.href='adsmogo://banner.example/?action=fail'}");
      builder.append("function clearAdTimeout(){clearTimeout(timer);}");
      builder.append("var imgs = document.getElementsByTagName('img');");
      builder.append("if(imgs.length<1){window.location.href='adsmogo://banner.example/?action=fail'}else{");
      builder.append("timer = setTimeout('loadAdTimeOut()',15000);");
      builder.append("for(i = 0;i < imgs.length; i++){");
      builder.append("imgs[i].imgIndex = i+1;imgs[i].onload=function(){");
      builder.append("with(new Image){src = this.src;");
      builder.append("window.location.href='adsmogo://banner.example/?action=onload&width='+width+'&height='+height+'&length='+imgs.length+'&index='+this.imgIndex;");
      builder.append("}}}}");
      builder.append("</script>");
      builder.append("</body>");
      String html = builder.toString();

      this.webView.loadData(html, "text/html", "UTF-8");
      this.webView.setScrollBarStyle(33554432);
      this.webView.setWebViewClient(new SmaatoWebViewClient(this));
    }
  }

  /**
   * Drops the WebView reference after clearing its cache, so loadBanner must run again before
   * reuse.
   */
  public void clearCache() {
    if (this.webView != null) {
      this.webView.clearCache(true);
      this.webView = null;
    }
  }
  public void finish() {
    Logger.d("AdsMOGO SDK", "Smaato Finished");
    adsMogoCoreListener = null;
  }
  public void onPageComplete() {
    reportClick();
  }

  public void requestTimeOut() {
    Logger.e("AdsMOGO SDK", "smaato API time out");
    // Reports failure with the current WebView, which may be null.
    notifyResult(false, this.webView);
  }
}
