/*
 * Forwards magnetic field sensor readings to an AdWebView as script. Each event's three axis
 * values are copied into the view's shared array, and their vector magnitude is bucketed into a
 * level from 1 to 4. The level and the values are then formatted into the view's
 * devicemagneticfieldJs template and handed to loadSensorJS.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class MagneticSensorListener implements SensorEventListener {
    private AdWebView webView;

    MagneticSensorListener(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // The array and level are written together while holding the view's magneticObject lock.
        synchronized (this.webView.magneticObject) {
            this.webView.magnetic_field_values[0] = event.values[0];
            this.webView.magnetic_field_values[1] = event.values[1];
            this.webView.magnetic_field_values[2] = event.values[2];
            // Vector magnitude truncated to int; for example (30, 40, 0) gives 50.
            int magnetic_field_deltaValue = (int) Math.sqrt((double) ((this.webView.magnetic_field_values[0] * this.webView.magnetic_field_values[0]) + (this.webView.magnetic_field_values[1] * this.webView.magnetic_field_values[1]) + (this.webView.magnetic_field_values[2] * this.webView.magnetic_field_values[2])));
            // Bands include their lower bound: 149 gives 1, 150 gives 2, 300 gives 3, 500 or more
            // gives 4.
            if (magnetic_field_deltaValue < 150) {
                this.webView.magneticLevel = 1;
            } else if (magnetic_field_deltaValue >= 150 && magnetic_field_deltaValue < 300) {
                this.webView.magneticLevel = 2;
            } else if (magnetic_field_deltaValue >= 300 && magnetic_field_deltaValue < 500) {
                this.webView.magneticLevel = 3;
            } else if (magnetic_field_deltaValue >= 500) {
                this.webView.magneticLevel = 4;
            }
        }
        // Runs after the lock is released; the template gets the level, then x, y, z, and the
        // view's support flag is passed through unchanged.
        this.webView.loadSensorJS(this.webView.magneticSensorSupport, String.format(this.webView.devicemagneticfieldJs, new Object[]{Integer.valueOf(this.webView.magneticLevel), Float.valueOf(this.webView.magnetic_field_values[0]), Float.valueOf(this.webView.magnetic_field_values[1]), Float.valueOf(this.webView.magnetic_field_values[2])}));
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }
}
