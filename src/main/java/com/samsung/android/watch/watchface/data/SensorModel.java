/*
 * Links the barometer to model listeners: onCreate fetches the SensorManager, then each change in
 * users or visibility calls updateRegistration to add or drop the sensor listener. Readings go
 * into barometerPressure and out as SENSOR_BAROMETER_PRESSURE events. onCreate has to run before
 * any registration, because updateRegistration uses sensorManager.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import logging.Logger;

/**
 * Air pressure in hPa from the barometer (Sensor.TYPE_PRESSURE). The sensor is listened to only
 * while the model has users and is visible. The complication shows whole units, so a reading is
 * sent when its whole hPa changes.
 */
public class SensorModel extends BasicModel {
    private static final String TAG = "ModelSensor";

    public float barometerPressure = 0;
    /**
     * Starts at Integer.MIN_VALUE so that the first reading differs from it and is sent.
     */
    public int sentPressure = Integer.MIN_VALUE;
    public boolean registered = false;
    public SensorManager sensorManager;

    public final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            barometerPressure = event.values[0];
            // For example, 1013.2 and 1013.4 both round to 1013, so the second is not sent; 1013.6
            // rounds to 1014 and is sent with its unrounded value.
            int rounded = Math.round(barometerPressure);
            if (rounded != sentPressure) {
                sentPressure = rounded;
                notifyListeners(new DataTypeKey(EventType.SENSOR_BAROMETER_PRESSURE), new DataValue(barometerPressure), false);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public SensorModel(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate() {
        Logger.info(TAG, "create");
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "destroy");
        if (registered) {
            registered = false;
            sensorManager.unregisterListener(listener);
        }
    }

    public float getBarometerPressure() {
        return barometerPressure;
    }

    public final void updateRegistration() {
        // Needs both conditions, so losing either users or visibility drops the listener.
        boolean listen = isChangeNotifying() && isVisible();
        if (listen && !registered) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            if (sensor == null) {
                Logger.warn(TAG, "no pressure sensor!!");
                // Leaves registered false, so the next change in users or visibility tries again.
                return;
            }
            // registerListener returns false on failure, which keeps registered false.
            registered = sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (!listen && registered) {
            registered = false;
            sensorManager.unregisterListener(listener);
        }
    }

    @Override
    public void onChangeNotifyStarted() {
        updateRegistration();
    }

    @Override
    public void onChangeNotifyEnded() {
        updateRegistration();
    }

    @Override
    public void onVisible() {
        updateRegistration();
    }

    @Override
    public void onInvisible() {
        updateRegistration();
    }
}
