/*
 * Gives previews a constant battery level of 75 percent, with no provider, sensor or listener
 * behind it.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * Sample battery level for previews.
 */
public class PreviewBatteryModel extends PreviewModel {
    public PreviewBatteryModel(Context context, String name) {
        super(context, name);
    }

    public int getBatteryPercent() {
        return 75;
    }
}
