package org.telvolin.store.util;

/**
 * Holds one global string, empty until something assigns it.
 */
public class StorePone {
	public static String PONE_NUM = "";

	public StorePone() {

	}

}
