package com.samsung.android.watch.watchface.data;

import android.content.Context;
import android.net.Uri;

import logging.Logger;

/**
 * The pressure unit chosen in the compass app ("hPa", "inHg" or "mmHg"), read from the app's
 * provider (column "unit"), "hPa" when it gives none. It is read on create and followed while
 * the model has users.
 */
public class AltimeterModel extends ProviderModel {
    private static final String TAG = "ModelAltimeter";
    public static final Uri PRESSURE_UNIT_URI =
            Uri.parse("content://com.samsung.android.watch.compass.provider/pressure_unit");

    public String pressureUnit = "hPa";

    public AltimeterModel(Context context, String name) {
        super(context, name, PRESSURE_UNIT_URI, false);
    }

    public String getPressureUnit() {
        return pressureUnit;
    }

    @Override
    public void read() {
        String unit = ProviderRow.getString(ProviderRow.query(context, PRESSURE_UNIT_URI), "unit", "hPa");
        if (!unit.equals(pressureUnit)) {
            Logger.info(TAG, "pressureUnit[" + pressureUnit + "] -> [" + unit + "]");
            pressureUnit = unit;
            notifyListeners(new DataTypeKey(EventType.ALTIMETER_PRESSURE_UNIT), new DataValue(pressureUnit), false);
        }
    }
}
