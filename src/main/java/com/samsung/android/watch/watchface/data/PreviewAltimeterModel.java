/*
 * Gives previews and the editor a fixed pressure unit of "hPa", with no provider or sensor behind
 * it.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * Sample pressure unit for previews.
 */
public class PreviewAltimeterModel extends PreviewModel {
    public PreviewAltimeterModel(Context context, String name) {
        super(context, name);
    }

    public String getPressureUnit() {
        return "hPa";
    }
}
