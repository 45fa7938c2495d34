/*
 * Runnable that continues the config chain after a ROM hit by calling loadConfig on the
 * RomSourceFast's next source.
 */
package org.telvolin.store.controller.adsmogoconfigsource.fast;

import org.telvolin.store.util.L;

/**
 * 调用下一个配置源
 */
 final class ServiceCallTask implements Runnable {

  private RomSourceFast romSource;

  public ServiceCallTask(RomSourceFast romSource, String timestamp,
      RomSourceFast adsMogoConfigSourceRomFast) {
	this.romSource = adsMogoConfigSourceRomFast;
  }

  @Override
  public final void run() {
    L.i("AdsMOGO SDK", "Runnable call service");
    // next is read when the task runs, not when it was scheduled.
    if (romSource.next != null) {
      romSource.next.loadConfig();
    }
  }

}
