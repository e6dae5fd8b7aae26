package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * Base of the models of a kind that nothing requests: they have no source and send no events.
 */
public abstract class EmptyModel extends Model {
    public EmptyModel(Context context, String name) {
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
