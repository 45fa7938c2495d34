/*
 * Stores gyroscope readings on an AdWebView and rebuilds the device-motion script from all the
 * motion values that view holds.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class GyroscopeSensorListener implements SensorEventListener {

    private AdWebView adWebView;

    GyroscopeSensorListener(AdWebView adWebView){
        this.adWebView = adWebView;
    }


    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Rates are converted from radians to degrees per second, so π rad/s becomes 180.
        this.adWebView.gyroscope_values[0] = (float) Math.toDegrees(event.values[0]);
        this.adWebView.gyroscope_values[1] = (float) Math.toDegrees(event.values[1]);
        this.adWebView.gyroscope_values[2] = (float) Math.toDegrees(event.values[2]);

        // The format receives linear acceleration x, y, z, then accelerometer x, y, z, then
        // gyroscope y, z, x; this order must match the placeholders in devicemotionJs.
        this.adWebView.loadSensorJS(this.adWebView.motionSensorSupport, String.format(
                this.adWebView.devicemotionJs,
                this.adWebView.linear_acceleration_values[0], this.adWebView.linear_acceleration_values[1],
                this.adWebView.linear_acceleration_values[2], this.adWebView.accelerometer_values[0],
                this.adWebView.accelerometer_values[1], this.adWebView.accelerometer_values[2],
                this.adWebView.gyroscope_values[1], this.adWebView.gyroscope_values[2],
                this.adWebView.gyroscope_values[0]));
    }
}
