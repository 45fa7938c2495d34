/*
 * Stand-in for the Qt host's activity (Qt for Android). The real one starts the Qt app's native
 * code and its surface; this one is a plain Activity, so that the project's Qt activities run on
 * an Android host (Robolectric here) without Qt.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity {
}
