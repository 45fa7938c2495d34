/*
 * Drives banner and interstitial ads from a store SDK for a Qt activity. Native code calls the
 * static startAd, removeAd and startFd from its own thread. Each one stores its argument on the
 * singleton and posts the work to the UI thread. startAd builds the StoreLayout banner through
 * fetchAd and then registers the default interstitial through fetchFd. startFd picks show, cancel,
 * change or remove from an action string. fdShow, which the interstitial listener sets and the
 * close paths clear, decides whether Back closes the interstitial or goes on to Qt. onDestroy
 * removes both ads.
 */
package org.telvolin.store;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.telvolin.store.adp.StoreAdapter;
import org.telvolin.store.adp.StoreCustomEventPlatformEnum;
import org.telvolin.store.adp.StoreInterstitialCustomEventPlatformAdapter;
import org.telvolin.store.adview.StoreLayout;
import org.telvolin.store.controller.listener.StoreListener;
import org.telvolin.store.itl.StoreInterstitialListener;
import org.telvolin.store.itl.StoreInterstitialManager;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreLayoutPosition;
import org.qtproject.qt5.android.bindings.QtActivity;

public class QtStoreActivity extends QtActivity implements StoreListener
{
  static public final String QtTag = "qtStore";//Log tag
  /**
   * Set by the constructor; every static entry point reaches the activity only through it.
   */
  private static QtStoreActivity m_instance = null;
  
  private StoreLayout adLayout = null;
  private String adUnitId = "";
  /**
   * Read inside the posted runnable, not captured. If startFd runs twice before the first runnable
   * executes, both runnables act on the later action.
   */
  private String fdAction = "";
  /**
   * True from onShowInterstitialScreen until closeFd or the close-button callback clears it.
   */
  private boolean fdShow = false;
  private int m_currentRotation = -1;
  
  public QtStoreActivity()
  {
    Log.i(QtTag, "start...");
    m_instance = this;
  }
  
  static public native String adUnitIdRequest();
  static public native int adGravity();
  static public native void adHeightChanged(String adUnit, int height);

