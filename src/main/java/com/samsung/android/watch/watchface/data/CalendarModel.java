package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * Model of its kind; nothing requests it, so it has no source and sends no events.
 */
public class CalendarModel extends Model {
    public CalendarModel(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onAmbientChanged(boolean isAmbient) {
    }

    @Override
    public void onListenerAdded(EventType type) {
    }

    @Override
    public void onListenerRemoved(EventType type) {
    }

    @Override
    public void onChangeNotifyStarted() {
    }

    @Override
    public void onChangeNotifyEnded() {
    }
}
