/*
 * Builds three fixed reminder items when the model is created: a scheduled one at 08:00, an
 * unscheduled one, and a birthday at 12:00, all dated by PreviewTimeModel.setFixedTime. The items
 * list is filled once in onCreate and never changed afterwards. Every other hook is empty, so no
 * listener is notified.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;
import android.icu.util.Calendar;

import com.samsung.android.watch.watchface.analogutility.R;

import java.util.ArrayList;

import logging.Logger;

public class PreviewRemindersModel extends PreviewModel {
    private static final String TAG = "ModelPreviewReminders";

    public final Calendar calendar = Calendar.getInstance();

    public final ArrayList<RemindersModel.ReminderItem> items = new ArrayList<>();

    public PreviewRemindersModel(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "create");

        // The date is set first; the hour, minute, second and millisecond fields are then
        // overwritten, so only the date part of the fixed time is kept.
        PreviewTimeModel.setFixedTime(calendar, false);
        calendar.set(Calendar.HOUR_OF_DAY, 8); // 08:00
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        RemindersModel.ReminderItem scheduledItem = new RemindersModel.ReminderItem();
        scheduledItem.title = context.getString(R.string.watchface_scheduled_title);
        scheduledItem.timeMillis = calendar.getTimeInMillis();

        RemindersModel.ReminderItem unscheduledItem = new RemindersModel.ReminderItem();
        unscheduledItem.title = context.getString(R.string.watchface_unscheduled_title);
        // No timeMillis is set, so this item keeps the ReminderItem default for that field.
        unscheduledItem.kind = 1;

        // The same calendar is reused; the first item already holds its time as a copied long, so
        // moving the calendar to 12:00 does not change it.
        calendar.set(Calendar.HOUR_OF_DAY, 12); // 12:00
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        RemindersModel.ReminderItem birthdayItem = new RemindersModel.ReminderItem();
        birthdayItem.title = context.getString(R.string.watchface_birthday_title);
        birthdayItem.timeMillis = calendar.getTimeInMillis();

        // List order is scheduled, unscheduled, birthday.
        items.add(scheduledItem);
        items.add(unscheduledItem);
        items.add(birthdayItem);
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "destroy");
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onChangeNotifyStarted() {

    }

    @Override
    public void onChangeNotifyEnded() {

    }

    @Override
    public void onListenerAdded(EventType type) {

    }

    @Override
    public void onListenerRemoved(EventType type) {

    }

    @Override
    public void onAmbientChanged(boolean isAmbient) {
    }
}
