/*
 * Mutable holder for two strings, both null until set. The constructor arguments are ignored.
 */
package org.telvolin.store.adp.adapters;

final class S2sPair {
	private String first;
	private String second;

	private S2sPair(StoreS2sAdapter adapter) {
	}

	S2sPair(StoreS2sAdapter adapter, byte b) {
		this(adapter);
	}

	public final String getFirst() {
		return this.first;
	}

	public final void setFirst(String first) {
		this.first = first;
	}

	public final String getSecond() {
		return this.second;
	}

	public final void setSecond(String second) {
		this.second = second;
	}
}
