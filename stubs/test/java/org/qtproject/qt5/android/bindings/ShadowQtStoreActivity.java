/*
 * Part of the Qt app's native side stand-in (see QtAppNative): the static native methods of
 * QtStoreActivity, for Robolectric, which registers this shadow from robolectric.properties.
 */
package org.qtproject.qt5.android.bindings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.telvolin.store.QtStoreActivity;

@Implements(QtStoreActivity.class)
public class ShadowQtStoreActivity extends ShadowActivity {
	@Implementation
	public static String adUnitIdRequest() {
		return QtAppNative.adUnitIdRequest();
	}

	@Implementation
	public static int adGravity() {
		return QtAppNative.adGravity();
	}

	@Implementation
	public static void adHeightChanged(String adUnit, int height) {
		QtAppNative.told("adHeightChanged(" + adUnit + "," + height + ")");
	}
}
