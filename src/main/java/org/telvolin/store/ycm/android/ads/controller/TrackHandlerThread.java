/*
 * Reports tracking events on a dedicated HandlerThread. For each message it handles, it logs the
 * track type and then sends it to both sendServerTrack and sendThdTrack on the base controller, in
 * that order.
 */
package org.telvolin.store.ycm.android.ads.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.telvolin.store.ycm.android.ads.util.LogUtil;

final class TrackHandlerThread extends HandlerThread
  implements Handler.Callback
{
  public TrackHandlerThread(AdBaseController controller, String name)
  {
    super(name);

    this.controller = controller;
  }

  // message.what carries the track type to report
  public final boolean handleMessage(Message message) {
    int type = message.what;
    LogUtil.addLog("AdBaseController sendTrack type=" + type);
    this.controller.sendServerTrack(type);
    this.controller.sendThdTrack(type);
    // Returning true marks the message as fully handled by this callback.
    return true;
  }

  private AdBaseController controller;
}
