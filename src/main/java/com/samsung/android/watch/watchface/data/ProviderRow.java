package com.samsung.android.watch.watchface.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

/**
 * Reads the first row that another app's content provider serves at a URI. A missing provider, an
 * empty result or a missing column leaves the value out, and the getters then give the caller's
 * fallback, so each model shows its own "no data" value.
 */
final class ProviderRow {
    private ProviderRow() {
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
