/*
 * Supplies a fixed display time: the calendar is pinned to 10:08 on the 28th of the current month,
 * with the seconds at 30, or at 32 in ambient mode. In onCreate it looks up the TimeModel for the
 * same model name and re-pins the calendar whenever that model reports a YEAR_MONTH change, so the
 * month and year follow the real date. Only getSecond reads the live TimeModel; the other getters
 * read the pinned calendar or constants.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;
import android.icu.util.Calendar;

import logging.Logger;

public class PreviewTimeModel extends PreviewModel {
    public Calendar calendar;
    public boolean ambient;
    public int[] dayCounts;
    public TimeModel timeProvider;
    public DataListener changeListener;

    public PreviewTimeModel(Context context, String identifier) {
        super(context, identifier);
        this.ambient = false;
        this.dayCounts = new int[7];
        this.timeProvider = null;
        // Re-pins only on YEAR_MONTH events; other keys are ignored.
        this.changeListener = new DataListener() {
            @Override
            public void onDataChanged(DataTypeKey key, DataValue value) {
                if (key.matches(EventType.YEAR_MONTH)) {
                    refreshCalendar();
                }
            }
        };
        this.calendar = Calendar.getInstance();
    }

    @Override
    public void onCreate() {
        Logger.info("ModelPreviewTime", "create");
        // The cast expects the registry to return a TimeModel for ModelType.TIME; the listener
        // added here is removed in onDestroy.
        this.timeProvider = (TimeModel) ModelRegistry.getInstance()
                .getModel(ModelType.TIME, modelName);
        this.timeProvider.addListener(EventType.YEAR_MONTH, changeListener);
        refreshCalendar();
    }

    @Override
    public void onDestroy() {
        Logger.info("ModelPreviewTime", "destroy");
        timeProvider.removeListener(EventType.YEAR_MONTH, changeListener);
        timeProvider = null;
    }

    @Override
    public void onVisible() {

    }

    /**
     * 0 = January to 11 = December, of the present date.
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getFixedDay() {
        return 28;
    }

    public int getDayOfWeek() {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getHour() {
        int hour = calendar.get(Calendar.HOUR);
        if(hour == 12){
            hour = 0;
        }
        return hour;
    }

    /**
     * At the pinned 10:08 this gives 10 + 8/60, about 10.133.
     */
    public float getDecimalHour() {
        return getHour() + getMinute()/60.0f;
    }

    public int getMilliseconds() {
        return 0;
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * 8 + 30/60 = 8.5, or 8 + 32/60 ≈ 8.533 in ambient mode.
     */
    public float getDecimalMinute() {
        return getMinute() + getFixedSecond()/60.0f;
    }

    public int getSecond() {
        return timeProvider.getSecond();
    }

    /**
     * Matches the SECOND value that setFixedTime writes, so the decimal getters agree with the
     * calendar.
     */
    public int getFixedSecond() {
        return ambient ? 32 : 30;
    }

    public float getDecimalSecond() {
        return getFixedSecond() + getMilliseconds()/1000.0f;
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    @Override
    public void onListenerAdded(EventType type) {
    }

    @Override
    public void onListenerRemoved(EventType type) {

    }

    @Override
    public void onInvisible() {
    }

    /**
     * Re-pins at once so the calendar's second switches between 30 and 32.
     */
    public void setAmbient(boolean ambient) {
        this.ambient = ambient;
        refreshCalendar();
    }

    public void refreshCalendar(){
        setFixedTime(calendar, ambient);
    }

    // Pins the preview clock to 10:08 on the 28th of the current month
    public static void setFixedTime(Calendar cal, boolean ambient) {
        // Starts from the real current time so the year and month stay current; day 28 exists in
        // every month, so setting it never rolls into the next month.
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.MILLISECOND, 0);
        if(ambient) {
            cal.set(Calendar.SECOND, 32);
        }else{
            cal.set(Calendar.SECOND, 30);
        }
        cal.set(Calendar.MINUTE, 8);
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.DAY_OF_MONTH, 28);
        // getTime makes the Calendar recompute its fields after the set calls.
        cal.getTime();
    }

    @Override
    public void onAmbientChanged(boolean ambient) {

    }

}
