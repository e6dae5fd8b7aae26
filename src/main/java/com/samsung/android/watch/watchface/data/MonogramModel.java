package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * Model of its kind; nothing requests it, so it has no source and sends no events.
 */
public class MonogramModel extends BasicModel {
    public MonogramModel(Context context, String name) {
        super(context, name);
    }
}
