package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * Model of its kind; nothing requests it, so it has no source and sends no events.
 */
public class TimerModel extends BasicModel {
    public TimerModel(Context context, String name) {
        super(context, name);
    }
}
