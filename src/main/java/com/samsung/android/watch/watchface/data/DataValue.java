package com.samsung.android.watch.watchface.data;

import java.util.Objects;

/**
 * One value sent with an event: an int, long, float or String. Each getter converts whatever it
 * holds; a number read as text gives its digits, and text read as a number gives 0.
 */
public class DataValue {
    private final Object value;

    public DataValue(int value) {
        this.value = value;
    }

    public DataValue(long value) {
        this.value = value;
    }

    public DataValue(float value) {
        this.value = value;
    }

    public DataValue(String value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public int getIntValue() {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public float getFloat() {
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    public String getText() {
        return String.valueOf(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataValue && Objects.equals(value, ((DataValue) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }
}
