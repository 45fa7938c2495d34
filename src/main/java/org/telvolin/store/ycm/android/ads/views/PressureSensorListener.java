/*
 * Forwards barometer readings to the ad web view. Each event stores values[0] in pressure_value,
 * formats it into the atmpressureJs template and passes that to loadSensorJS with
 * atmPressureSensorSupport. Accuracy changes are ignored.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class PressureSensorListener implements SensorEventListener
{
	private AdWebView webView;
	PressureSensorListener(AdWebView webView)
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
		webView.pressure_value = event.values[0];
		webView.loadSensorJS(webView.atmPressureSensorSupport, String.format(webView.atmpressureJs, webView.pressure_value));
	}
}
