package com.samsung.android.watch.watchface.data;

import android.content.Context;

import java.util.EnumMap;

/**
 * A Model whose hooks do nothing; a subclass overrides those it needs. A model of a kind that
 * nothing requests overrides none: it has no source and sends no events.
 */
public abstract class BasicModel extends Model {
    /**
     * The value last sent for each event type.
     */
    public final EnumMap<EventType, DataValue> sentValues = new EnumMap<>(EventType.class);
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

    /**
     * Sends the event when its value differs from the one last sent, or always when asked.
     */
    protected final void publish(EventType type, DataValue value, boolean always) {
        DataValue old = sentValues.put(type, value);
        if (always || !value.equals(old)) {
            notifyListeners(new DataTypeKey(type), value, false);
        }
    }
}
