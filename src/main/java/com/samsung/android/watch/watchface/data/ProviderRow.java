package com.samsung.android.watch.watchface.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Reads the first row that another app's content provider serves at a URI. A missing provider, an
 * empty result or a missing column leaves the value out, and the getters then give the caller's
 * fallback, so each model shows its own "no data" value. An instance watches the provider for its
 * model while the model has users, and has the model read it again on each change.
 */
final class ProviderRow extends ContentObserver {
    private final Context context;
    private final Uri uri;
    private final boolean descendants;
    private final Runnable read;
    private boolean registered = false;

    ProviderRow(Context context, Uri uri, boolean descendants, Runnable read) {
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
        this.uri = uri;
        this.descendants = descendants;
        this.read = read;
    }

    @Override
    public void onChange(boolean selfChange) {
        read.run();
    }

    /** Starts watching the provider, and reads it once. */
    void start() {
        if (!registered) {
            registered = true;
            context.getContentResolver().registerContentObserver(uri, descendants, this);
            read.run();
        }
    }

    void stop() {
        if (registered) {
            registered = false;
            context.getContentResolver().unregisterContentObserver(this);
        }
    }

    static ContentValues query(Context context, Uri uri) {
        ContentValues row = new ContentValues();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                DatabaseUtils.cursorRowToContentValues(cursor, row);
            }
        }
        return row;
    }

    static int getInt(ContentValues row, String column, int fallback) {
        Integer value = row.getAsInteger(column);
        return value != null ? value : fallback;
    }

    static long getLong(ContentValues row, String column, long fallback) {
        Long value = row.getAsLong(column);
        return value != null ? value : fallback;
    }

    static float getFloat(ContentValues row, String column, float fallback) {
        Float value = row.getAsFloat(column);
        return value != null ? value : fallback;
    }

    static String getString(ContentValues row, String column, String fallback) {
        String value = row.getAsString(column);
        return value != null ? value : fallback;
    }
}
