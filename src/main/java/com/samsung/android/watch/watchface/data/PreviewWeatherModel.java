package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * Sample weather for previews: sunny at 22 degrees, usable data. The sunrise and sunset
 * times are left unset (0), so the complication shows its own 06:30 and 19:30 of today.
 */
public class PreviewWeatherModel extends PreviewModel {
    public PreviewWeatherModel(Context context, String name) {
        super(context, name);
    }

    /**
     * An icon number of WeatherModel.getIconName: 0 is "sunny".
     */
    public int getIconNumber() {
        return 0;
    }

    public float getTemperature() {
        return 22;
    }

    public int getPreviewStatus() {
        return 1;
    }

    public int getPreviewOpCode() {
        return 0;
    }

    public long getPreviewSunriseTime() {
        return 0;
    }

    public long getPreviewSunsetTime() {
        return 0;
    }
}
