package org.telvolin.store.adp.adapters;

/**
 * Posted to the config handler so the WebView is built on that handler's thread.
 */
final class HtmlPostRunnable implements Runnable {
  private LXmXMXoXbAPIAdapter adapter;
  private String        html;

  public HtmlPostRunnable (LXmXMXoXbAPIAdapter adapter, String html) {
    this.adapter = adapter;
    this.html = html;
  }

  public final void run () {
    this.adapter.createWebView(this.html);
  }
}
