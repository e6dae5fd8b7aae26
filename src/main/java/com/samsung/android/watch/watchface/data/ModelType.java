/*
 * Names each kind of model together with a pair of EventType bounds, mFrom and mTo. Passed to
 * Model.hasListenerInRange, such a pair checks event codes from mFrom up to but not including mTo,
 * so each *_MAX end marker falls outside the range. NONE and every PREVIEW_ type use NONE for both
 * ends, which makes the range empty.
 */
package com.samsung.android.watch.watchface.data;

public enum ModelType {
    NONE(EventType.NONE, EventType.NONE),
    ALARM(EventType.ALARM, EventType.ALARM_MAX),
    ALTIMETER(EventType.ALTIMETER, EventType.ALTIMETER_MAX),
    CALENDAR(EventType.CALENDAR, EventType.CALENDAR_MAX),
    BATTERY(EventType.BATTERY, EventType.BATTERY_MAX),
    DEVICE(EventType.DEVICE, EventType.DEVICE_MAX),
    HEALTH(EventType.HEALTH, EventType.HEALTH_MAX),
    LANGUAGE(EventType.LANGUAGE, EventType.LANGUAGE_MAX),
    MOONPHASE(EventType.MOONPHASE, EventType.MOONPHASE_MAX),
    WORLDCLOCK(EventType.WORLDCLOCK, EventType.WORLDCLOCK_MAX),
    SENSOR(EventType.SENSOR, EventType.SENSOR_MAX),
    /**
     * TIME ends at AMPM_SHORT_STRING2 rather than a _MAX marker, and a half-open scan leaves that
     * end value out.
     */
    TIME(EventType.MILLISECOND, EventType.AMPM_SHORT_STRING2),
    WEATHER(EventType.WEATHER, EventType.WEATHER_MAX),
    DAYCOUNT(EventType.DAYCOUNT, EventType.DAYCOUNT_MAX),
    MONOGRAM(EventType.MONOGRAM, EventType.MONOGRAM_MAX),
    REMINDERS(EventType.REMINDERS, EventType.REMINDERS_MAX),
    STOPWATCH(EventType.STOPWATCH, EventType.STOPWATCH_MAX),
    TIMER(EventType.TIMER, EventType.TIMER_MAX),
    MEDIACONTROLLER(EventType.MEDIA_CONTROLLER, EventType.MEDIA_CONTROLLER_MAX),
    NOTIFICATION(EventType.NOTIFICATION, EventType.NOTIFICATION_MAX),
    TACHYMETER(EventType.TACHYMETER, EventType.TACHYMETER_MAX),
    CALLLOGS(EventType.CALLLOGS, EventType.CALLLOGS_MAX),
    COMPLICATION(EventType.COMPLICATION, EventType.COMPLICATION_MAX),

    /**
     * From equals to for preview types, so a half-open scan over their range checks no code at
     * all.
     */
    PREVIEW_ALARM(EventType.NONE, EventType.NONE),
    PREVIEW_ALTIMETER(EventType.NONE, EventType.NONE),
    PREVIEW_CALENDAR(EventType.NONE, EventType.NONE),
    PREVIEW_BATTERY(EventType.NONE, EventType.NONE),
    PREVIEW_HEALTH(EventType.NONE, EventType.NONE),
    PREVIEW_MOONPHASE(EventType.NONE, EventType.NONE),
    PREVIEW_SENSOR(EventType.NONE, EventType.NONE),
    PREVIEW_TIME(EventType.NONE, EventType.NONE),
    PREVIEW_WEATHER(EventType.NONE, EventType.NONE),
    PREVIEW_DAYCOUNT(EventType.NONE, EventType.NONE),
    PREVIEW_MONOGRAM(EventType.NONE, EventType.NONE),
    PREVIEW_REMINDERS(EventType.NONE, EventType.NONE),
    PREVIEW_STOPWATCH(EventType.NONE, EventType.NONE),
    PREVIEW_TIMER(EventType.NONE, EventType.NONE),
    PREVIEW_NOTIFICATION(EventType.NONE, EventType.NONE),
    PREVIEW_CALLLOGS(EventType.NONE, EventType.NONE);

    private static final String TAG = "ModelType";

    public EventType mFrom;
    public EventType mTo;

    /**
     * Each constant keeps its pair in these fields, which are set once per constant when the enum
     * loads.
     */
    ModelType(EventType from, EventType to) {
        mFrom = from;
        mTo = to;
    }
}
