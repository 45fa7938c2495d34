/*
 * Handles the result of an interstitial ad request. Message 1 carries the result, message 2 means
 * failure, and other codes and null messages are ignored. For message 1, the bundle must hold both
 * "ad_type" and "ad_material", and the material must have non-empty HTML; otherwise
 * onFailedToReceiveItstAd fires. Valid material is stored on the controller, its HTML is rewritten
 * by Utils.getMraidCretive, and then onReceivedItstAd fires.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.telvolin.store.ycm.android.ads.base.AdMaterial;
import org.telvolin.store.ycm.android.ads.util.Utils;

final class ItstMessageHandler extends Handler
{
  private ItstMessageHandler(AdItstController controller)
  {
    // The default Handler constructor binds this handler to the Looper of the constructing thread.
    super();
    this.controller = controller;
  }

  /**
   * The byte parameter is unused apart from giving this constructor its signature.
   */
  ItstMessageHandler(AdItstController controller, byte ignored)
  {
    this(controller);
  }

  public final void handleMessage(Message message)
  {
    if (message != null)
      if (message.what == 1) {
        Bundle data = message.getData();
        String adType = data.getString("ad_type");
        AdMaterial material = (AdMaterial)data.getSerializable("ad_material");
        if ((adType == null) || (material == null) || (TextUtils.isEmpty(material.getcHtmlData())))
        {
          if (this.controller.mControllerListener != null)
            this.controller.mControllerListener.onFailedToReceiveItstAd();
        }
        else {
          // The material is stored before getMraidCretive reads it from the controller, and that
          // call's result then overwrites the material's HTML.
          this.controller.mAdMateriadl = material;

          String mraidCretive = Utils.getMraidCretive(this.controller.mContext, this.controller.mAdMateriadl, this.controller.mData);
          this.controller.mAdMateriadl.setcHtmlData(mraidCretive);
          if (this.controller.mControllerListener != null) {
            this.controller.mControllerListener.onReceivedItstAd();
          }
        }
      } else {
        if ((message.what == 2) && 
          (this.controller.mControllerListener != null))
          this.controller.mControllerListener.onFailedToReceiveItstAd(); 
      }
  }

  private AdItstController controller;
}
