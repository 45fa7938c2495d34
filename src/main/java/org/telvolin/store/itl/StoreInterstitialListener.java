package org.telvolin.store.itl;

import android.view.View;

import org.telvolin.store.adp.StoreCustomEventPlatformEnum;

/**
 * Interface containing callback methods that occur when ad state changes with respect to InterstitialActivity.
 * 此类监听广告切换的事件
 * @see StoreInterstitial
 */
public interface StoreInterstitialListener {
    /**
     * Called when an advertisement receives a click.
     * 广告点击事件
     *
     * @param logMsg message from the ad server indicating parameters about what kind of ads will be shown
     *               广告上携带日志参数，在广告服务器发过来的一些预定义信息
     */
  public void onInterstitialClickAd(String logMsg);

  /**
   * "Real" ad click (according to ad servers)
   * @param logMsg logMsg message from the ad server indicating parameters about what kind of ads will be shown
   */
  public void onInterstitialRealClickAd(String logMsg);

  /**
   * Called when an advertisement is closed
   * 当广告被关闭是调用
   *
   * @param shouldDismiss boolean indicating whether the user has clicked on the ad
   */
  public void onInterstitialCloseAd(boolean shouldDismiss);
  
  /** 
   * This is called when the Interstitial ad is about to be shown.
   *
   * @param logMsg message from the ad server indicating parameters about what kind of ads will be shown
   */
  public void onShowInterstitialScreen(String logMsg);

  /**
   * Called when the ad has passed the ad staleness threshold.
   * @param logMsg  message from the ad server indicating parameters about what kind of ads will be shown
   * @return boolean value indicating whether the ad should be removed (return true), or continue showing
   * the stale ad (return false).
   */
  public boolean onInterstitialStaleDated(String logMsg);

  /**
   *   当配置中心初始化之后调用
   */
  public void onInitFinish();
  
  /**
   * 广告上关闭按钮被点击后此方法执行
   * Called when the Close button on the interstitial is clicked. Returning true will allows closing the interstitial.
   * @return boolean indicating whether the user should be allowed to close the interstitial.
   */
  public boolean onInterstitialClickCloseButton();
  
 /**
  * Called when the interstitial view is requested.
  * @return the parent view housing the interstitial view.
  */
  public View onInterstitialGetView();
  
  /**
   * Called to provide a mapping between the ad custom platform type and the custom adapter.
   * @param customEventPlatmfromType
   */
  public Class getCustomEvemtPlatformAdapterClass(StoreCustomEventPlatformEnum customEventPlatmfromType);

}
