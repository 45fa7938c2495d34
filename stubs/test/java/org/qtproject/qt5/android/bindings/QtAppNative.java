/*
 * Stand-in for the Qt app's native (C++) side, which implements the static native methods of
 * QAdmobActivity and QtStoreActivity. It answers adUnitIdRequest and adGravity from the system
 * properties "qt.adUnitId" and "qt.adGravity", and records and prints every call that tells
 * native code something. The shadows beside it route the native methods here under Robolectric.
 */
package org.qtproject.qt5.android.bindings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class QtAppNative {
	/** What native code was told, in order, as "adHeightChanged(unit,height)" and the like. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private QtAppNative() {
	}

	static String adUnitIdRequest() {
		return System.getProperty("qt.adUnitId", "");
	}

	static int adGravity() {
		return Integer.getInteger("qt.adGravity", 0);
	}

	static void told(String call) {
		calls.add(call);
		System.out.println("native <- " + call);
	}
}
