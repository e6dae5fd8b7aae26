package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * Base of the models that give fixed sample data for previews and the editor. register() and
 * unregister() count the items that show the preview, through the change-notify count; a preview
 * has nothing to start or stop when that count, the visibility, the ambient mode or its listeners
 * change.
 */
public abstract class PreviewModel extends Model {
    public PreviewModel(Context context, String name) {
        super(context, name);
    }

    public void register() {
        beginChangeNotify();
    }

    public void unregister() {
        endChangeNotify();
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
