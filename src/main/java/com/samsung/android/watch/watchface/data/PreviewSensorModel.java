/*
 * Preview sensor model with fixed values: sensorRange starts at 315, getSensorMaxValue always
 * returns 1024, and no hook reads a sensor or notifies listeners.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;

import logging.Logger;

public class PreviewSensorModel extends PreviewModel {
    private static final String TAG = "ModelPreviewSensor";

    /**
     * Neither read nor changed by this class.
     */
    public int sensorRange = 315;

    public PreviewSensorModel(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "create");
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "destroy");
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onListenerAdded(EventType type) {
    }

    @Override
    public void onListenerRemoved(EventType type) {
    }

    @Override
    public void onAmbientChanged(boolean isAmbient) {
    }

    public float getSensorMaxValue() {
        return 1024.0F;
    }
}
