package org.telvolin.store.splash;

import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigSource;

/**
 * Loads the splash's config, as LoadConfigRunnable does for the banner.
 */
final class SplashStarterTask implements Runnable {
  private StoreSplash splash;

  SplashStarterTask(StoreSplash splash) {
    this.splash = splash;
  }

  @Override
  public final void run() {
    // Runs on the scheduler's thread, so loading the config does not block the caller.
    new StoreConfigSource(splash).loadConfig();
  }
}
