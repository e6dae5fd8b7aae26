package com.samsung.android.watch.watchface.data;

/**
 * Receives the events a {@link Model} sends, on the main thread.
 */
public interface DataListener {
    void onDataChanged(DataTypeKey key, DataValue value);
}
