/*
 * A model with no data of its own: creation and destruction only log, and its visibility, listener
 * and ambient callbacks are left empty, so nothing in it notifies listeners.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;

import logging.Logger;

public class PreviewTimerModel extends PreviewModel {
    public PreviewTimerModel(Context context, String identifier) {
        super(context, identifier);
    }

    @Override
    public void onCreate() {
        Logger.info("ModelPreviewTimer", "create");
    }

    @Override
    public void onDestroy() {
        Logger.info("ModelPreviewTimer", "destroy");
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onListenerAdded(EventType type) {

    }

    @Override
    public void onListenerRemoved(EventType type) {

    }

    @Override
    public void onInvisible(){
    }

    @Override
    public void onAmbientChanged(boolean ambient) {

    }
}
