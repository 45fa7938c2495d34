/*
 * Runnable that, when run, sends audience data for the given splash through a new AudienceSender.
 */
package org.telvolin.store.splash;

import org.telvolin.store.controller.audience.AudienceSender;

 final class StoreSplashLoadTask implements Runnable {
  private StoreSplash  splash;

  StoreSplashLoadTask(StoreSplash splash) {
    this.splash = splash;
  }

  public final void run() {
    new AudienceSender(this.splash).sendAudience();
  }
}
