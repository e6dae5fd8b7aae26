package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * Model of reminders; nothing requests it, so it has no source and sends no events. Its
 * ReminderItem is what PreviewRemindersModel lists.
 */
public class RemindersModel extends BasicModel {
    /**
     * kind 1 is a reminder without a time.
     */
    public static class ReminderItem {
        public String title;
        public long timeMillis;
        public int kind;
    }

    public RemindersModel(Context context, String name) {
        super(context, name);
    }
}
