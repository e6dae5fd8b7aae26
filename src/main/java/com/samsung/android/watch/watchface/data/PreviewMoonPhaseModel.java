package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * Preview model of its kind; nothing shows it, so it gives no data.
 */
public class PreviewMoonPhaseModel extends PreviewModel {
    public PreviewMoonPhaseModel(Context context, String name) {
        super(context, name);
    }
}
