package org.telvolin.store.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telvolin.store.QAdmobActivity;

/**
 * The README's start of QAdmobActivity: does the Qt host's part and no more. It creates the
 * activity, calls startAd as native code does with the unit from -Dunit, and lets the looper run;
 * what native code is told is printed as "native <- ...".
 */
@RunWith(RobolectricTestRunner.class)
public class QAdmobExample {
	@Test
	public void run() {
		QAdmobActivity activity = Robolectric.buildActivity(QAdmobActivity.class).setup().get();
		// The unit comes from -Dunit and is empty when the property is unset.
		QAdmobActivity.startAd(System.getProperty("unit", ""));
		// This gives the main looper two seconds to load and lay out the ad.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		View decor = activity.getWindow().getDecorView();
		// Every touchable view is printed as a banner, with its size and vertical position.
		for (View v : decor.getTouchables()) {
			int[] at = new int[2];
			v.getLocationInWindow(at);
			System.out.println("banner " + v.getWidth() + "x" + v.getHeight() + " at y=" + at[1]
					+ " of a " + decor.getHeight() + " high window");
		}
	}
}
