/*
 * Preview stopwatch model that holds no state: its hooks only log creation and destruction or do
 * nothing, and its change-notify hooks come from PreviewModel.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;

import logging.Logger;

public class PreviewStopwatchModel extends PreviewModel {
    private static final String TAG = "ModelPreviewStopwatch";

    public PreviewStopwatchModel(Context context, String name) {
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
}
