package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * A Model whose hooks do nothing; a subclass overrides those it needs. A model of a kind that
 * nothing requests overrides none: it has no source and sends no events.
 */
public abstract class BasicModel extends Model {
    public BasicModel(Context context, String name) {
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
