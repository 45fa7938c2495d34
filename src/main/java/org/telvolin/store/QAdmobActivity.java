/*
 * Overlays one AdMob banner on the Qt content through a full-screen vertical LinearLayout attached
 * to the window's root view, with top or bottom gravity taken from native adGravity. Native code
 * calls static startAd, which stores the unit id on the singleton set by the constructor and posts
 * fetchAd to the UI thread. fetchAd destroys any previous AdView, reports height 0 to native, then
 * builds a full-width, auto-height banner in the layout. The shared listener reports the real
 * height once the banner is laid out. A rotation refetches the banner, and the lifecycle callbacks
 * pause, resume and destroy it.
 */
package org.telvolin.store;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.qtproject.qt5.android.bindings.QtActivity;

public class QAdmobActivity extends QtActivity
{
  static public final String QtTag = "qtAdmob";//Log tag
  /**
   * Set by the constructor; startAd reaches the activity only through this, so it must not run
   * before an instance exists.
   */
  private static QAdmobActivity m_instance = null;

  /**
   * Stays null if the root view is not a ViewGroup; fetchAd then still loads a banner but attaches
   * it nowhere.
   */
  private LinearLayout adLayout = null;
  private AdView adView = null;
  /**
   * Empty means no unit id yet; fetchAd then asks native code for one.
   */
  private String adUnitId = "";
  private ViewGroup viewGroup = null;
  /**
   * -1 until onCreate reads the real display rotation.
   */
  private int m_currentRotation = -1;
  
  public QAdmobActivity()
  {
    Log.i(QtTag, "start...");
    m_instance = this;
  }
  
  static public native String adUnitIdRequest();
  /**
   * 0 selects the top edge; any other value selects the bottom.
   */
  static public native int adGravity();
  static public native void adHeightChanged(String adUnit, int height);
  static public native void adOrientationChanged(int rotation);

  @Override
  public void onCreate(Bundle savedInstanceState)
  { 
    super.onCreate(savedInstanceState);
    Log.i(QtTag, "onCreate...");
    // Recorded so onConfigurationChanged can tell a real rotation from other configuration
    // changes.
    m_currentRotation = getWindowManager().getDefaultDisplay().getRotation();
    {
      View cV = getWindow().getDecorView().getRootView();
      if(cV instanceof ViewGroup){
        Log.i(QtTag, "onCreate..."+QAdmobActivity.adGravity());
        viewGroup = ((ViewGroup)cV);
        adLayout = new LinearLayout(this);
        // The layout fills the root so its gravity pins the banner to the chosen edge.
        ViewGroup.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        adLayout.setLayoutParams(layout);
        adLayout.setOrientation(LinearLayout.VERTICAL);
        if(0==QAdmobActivity.adGravity()){
          adLayout.setGravity(Gravity.TOP);
        }else{
          adLayout.setGravity(Gravity.BOTTOM);
        }
        viewGroup.addView(adLayout);
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    int rotation = getWindowManager().getDefaultDisplay().getRotation();
    if(rotation != m_currentRotation){//change rotation for ad view
      Log.i(QAdmobActivity.QtTag, "onConfigurationChanged...rotation");
      QAdmobActivity.adOrientationChanged(rotation);
      // Rebuilding the banner lets its full-width size follow the new screen width; the rotation
      // is stored only afterwards.
      fetchAd();
      m_currentRotation = rotation;
    }
  }
  
  /**
   * One listener serves every AdView that fetchAd creates, and it reads adView and adUnitId when
   * each callback fires.
   */
  private AdListener adListener = new AdListener()
  {
    @Override
    public void onAdLoaded() {
      Log.i(QAdmobActivity.QtTag, "onAdLoaded...");

      adLayout.bringToFront();
      adView.bringToFront();
      // The height may still be 0 on load; the layout listener below reports the first nonzero
      // height and then removes itself.
      if(adView.getHeight()>0){
        QAdmobActivity.adHeightChanged(adUnitId, adView.getHeight());
      }
      adView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          Log.i(QAdmobActivity.QtTag, "onGlobalLayout..." + adView.getHeight());
          if(adView.getHeight()>0){
            QAdmobActivity.adHeightChanged(adUnitId, adView.getHeight());
            adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }
        }
      });
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
      Log.i(QAdmobActivity.QtTag, "onAdFailedToLoad=" + errorCode);
      //ad repeated request when failed
      if(errorCode!=AdRequest.ERROR_CODE_NO_FILL) {
        adView.loadAd(new AdRequest.Builder().build());
      }
    }

    @Override
    public void onAdOpened() {
      Log.i(QAdmobActivity.QtTag, "onAdOpened...");
    }

    @Override
    public void onAdClosed() {
      Log.i(QAdmobActivity.QtTag, "onAdClosed...");
    }

    @Override
    public void onAdLeftApplication() {
      Log.i(QAdmobActivity.QtTag, "onAdLeftApplication...");
    }
  };
  
  public static void startAd(String unitId)
  {
    Log.i(QAdmobActivity.QtTag, "startAd...");
    m_instance.adUnitId = unitId;
    // Views may only be touched on the UI thread, and native code calls this from its own thread.
    m_instance.runOnUiThread(new Runnable(){
      public void run(){
        try {
          m_instance.fetchAd();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }
  
  public void fetchAd() {
    if(adLayout!=null) {
      adLayout.removeView(adView);
    }
    if(adView!=null) {
      adView.pause();
      adView.destroy();
      adView = null;
    }
    // If native code also returns an empty id, no banner is built and the old one is already gone.
    if(adUnitId.isEmpty()) {
      adUnitId = QAdmobActivity.adUnitIdRequest();
    }
    if(!adUnitId.isEmpty()) {
      // Reporting 0 first lets native code release the banner's space until the new height
      // arrives.
      QAdmobActivity.adHeightChanged(adUnitId, 0);
      Log.i(QtTag, "fetchAd...");
      adView = new AdView(this);
      adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT));
      adView.setAdUnitId(adUnitId);
      adView.setAdListener(adListener);
      AdRequest.Builder adRequest = new AdRequest.Builder();
      adView.loadAd(adRequest.build());
      if(adLayout!=null){
        adLayout.addView(adView);
      }
    }
  }

  @Override
  public void onPause() {
    if (adView != null) {
      // The banner is paused before the activity itself pauses, and is resumed only after
      // super.onResume.
      adView.pause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }
  }

  /** Called before the activity is destroyed. */
  @Override
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }
}
