/*
 * Builds a splash ad from values cached in SharedPreferences plus an image file, and reports each
 * step as a numbered message to a SplashHandler. The constructor does all the work. It reads the
 * expiry date, link, ids and tracking URL lists, decides whether the ad has expired, and shows the
 * cached bitmap if the ad is still valid. In every branch past the early failure it schedules a
 * SplashJumpTask. The handler, click listener and jump task read the package-private fields
 * directly.
 */
package org.telvolin.store.adview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.telvolin.store.controller.listener.StoreCoreListener;
import org.telvolin.store.splash.StoreSplashCore;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreUtilTool;

public final class SplashAd
{
  Context context;
  public ArrayList impressionUrls;
  private String prefsName;
  private long delayMillis;
  StoreSplashCore core;
  ViewGroup container;
  ImageView imageView;
  StoreCoreListener listener;
  /**
   * A single Timer per ad. Once cancelled it cannot schedule again, so each ad gets at most one
   * jump.
   */
  Timer timer = new Timer();
  TimerTask timerTask = null;
  private boolean expired = false;
  String nid;
  String clickLink;
  String adType;
  public ArrayList clickUrls;
  /**
   * The handler is created in a field initializer, so it exists before the constructor queues its
   * first message. Messages are queued rather than handled inline.
   */
  public Handler handler = new SplashHandler(this);
  private String expireDate;

  public SplashAd(ViewGroup paramViewGroup, String paramString, Context paramContext, StoreCoreListener paramStoreCoreListener, StoreSplashCore paramStoreCore)
  {
    this.container = paramViewGroup;
    this.context = paramContext;
    this.prefsName = paramString;
    this.listener = paramStoreCoreListener;
    this.core = paramStoreCore;
    SharedPreferences localSharedPreferences = this.context.getSharedPreferences(this.prefsName, 0);
    // expiry date of the cached ad, stored as yyMMdd
    this.expireDate = localSharedPreferences.getString("ade", "000000");
    // An empty or all-zero date means there is no cached ad. Failure message 2 is queued and the
    // constructor returns without scheduling a jump, so clickLink, nid, adType and both URL lists
    // stay null.
    if ((this.expireDate.equals("")) || (this.expireDate.equals("000000")))
    {
      Message failMessage = new Message();
      failMessage.what = 2;
      this.handler.sendMessage(failMessage);
      return;
    }
    this.clickLink = localSharedPreferences.getString("link", "");
    this.nid = localSharedPreferences.getString("nid", "");
    this.adType = String.valueOf(localSharedPreferences.getInt("type", 0));
    localSharedPreferences.getString("country", "");
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyMMdd");
    Date localDate = new Date();
    // Both dates are compared as yyMMdd integers with >=, so the ad counts as expired on its
    // expiry day itself. A non-numeric stored date makes parseInt throw out of the constructor.
    if (Integer.parseInt(localSimpleDateFormat.format(localDate)) >= Integer.parseInt(this.expireDate))
      this.expired = true;
    this.impressionUrls = parseUrlList(localSharedPreferences.getString("iurl", ""));
    this.clickUrls = parseUrlList(localSharedPreferences.getString("curl", ""));
    // adt holds whole seconds and gets "000" appended to make milliseconds, so the default "2"
    // becomes 2000. An expired ad always waits 2000 ms.
    if (this.expired)
      this.delayMillis = Long.parseLong("2000");
    else
      this.delayMillis = Long.parseLong(localSharedPreferences.getString("adt", "2") + "000");
    if (!this.expired)
    {
      this.imageView = new ImageView(this.context);
      if (!TextUtils.isEmpty(this.clickLink))
        this.imageView.setOnClickListener(new SplashClickListener(this));
      // With a bitmap, message 1 (count the impression, fire impression URLs) is queued before
      // message 3 (add the image view), so they are handled in that order after the image is set.
      Bitmap localBitmap = loadBitmap(this.prefsName);
      if (localBitmap != null)
      {
        Message successMessage = new Message();
        successMessage.what = 1;
        this.handler.sendMessage(successMessage);
        ImageView localImageView = this.imageView;
        localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        localImageView.setImageBitmap(localBitmap);
        // Fades alpha from 0 to 0.1 over 500 ms.
        Animation localAnimation = new AlphaAnimation(0.0F, 0.1F);
        localAnimation.setDuration(500L);
        localImageView.startAnimation(localAnimation);
        Message showMessage = new Message();
        showMessage.what = 3;
        this.handler.sendMessage(showMessage);
        scheduleJump();
      }
      else
      {
        // Without a bitmap, neither a success nor a failure message is sent; only the delayed jump
        // follows.
        L.i("AdsMOGO SDK", "getBitmapFromFile is null");
        scheduleJump();
      }
    }
    else if (loadBitmap(this.prefsName) != null)
    {
      L.e("AdsMOGO SDK", "MOGO Splash ad expired.");
      Message expiredMessage = new Message();
      expiredMessage.what = 2;
      expiredMessage.obj = "MOGO Splash ad expired.";
      this.handler.sendMessage(expiredMessage);
      scheduleJump();
    }
    else
    {
      L.i("AdsMOGO SDK", " getBitmapFromFile is null");
      scheduleJump();
    }
  }

  private Bitmap loadBitmap(String paramString)
  {
    // The image is read from the app's data directory under StoreUtilTool.md5 of the prefs name,
    // so each prefs name has its own file. Any read or decode failure returns null.
    String str = "/data/data/" + GetUserInfo.getPackageName(this.context) + "/" + StoreUtilTool.md5(paramString);
    Bitmap localBitmap;
    try
    {
      localBitmap = BitmapFactory.decodeStream(new FileInputStream(str));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localBitmap = null;
    }
    return localBitmap;
  }

  private void scheduleJump()
  {
    // The task is kept in timerTask so the handler and click listener can check that a jump is
    // pending before cancelling the timer.
    this.timerTask = new SplashJumpTask(this);
    this.timer.schedule(this.timerTask, this.delayMillis);
  }

  /**
   * Turns a JSON array string into a list of strings. An empty string or malformed JSON gives null
   * rather than an empty list, which is why callers check for null first.
   */
  private static ArrayList parseUrlList(String paramString)
  {
    try
    {
      if (!TextUtils.isEmpty(paramString))
      {
        JSONArray localJSONArray = new JSONArray(paramString);
        int length = localJSONArray.length();
        ArrayList localArrayList = new ArrayList();
        for (int index = 0; index < length; index++)
          localArrayList.add(localJSONArray.getString(index));
        return localArrayList;
      }
    }
    catch (Exception localException)
    {
    }
    return null;
  }
}
