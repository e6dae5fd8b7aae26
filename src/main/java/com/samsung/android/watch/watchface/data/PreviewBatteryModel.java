package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * Sample battery level for previews.
 */
public class PreviewBatteryModel extends PreviewModel {
    public PreviewBatteryModel(Context context, String name) {
        super(context, name);
    }

    public int getBatteryPercent() {
        return 75;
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
