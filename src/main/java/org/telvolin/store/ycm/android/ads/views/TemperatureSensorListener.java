/*
 * Passes ambient temperature readings to an AdWebView's temperature script.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class TemperatureSensorListener implements SensorEventListener{
    private AdWebView webView;

    TemperatureSensorListener(AdWebView webView){
        this.webView = webView;
    }
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        this.webView.temp_value = event.values[0];
        // The reading is in Celsius, and the script gets Fahrenheit, Celsius and Kelvin, so 25
        // becomes 77, 25 and 298.15.
        this.webView.loadSensorJS(this.webView.temperatureSensorSupport, String.format(
                this.webView.temperatureJs, this.webView.temp_value * 9 / 5f + 32,
                this.webView.temp_value, this.webView.temp_value + 273.15));
    }
}
