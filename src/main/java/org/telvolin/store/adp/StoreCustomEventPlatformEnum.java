/*
 * Enumerates three custom event platform constants, numbered one to three.
 */
package org.telvolin.store.adp;

public enum StoreCustomEventPlatformEnum {
	StoreCustomEventPlatform_1, 
	StoreCustomEventPlatform_2,
	StoreCustomEventPlatform_3;
}
