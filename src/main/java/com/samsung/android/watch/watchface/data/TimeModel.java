package com.samsung.android.watch.watchface.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import logging.Logger;

/**
 * The live clock. The renderer pushes frame times through ModelRegistry.updateTime (each second
 * while the face is visible and interactive); besides, the minute tick, clock change and time zone
 * change broadcasts update it while it has users (a change of the 12/24-hour setting also comes as
 * a clock change). Each event is sent only when its value changes, or every one of them when the
 * caller asks for a handshake.
 */
public class TimeModel extends BasicModel {
    private static final String TAG = "ModelTime";

    public final Calendar calendar = Calendar.getInstance();
    public boolean is24HourMode = false;
    public int amPmPosition = 1;
    public boolean registered = false;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "onReceive " + intent.getAction());
            if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                calendar.setTimeZone(TimeZone.getDefault());
            }
            readSettings();
            updateTime(System.currentTimeMillis(), false);
        }
    };

    public TimeModel(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate() {
        Logger.info(TAG, "create");
        readSettings();
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "destroy");
        unregisterReceiver();
    }

    /**
     * Sets the model to the given time and sends the events whose values changed.
     */
    public void updateTime(long timestamp, boolean sendsHandshake) {
        calendar.setTimeInMillis(timestamp);
        publish(EventType.SECOND_MILLISECOND, new DataValue(getDecimalSecond()), sendsHandshake);
        publish(EventType.SECOND, new DataValue(getSecond()), sendsHandshake);
        publish(EventType.MINUTE_SECOND, new DataValue(getDecimalMinute()), sendsHandshake);
        publish(EventType.HOUR_0_11_MINUTE, new DataValue(getDecimalHour()), sendsHandshake);
        publish(EventType.AMPM_STRING, new DataValue(getAmPmString()), sendsHandshake);
        publish(EventType.AMPM_POSITION2, new DataValue(getAmPmPosition()), sendsHandshake);
        publish(EventType.IS_24HOUR_MODE, new DataValue(is24HourMode ? 1 : 0), sendsHandshake);
        publish(EventType.DAY, new DataValue(getDayOfMonth()), sendsHandshake);
        publish(EventType.DAY_OF_WEEK, new DataValue(getDayOfWeek()), sendsHandshake);
        publish(EventType.MONTH, new DataValue(getMonth()), sendsHandshake);
        // yyyymm, e.g. 202405 for May 2024.
        publish(EventType.YEAR_MONTH, new DataValue(calendar.get(Calendar.YEAR) * 100 + getMonth() + 1),
                sendsHandshake);
    }

    /**
     * The 12/24-hour setting, and where the AM/PM marker stands in the locale's 12-hour pattern:
     * 0 before the time (e.g. "a h:mm"), 1 after it (e.g. "h:mm a").
     */
    public final void readSettings() {
        is24HourMode = DateFormat.is24HourFormat(context);
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "hm");
        int marker = pattern.indexOf('a');
        amPmPosition = (marker >= 0 && marker < pattern.indexOf('h')) ? 0 : 1;
    }

    /**
     * Re-reads the clock after a visibility, ambient or user change.
     */
    public final void onStateChanged() {
        updateTime(System.currentTimeMillis(), false);
    }

    public final void registerReceiver() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public final void unregisterReceiver() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    @Override
    public void onChangeNotifyStarted() {
        registerReceiver();
        onStateChanged();
    }

    @Override
    public void onChangeNotifyEnded() {
        unregisterReceiver();
        onStateChanged();
    }

    @Override
    public void onVisible() {
        onStateChanged();
    }

    @Override
    public void onInvisible() {
        onStateChanged();
    }

    @Override
    public void onAmbientChanged(boolean isAmbient) {
        onStateChanged();
    }

    /**
     * The locale may move or rename the AM/PM marker.
     */
    @Override
    public void onRefresh() {
        readSettings();
        updateTime(System.currentTimeMillis(), false);
    }

    /**
     * 0 to 11.
     */
    public int getHour() {
        return calendar.get(Calendar.HOUR);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    /**
     * Hours on a 12-hour dial with the minutes as a fraction, e.g. 10.5 for 10:30 or 22:30.
     */
    public float getDecimalHour() {
        return getHour() + getMinute() / 60.0f;
    }

    /**
     * Minutes with the seconds as a fraction, e.g. 8.5 for 8 min 30 s.
     */
    public float getDecimalMinute() {
        return getMinute() + getSecond() / 60.0f;
    }

    /**
     * Seconds with the milliseconds as a fraction.
     */
    public float getDecimalSecond() {
        return getSecond() + calendar.get(Calendar.MILLISECOND) / 1000.0f;
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 1 = Sunday to 7 = Saturday.
     */
    public int getDayOfWeek() {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 0 = January to 11 = December.
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public int getAmPmPosition() {
        return amPmPosition;
    }

    public boolean is24HourMode() {
        return is24HourMode;
    }

    private String getAmPmString() {
        return DateFormatSymbols.getInstance(Locale.getDefault()).getAmPmStrings()[calendar.get(Calendar.AM_PM)];
    }
}
