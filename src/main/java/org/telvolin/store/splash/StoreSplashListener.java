package org.telvolin.store.splash;

/**
 * The app's splash callback (StoreSplash.setStoreSplashListener).
 */
public interface StoreSplashListener {
  /**
   * The splash is over: its ad was shown for its time, closed, clicked through, or there was
   * no ad to show. The app goes on to its content.
   */
  public void onSplashClose();
}
