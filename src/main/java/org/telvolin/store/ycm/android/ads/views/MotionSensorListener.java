/*
 * Copies linear-acceleration readings into an AdWebView and resends the device-motion script.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class MotionSensorListener implements SensorEventListener{
    private AdWebView adWebView;

    MotionSensorListener(AdWebView adWebView){
        this.adWebView = adWebView;
    }
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Only the linear-acceleration values change here; the accelerometer and gyroscope values
        // in the same format call are whatever the other listeners last stored, so each update
        // sends a full set.
        this.adWebView.linear_acceleration_values[0] = event.values[0];
        this.adWebView.linear_acceleration_values[1] = event.values[1];
        this.adWebView.linear_acceleration_values[2] = event.values[2];
        this.adWebView.loadSensorJS(this.adWebView.motionSensorSupport, String.format(
                this.adWebView.devicemotionJs,
                this.adWebView.linear_acceleration_values[0], this.adWebView.linear_acceleration_values[1],
                this.adWebView.linear_acceleration_values[2], this.adWebView.accelerometer_values[0],
                this.adWebView.accelerometer_values[1], this.adWebView.accelerometer_values[2],
                this.adWebView.gyroscope_values[1], this.adWebView.gyroscope_values[2],
                this.adWebView.gyroscope_values[0]));
    }
}
