package org.telvolin.store.util;

/**
 * Size codes 0 to 3.
 */
public class StoreSize {

	public final static int AdsMoGoBanner = 0x0000;
	public final static int AdsMoGoMediumBanner = 0x0001;
	public final static int AdsMoGoLargerBanner = 0x0002;
	public final static int StoreAutomaticScreen = 0x0003;

}
