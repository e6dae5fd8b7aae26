package com.samsung.android.watch.watchface.data;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import logging.Logger;

/**
 * Current weather and today's sunrise and sunset, from the Weather app's provider. One row with
 * the columns status (1 = usable), op_code, cp_name, cp_type (the data provider), temperature,
 * high_temperature, low_temperature, temperature_unit, icon_number, sunrise and sunset (epoch
 * millis), timezone (the weather location's TimeZone id) and permitted (1 once the user allowed
 * the Weather app to serve data). Missing values read as NO_INFO, INVALID_OP_CODE or the device's
 * time zone. It is read on create and followed while the model has users; each WEATHER_* event is
 * sent when its value changes.
 */
public class WeatherModel extends ProviderModel {
    private static final String TAG = "ModelWeather";
    public static final Uri WEATHER_URI = Uri.parse("content://com.samsung.android.watch.weather.provider/weather");
    public static final int NO_INFO = -999;
    public static final int INVALID_OP_CODE = -1;

    /**
     * Icon names by icon number; the complication loads complications/weather/n01_weather_<name>.png.
     */
    private static final String[] ICON_NAMES = {
            "sunny", "partly_cloudy", "cloudy", "fog", "rain", "shower", "thunderstorm", "snow", "sleet", "clear_night"
    };

    public int status = 0;
    public int opCode = INVALID_OP_CODE;
    public String cpName = "";
    public int cpType = 0;
    public float currentTemperature = NO_INFO;
    public float highTemperature = NO_INFO;
    public float lowTemperature = NO_INFO;
    public String temperatureUnit = "";
    public int iconNumber = NO_INFO;
    public long sunriseTimestamp = 0;
    public long sunsetTimestamp = 0;
    public String timeZoneId = TimeZone.getDefault().getID();
    public boolean permitted = false;

    public WeatherModel(Context context, String name) {
        super(context, name, WEATHER_URI, false);
    }

    @Override
    public void read() {
        ContentValues row = ProviderRow.query(context, WEATHER_URI);
        status = ProviderRow.getInt(row, "status", 0);
        opCode = ProviderRow.getInt(row, "op_code", INVALID_OP_CODE);
        cpName = ProviderRow.getString(row, "cp_name", "");
        cpType = ProviderRow.getInt(row, "cp_type", 0);
        currentTemperature = ProviderRow.getFloat(row, "temperature", NO_INFO);
        highTemperature = ProviderRow.getFloat(row, "high_temperature", NO_INFO);
        lowTemperature = ProviderRow.getFloat(row, "low_temperature", NO_INFO);
        temperatureUnit = ProviderRow.getString(row, "temperature_unit", "");
        iconNumber = ProviderRow.getInt(row, "icon_number", NO_INFO);
        sunriseTimestamp = ProviderRow.getLong(row, "sunrise", 0);
        sunsetTimestamp = ProviderRow.getLong(row, "sunset", 0);
        timeZoneId = ProviderRow.getString(row, "timezone", TimeZone.getDefault().getID());
        permitted = ProviderRow.getInt(row, "permitted", 0) == 1;
        Logger.debug(TAG, "status:" + status + " opCode:" + opCode + " cp:" + cpName + " temperature:" + currentTemperature);

        publish(EventType.WEATHER_CP_TYPE, new DataValue(cpType), false);
        publish(EventType.WEATHER_TEMPERATURE_UNIT, new DataValue(temperatureUnit), false);
        publish(EventType.WEATHER_CURRENT_TEMPERATURE, new DataValue(currentTemperature), false);
        publish(EventType.WEATHER_HIGH_TEMPERATURE, new DataValue(highTemperature), false);
        publish(EventType.WEATHER_LOW_TEMPERATURE, new DataValue(lowTemperature), false);
        publish(EventType.WEATHER_ICON_NUMBER, new DataValue(iconNumber), false);
        publish(EventType.WEATHER_SUNRISE_TIMESTAMP, new DataValue(sunriseTimestamp), false);
        publish(EventType.WEATHER_SUNSET_TIMESTAMP, new DataValue(sunsetTimestamp), false);
    }

    /**
     * Moves an instant by the difference between the given zone's offset and the device's, so
     * that the device's clock fields show the wall time of that zone.
     */
    public static long convertToTimeZone(long millis, String timeZoneId) {
        return millis + TimeZone.getTimeZone(timeZoneId).getOffset(millis) - TimeZone.getDefault().getOffset(millis);
    }

    public int getStatus() {
        return status;
    }

    public int getOpCode() {
        return opCode;
    }

    public String getCpName() {
        return cpName;
    }

    public int getCpType() {
        return cpType;
    }

    public float getCurrentTemperature() {
        return currentTemperature;
    }

    public float getHighTemperature() {
        return highTemperature;
    }

    public float getLowTemperature() {
        return lowTemperature;
    }

    public int getIconNumber() {
        return iconNumber;
    }

    /**
     * null for a number without an icon, NO_INFO included.
     */
    public String getIconName(int iconNumber) {
        return (iconNumber >= 0 && iconNumber < ICON_NAMES.length) ? ICON_NAMES[iconNumber] : null;
    }

    public long getSunriseTimestamp() {
        return sunriseTimestamp;
    }

    public long getSunsetTimestamp() {
        return sunsetTimestamp;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * True while sunset is the next of the two events: the sun has risen (or the given sunrise is
     * already tomorrow's) and has not yet set.
     */
    public boolean isSunsetNext() {
        long now = System.currentTimeMillis();
        return now < sunsetTimestamp && (sunriseTimestamp <= now || sunsetTimestamp < sunriseTimestamp);
    }

    public String formatSunriseTime(String pattern) {
        return formatTime(sunriseTimestamp, pattern);
    }

    public String formatSunsetTime(String pattern) {
        return formatTime(sunsetTimestamp, pattern);
    }

    private String formatTime(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return format.format(new Date(millis));
    }

    public boolean isPermitted() {
        return permitted;
    }

    /**
     * Asks the Weather app to ask the user for permission; a grant comes back as a change of the
     * permitted column.
     */
    public void requestPermission() {
        try {
            context.getContentResolver().call(WEATHER_URI, "requestPermission", null, null);
        } catch (IllegalArgumentException e) {
            Logger.warn(TAG, "weather provider not found: " + e.getMessage());
        }
    }
}
