/*
 * Turns accelerometer readings, together with the magnetic-field values kept on the AdWebView,
 * into device orientation angles. It then resends both the device-motion script and the
 * device-orientation script.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

final class OrientationSensorListener implements SensorEventListener {
    private AdWebView adWebView;

    OrientationSensorListener(AdWebView adWebView){
        this.adWebView = adWebView;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        this.adWebView.accelerometer_values[0] = event.values[0];
        this.adWebView.accelerometer_values[1] = event.values[1];
        this.adWebView.accelerometer_values[2] = event.values[2];
        // The magnetic field comes from magnetic_field_values as last stored on the view, so the
        // orientation is only as fresh as those values.
        SensorManager.getRotationMatrix(this.adWebView.R2,
                null,
                this.adWebView.accelerometer_values,
                this.adWebView.magnetic_field_values);
        SensorManager.getOrientation(this.adWebView.R2, this.adWebView.orientation_values);
        // getOrientation yields azimuth, pitch and roll in radians; they become degrees here.
        this.adWebView.orientation_values[0] = (float) Math.toDegrees(this.adWebView.orientation_values[0]);
        this.adWebView.orientation_values[1] = (float) Math.toDegrees(this.adWebView.orientation_values[1]);
        this.adWebView.orientation_values[2] = (float) Math.toDegrees(this.adWebView.orientation_values[2]);
        // Maps azimuth from -180..180 onto 0..360: -120 becomes 30, -90 becomes 0, 0 becomes 270
        // and 90 becomes 180.
        if (this.adWebView.orientation_values[0] >= -180 && this.adWebView.orientation_values[0] <= -90) {
            this.adWebView.orientation_values[0] = Math.abs(this.adWebView.orientation_values[0]) - 90;
        } else {
            this.adWebView.orientation_values[0] = 270 - this.adWebView.orientation_values[0];
        }
        // The sign of the pitch is flipped.
        this.adWebView.orientation_values[1] = -this.adWebView.orientation_values[1];

        this.adWebView.loadSensorJS(this.adWebView.motionSensorSupport, String.format(
                this.adWebView.devicemotionJs,
                this.adWebView.linear_acceleration_values[0], this.adWebView.linear_acceleration_values[1],
                this.adWebView.linear_acceleration_values[2], this.adWebView.accelerometer_values[0],
                this.adWebView.accelerometer_values[1], this.adWebView.accelerometer_values[2],
                this.adWebView.gyroscope_values[1], this.adWebView.gyroscope_values[2],
                this.adWebView.gyroscope_values[0]));
        // deviceorientationJs receives pitch, roll, then azimuth.
        this.adWebView.loadSensorJS(this.adWebView.orientationSensorSupport, String.format(
                this.adWebView.deviceorientationJs, this.adWebView.orientation_values[1],
                this.adWebView.orientation_values[2], this.adWebView.orientation_values[0]));
    }
}