  @Override
  public void onCreate(Bundle savedInstanceState)
  { 
    super.onCreate(savedInstanceState);
    Log.i(QtTag, "onCreate..."+QtStoreActivity.adGravity());
    m_currentRotation = getWindowManager().getDefaultDisplay().getRotation();
    {
      L.debug = false;//display log or not
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    int rotation = getWindowManager().getDefaultDisplay().getRotation();
    // Only the new rotation is remembered; the banner is not rebuilt.
    if(rotation != m_currentRotation){//remember the new rotation
      Log.i(QtStoreActivity.QtTag, "onConfigurationChanged...rotation");
      m_currentRotation = rotation;
    }
  }
  
  /**
   * unitId is ignored; the work runs on the UI thread, as native code calls this from its own.
   */
  public static void removeAd(String unitId)
  {
    Log.i(QtStoreActivity.QtTag, "removeFd...");
    m_instance.runOnUiThread(new Runnable(){
      public void run(){
        m_instance.removeAd();
      }
    });
  }
  
  /**
   * Tears down the banner by clearing it, stopping its thread, detaching it from its parent and
   * dropping the reference. It then removes the default interstitial even when no banner exists.
   */
  public void removeAd()
  {
    if(adLayout!=null) {
      adLayout.clear();
      adLayout.clearThread();
      ((ViewGroup) adLayout.getParent()).removeView(adLayout);
      adLayout = null;
    }
    removeFd();
  }
  
  public static void startAd(String unitId)
  {
    Log.i(QtStoreActivity.QtTag, "startAd...");
    m_instance.adUnitId = unitId;
    m_instance.runOnUiThread(new Runnable(){
      public void run(){
        // fetchFd runs only if fetchAd throws nothing, because both share one try block.
        try {
          m_instance.fetchAd();
          m_instance.fetchFd();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }
  
  /**
   * Replaces any existing banner the same way removeAd does before building a new one.
   */
  public void fetchAd() {
    if(adLayout!=null) {
      adLayout.clear();
      adLayout.clearThread();
      ((ViewGroup) adLayout.getParent()).removeView(adLayout);
      adLayout = null;
    }
    if(adUnitId.isEmpty()) {
      adUnitId = QtStoreActivity.adUnitIdRequest();
    }
    if(!adUnitId.isEmpty()) {
    // Height 0 is reported before the new banner loads, so native code frees the old space first.
    QtStoreActivity.adHeightChanged(adUnitId, 0);
      Log.i(QtStoreActivity.QtTag, "fetchAd...");
      StoreLayoutPosition postion;
      // adGravity 0 gives CENTER_TOP; any other value gives CENTER_BOTTOM.
      if(0==QtStoreActivity.adGravity()) {
        postion = StoreLayoutPosition.CENTER_TOP;
      }else{
        postion = StoreLayoutPosition.CENTER_BOTTOM;
      }
      adLayout = new StoreLayout(this, adUnitId, postion, 3, false);
      adLayout.setStoreListener(this);
      // Set after construction and after the listener is attached.
      adLayout.isOtherSizes = true;
    }
  }

  @Override
  public void onInitFinish() {
    Log.d(QtStoreActivity.QtTag, "onInitFinish...");
  }

  @Override
  public void onReceiveAd(ViewGroup view, String adUnitId) {
    Log.d(QtStoreActivity.QtTag, "onReceiveAd..." + adUnitId);
    // The qualified field is needed because the adUnitId parameter shadows it, so native code
    // always gets the activity's unit id. A height of 0 is not reported.
    if(adLayout.getHeight()>0){
      QtStoreActivity.adHeightChanged(QtStoreActivity.this.adUnitId, adLayout.getHeight());
    }
  }

  @Override
  public void onFailedReceiveAd() {
    Log.d(QtStoreActivity.QtTag, "onFailedReceiveAd...");
  }

  @Override
  public void onRequestAd(String adUnitId) {
    Log.d(QtStoreActivity.QtTag, "onRequestAd..." + adUnitId);
  }

  @Override
  public void onClickAd(String adUnitId) {
    Log.d(QtStoreActivity.QtTag, "onClickAd..." + adUnitId);
  }

  @Override
  public void onRealClickAd() {
    Log.d(QtStoreActivity.QtTag, "onRealClickAd...");
  }

  @Override
  public boolean onCloseAd() {
    Log.d(QtStoreActivity.QtTag, "onCloseAd...");
    return true;
  }

  @Override
  public void onCloseMogoDialog() {
    Log.d(QtStoreActivity.QtTag, "onCloseMogoDialog...");
  }
  
  @Override
  public Class getCustomEvemtPlatformAdapterClass(StoreCustomEventPlatformEnum enumIndex)
  {
    // The result is null for every enum value, so no custom platform adapter class is supplied.
    Class<? extends StoreAdapter> paltformAdapter = null;
    if(StoreCustomEventPlatformEnum.StoreCustomEventPlatform_1.equals(enumIndex)){
    }
    return paltformAdapter;
  }

  public static void startFd(String action) {
    Log.i(QtStoreActivity.QtTag, "startFd..." + action);
    m_instance.fdAction = action;
    // An action that matches none of the four strings does nothing, and any exception is printed
    // instead of being thrown.
    m_instance.runOnUiThread(new Runnable() {
      public void run() {
        try {
          if (m_instance.fdAction.equals("showFd")) {
            m_instance.showFd();
          } else if (m_instance.fdAction.equals("cancelFd")) {
            m_instance.cancelFd();
          } else if (m_instance.fdAction.equals("changeFd")) {
            m_instance.changeFd();
          } else if (m_instance.fdAction.equals("removeFd")) {
            m_instance.removeFd();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }
  
  @Override
  public boolean dispatchKeyEvent(KeyEvent event)//KEYCODE_BACK closes the interstitial while it is shown
  {
    boolean ret = false;
    // Only the key-down of Back is consumed. For example, Back pressed while fdShow is true calls
    // closeFd and returns true, and the matching key-up still goes to super.
    if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if(fdShow) {
        closeFd();
        ret = true;
      }
    }
    if(!ret) {
      ret = super.dispatchKeyEvent(event);
    }
    return ret;
  }
  
  public void fetchFd() {
    if(adUnitId.isEmpty()) {
      adUnitId = QtStoreActivity.adUnitIdRequest();
    }
    if(!adUnitId.isEmpty()) {
      Log.i(QtStoreActivity.QtTag, "fetchFd...");
      // 1. 设置默认全屏初始化初始化AppKey、Activity
      StoreInterstitialManager.setDefaultInitAppKey(adUnitId);
      // 初始化Activity
      StoreInterstitialManager.setInitActivity(QtStoreActivity.this);
      // 2. 执行初始化动作
      StoreInterstitialManager.shareInstance().initDefaultInterstitial();
      // 3. 设置默认全屏回调接口
      StoreInterstitialManager.shareInstance().defaultInterstitial().setStoreInterstitialListener(storeFullListener);
    }
  }
  
  public void showFd() {
    Log.i(QtStoreActivity.QtTag, "showFd...");
    // Showing does not set fdShow itself; that waits for onShowInterstitialScreen.
    if (StoreInterstitialManager.shareInstance().containDefaultInterstitia()) {
      StoreInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(true);
    } else {
      Log.i(QtStoreActivity.QtTag, "showFd...failed");
    }
  }
  
  public void closeFd() {
    Log.i(QtStoreActivity.QtTag, "closeFd...");
    if (StoreInterstitialManager.shareInstance().containDefaultInterstitia()) {
      StoreInterstitialManager.shareInstance().defaultInterstitial().closeStoreInterstitial();
      // fdShow is cleared only when a default interstitial exists.
      fdShow = false;
    } else {
      Log.i(QtStoreActivity.QtTag, "closeFd...failed");
    }
  }
  
  public void cancelFd() {
    Log.i(QtStoreActivity.QtTag, "cancelFd...");
    if (StoreInterstitialManager.shareInstance().containDefaultInterstitia()) {
      StoreInterstitialManager.shareInstance().defaultInterstitial().interstitialCancel();
    } else {
      Log.i(QtStoreActivity.QtTag, "cancelFd...failed");
    }
  }
  
  public void changeFd() {
    Log.i(QtStoreActivity.QtTag, "changeFd...");
    // 更换Activity
    StoreInterstitialManager.shareInstance().defaultInterstitial().changeCurrentActivity(this);
  }
  
  /**
   * Reached both from removeAd and from the removeFd action.
   */
  public void removeFd() {
    Log.i(QtStoreActivity.QtTag, "removeFd...");
    StoreInterstitialManager.shareInstance().removeDefaultInterstitialInstance();
  }
  
  //全屏广告回调
  StoreInterstitialListener storeFullListener = new StoreInterstitialListener() {
    @Override
    //初始化完成回调
    public void onInitFinish()
    {
      Log.i(QtStoreActivity.QtTag, "onInitFinish...");
    }
    
    @Override
    //点击全屏广告回调
    public void onInterstitialClickAd(String adType)
    {
      Log.i(QtStoreActivity.QtTag, "onInterstitialClickAd..." + adType);
    }
    
    @Override
    //全屏广告实际点击回调
    public void onInterstitialRealClickAd(String adType)
    {
      Log.i(QtStoreActivity.QtTag, "onInterstitialRealClickAd..." + adType);
    }
    
    @Override
    //获取展示全屏广告依赖的View。即根View
    public View onInterstitialGetView()
    {
      Log.i(QtStoreActivity.QtTag, "onInterstitialGetView...");
      // The interstitial is drawn over the whole window through the decor root view.
      return QtStoreActivity.this.getWindow().getDecorView().getRootView();
    }
    
    @Override
    //点击全屏广告关闭按钮时回调
    public boolean onInterstitialClickCloseButton()
    {
      Log.i(QtStoreActivity.QtTag, "onInterstitialClickCloseButton...");
      // Clears fdShow so a later Back press reaches Qt; false is returned to the SDK.
      fdShow = false;
      return false;
    }
    
    @Override
    //展示全屏广告回调
    public void onShowInterstitialScreen(String adType)
    {
      Log.i(QtStoreActivity.QtTag, "onShowInterstitialScreen..." + adType);
      // From this point the Back key closes the interstitial instead of reaching Qt.
      fdShow = true;
    }
    
    @Override
    //关闭全屏广告回调，参数表示是否自动关闭
    public void onInterstitialCloseAd(boolean isAutoCLoseAd)
    {
      Log.i(QtStoreActivity.QtTag, "onInterstitialCloseAd..." + isAutoCLoseAd);
    }
    
    @Override
    //不使用自定义适配器
    public Class<? extends StoreInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(StoreCustomEventPlatformEnum enumIndex)
    {
      return null;
    }
    
    @Override
    //此广告过期回调
    public boolean onInterstitialStaleDated(String adType)
    {
      Log.i(QtStoreActivity.QtTag, "onInterstitialStaleDated..." + adType);
      return false;
    }
  };
  
  @Override
  public void onPause() {
    if (adLayout != null) {
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adLayout != null) {
    }
  }

  /** Called before the activity is destroyed. */
  @Override
  public void onDestroy() {
    // Both the banner and the interstitial are removed before the activity itself is destroyed.
    removeAd();
    super.onDestroy();
  }
}
