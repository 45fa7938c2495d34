/*
 * Part of the Qt app's native side stand-in (see QtAppNative): the static native methods of
 * QAdmobActivity, for Robolectric, which registers this shadow from robolectric.properties.
 */
package org.qtproject.qt5.android.bindings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.telvolin.store.QAdmobActivity;

@Implements(QAdmobActivity.class)
public class ShadowQAdmobActivity extends ShadowActivity {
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

	@Implementation
	public static void adOrientationChanged(int rotation) {
		QtAppNative.told("adOrientationChanged(" + rotation + ")");
	}
}
