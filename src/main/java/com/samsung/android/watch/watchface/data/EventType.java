package com.samsung.android.watch.watchface.data;

/**
 * Kinds of data a {@link Model} sends to its listeners. Each model's events sit between its marker
 * and its _MAX sentinel (the time events between MILLISECOND and AMPM_SHORT_STRING2), which are
 * the ranges ModelType holds; code() is the position in this order.
 */
public enum EventType {
    NONE,

    ALARM,
    ALARM_TARGET,
    ALARM_MAX,

    ALTIMETER,
    ALTIMETER_PRESSURE_UNIT,
    ALTIMETER_MAX,

    BATTERY,
    BATTERY_PERCENT,
    BATTERY_MAX,

    CALENDAR,
    CALENDAR_MAX,

    CALLLOGS,
    CALLLOGS_MISSED_CALL_COUNT,
    CALLLOGS_MAX,

    COMPLICATION,
    COMPLICATION_MAX,

    DAYCOUNT,
    DAYCOUNT_DAY,
    DAYCOUNT_TITLE,
    DAYCOUNT_MAX,

    DEVICE,
    DEVICE_MAX,

    HEALTH,
    HEALTH_HEART_RATE_VALUE,
    HEALTH_STEPS_VALUE,
    HEALTH_STEPS_GOAL,
    HEALTH_FOOD_VALUE,
    HEALTH_STRESS_VALUE,
    HEALTH_STRESS_VALUE_MAX,
    HEALTH_STRESS_VALUE_MIN,
    HEALTH_MAX,

    LANGUAGE,
    LANGUAGE_MAX,

    MEDIA_CONTROLLER,
    MEDIA_CONTROLLER_TITLE,
    MEDIA_CONTROLLER_PLAYBACK_STATE,
    MEDIA_CONTROLLER_MAX,

    MONOGRAM,
    MONOGRAM_MAX,

    MOONPHASE,
    MOONPHASE_MAX,

    NOTIFICATION,
    NOTIFICATION_MAX,

    REMINDERS,
    REMINDERS_MAX,

    SENSOR,
    SENSOR_BAROMETER_PRESSURE,
    SENSOR_MAX,

    STOPWATCH,
    STOPWATCH_MAX,

    TACHYMETER,
    TACHYMETER_MAX,

    TIMER,
    TIMER_MAX,

    MILLISECOND,
    SECOND,
    SECOND_MILLISECOND,
    MINUTE_SECOND,
    HOUR_0_11_MINUTE,
    AMPM_STRING,
    AMPM_POSITION2,
    IS_24HOUR_MODE,
    DAY,
    DAY_OF_WEEK,
    MONTH,
    YEAR_MONTH,
    AMPM_SHORT_STRING2,

    WEATHER,
    WEATHER_CP_TYPE,
    WEATHER_CURRENT_TEMPERATURE,
    WEATHER_HIGH_TEMPERATURE,
    WEATHER_LOW_TEMPERATURE,
    WEATHER_TEMPERATURE_UNIT,
    WEATHER_ICON_NUMBER,
    WEATHER_SUNRISE_TIMESTAMP,
    WEATHER_SUNSET_TIMESTAMP,
    WEATHER_MAX,

    WORLDCLOCK,
    WORLDCLOCK_CITYINFO,
    WORLDCLOCK_MAX;

    private static final EventType[] BY_CODE = values();

    public int code() {
        return ordinal();
    }

    public static EventType fromCode(int code) {
        return BY_CODE[code];
    }
}
