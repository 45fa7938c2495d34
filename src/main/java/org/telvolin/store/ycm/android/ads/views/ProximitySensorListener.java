/*
 * Turns proximity readings into a near/far level for the ad web view. The update happens under
 * proximityObject, and the level is formatted into deviceproximityJs for loadSensorJS.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ProximitySensorListener implements SensorEventListener
{
	private AdWebView webView;
	ProximitySensorListener(AdWebView webView)
	{
		this.webView = webView;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public final void onSensorChanged(SensorEvent event)
	{
		synchronized(webView.proximityObject)
		{
			webView.proximity_value = event.values[0];
			// A reading of 3.0 or less counts as near (level 1): 0.0 gives 1, while 5.0 gives 0.
			if(webView.proximity_value <= 3.0)
				webView.proximityLevel = 1;
			else
				webView.proximityLevel = 0;
			webView.loadSensorJS(webView.proximitySensorSupport, String.format(webView.deviceproximityJs, webView.proximityLevel));
		}
	}
}
