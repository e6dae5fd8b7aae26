package com.samsung.android.watch.watchface.data;

/**
 * Names the event a {@link DataValue} belongs to.
 */
public class DataTypeKey {
    private final EventType type;

    public DataTypeKey(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }

    public boolean matches(EventType type) {
        return this.type == type;
    }

    /**
     * The event's name, for logs.
     */
    public String getName() {
        return type.name();
    }
}
