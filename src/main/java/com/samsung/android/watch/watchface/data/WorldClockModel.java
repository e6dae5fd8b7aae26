package com.samsung.android.watch.watchface.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.TimeZone;

import logging.Logger;

/**
 * The city one world time complication shows, from the world clock app's provider: the row at
 * content://.../city/<key> (columns city_name, in the current language, and timezone, a TimeZone
 * id). Without one it is the device's own time zone, named after its city part. It is read on
 * create and on locale changes, and followed while the model has users; WORLDCLOCK_CITYINFO
 * (the city name) is sent when the city changes.
 */
public class WorldClockModel extends ProviderModel {
    private static final String TAG = "ModelWorldClock";
    public static final String WORLDCLOCK_PACKAGE = "com.samsung.android.watch.worldclock";
    public static final Uri CITY_URI = Uri.parse("content://com.samsung.android.watch.worldclock.provider/city");

    public CityInfo city;

    public static class CityInfo {
        public final String cityName;
        public final String timezonePath;

        public CityInfo(String cityName, String timezonePath) {
            this.cityName = cityName;
            this.timezonePath = timezonePath;
        }

        public String getCityName() {
            return cityName;
        }

        /**
         * A TimeZone id, e.g. "Europe/Paris".
         */
        public String getTimezonePath() {
            return timezonePath;
        }
    }

    public WorldClockModel(Context context, String key) {
        // Descendants too: a city is written at CITY_URI (every key) or at its own key.
        super(context, key, CITY_URI, true);
    }

    public CityInfo copyCity() {
        return new CityInfo(city.cityName, city.timezonePath);
    }

    @Override
    public void read() {
        refreshCityInfo(context);
    }

    public final void refreshCityInfo(Context context) {
        ContentValues row = ProviderRow.query(context, Uri.withAppendedPath(CITY_URI, Uri.encode(modelName)));
        String timezone = ProviderRow.getString(row, "timezone", TimeZone.getDefault().getID());
        String name = ProviderRow.getString(row, "city_name", cityOf(timezone));
        if (city == null || !name.equals(city.cityName) || !timezone.equals(city.timezonePath)) {
            Logger.info(TAG, "city[" + name + "] timezone[" + timezone + "]");
            city = new CityInfo(name, timezone);
            notifyListeners(new DataTypeKey(EventType.WORLDCLOCK_CITYINFO), new DataValue(name), false);
        }
    }

    /**
     * "America/New_York" gives "New York".
     */
    private static String cityOf(String timezone) {
        return timezone.substring(timezone.lastIndexOf('/') + 1).replace('_', ' ');
    }

    /**
     * Opens the world clock app on this city.
     */
    public Intent createComplicationIntent() {
        return new Intent(Intent.ACTION_MAIN)
                .setPackage(WORLDCLOCK_PACKAGE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("city_name", city.cityName)
                .putExtra("timezone", city.timezonePath);
    }

    @Override
    public void onRefresh() {
        refreshCityInfo(context);
    }
}
