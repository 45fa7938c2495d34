package org.telvolin.store.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telvolin.store.AdServerRule;
import org.telvolin.store.QtStoreActivity;
import org.telvolin.stubs.AdServer;

/**
 * The README's start of QtStoreActivity: starts the stand-in ad server on the sample data of
 * -Dadserver.data (stubs/data/adserver), then does the Qt host's part and no more: creates the
 * activity, calls startAd with the unit from -Dunit (sample-unit) as native code does, and runs.
 * What native code is told is printed as "native <- ...", what the server gets as
 * "ad server <- ...".
 */
@RunWith(RobolectricTestRunner.class)
public class QtStoreExample {
	@Test
	public void run() throws Exception {
		// The server is started before the activity and stopped in the finally block even when the
		// run fails.
		AdServer server = AdServer.start(new File(System.getProperty("adserver.data", "stubs/data/adserver")));
		try {
			// The activity runs with READ_PHONE_STATE already granted.
			shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			QtStoreActivity activity = Robolectric.buildActivity(QtStoreActivity.class).setup().get();
			QtStoreActivity.startAd(System.getProperty("unit", "sample-unit"));
			// The window is shown so the banners get laid out and have real sizes to print.
			AdServerRule.showWindow(activity);
			// The run time comes from -Drun.millis and is 3000 ms by default.
			AdServerRule.runFor(Long.getLong("run.millis", 3000));
			ViewGroup content = activity.findViewById(android.R.id.content);
			// Each direct child of the content view is printed as a banner.
			for (int i = 0; i < content.getChildCount(); i++) {
				View banner = content.getChildAt(i);
				int[] at = new int[2];
				banner.getLocationInWindow(at);
				System.out.println("banner " + banner.getWidth() + "x" + banner.getHeight() + " at y=" + at[1]
						+ " of a " + activity.getWindow().getDecorView().getHeight() + " high window");
			}
		} finally {
			server.stop();
		}
	}
}
