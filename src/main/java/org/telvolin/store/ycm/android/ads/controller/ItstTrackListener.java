/*
 * Maps interstitial ad events to fixed tracking codes sent through SendTrack: show 65, landing
 * page 66, call 67, mail 68, sms 69, video 70, calendar 71, custom close 72 and picture stored 73.
 */
package org.telvolin.store.ycm.android.ads.controller;

import org.telvolin.store.ycm.android.ads.conListener.AdItstTrackListener;

final class ItstTrackListener
  implements AdItstTrackListener
{
  ItstTrackListener(AdItstController controller)
  {
    this.controller = controller;
  }

  public final void onItstCall() {
    this.controller.SendTrack(67);
  }

  public final void onItstCreateCalendar()
  {
    this.controller.SendTrack(71);
  }

  public final void onItstCustomClose() {
    this.controller.SendTrack(72);
  }

  public final void onItstMail() {
    this.controller.SendTrack(68);
  }

  public final void onItstOpenLandingPage()
  {
    this.controller.SendTrack(66);
  }

  public final void onItstOpenVideo() {
    this.controller.SendTrack(70);
  }

  public final void onItstShow() {
    this.controller.SendTrack(65);
  }

  public final void onItstSms() {
    this.controller.SendTrack(69);
  }

  public final void onItstStorePicture() {
    this.controller.SendTrack(73);
  }

  private AdItstController controller;
}
