/*
 * Base of the stand-ins for the content providers of the maker's own apps (weather, health, world
 * clock, compass, alarm), which no registry serves. It serves what the example or test writes:
 * insert or update with ContentValues stores them as the row of the URI's path (update merges
 * into it), delete drops it, and each write notifies the observers of that URI, as the app's
 * provider does when its data changes. A query gets the row of its path, or else of the nearest
 * parent path, or no row.
 */
package source;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class RowProvider extends ContentProvider {
    private final Map<String, ContentValues> rows = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentValues row = null;
        for (String path = uri.getPath(); row == null && path != null && !path.isEmpty();
                path = path.substring(0, path.lastIndexOf('/'))) {
            row = rows.get(path);
        }
        if (row == null) {
            return new MatrixCursor(new String[0]);
        }
        String[] columns = row.keySet().toArray(new String[0]);
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = row.get(columns[i]);
        }
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        update(uri, values, null, null);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        rows.computeIfAbsent(uri.getPath(), path -> new ContentValues()).putAll(values);
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (rows.remove(uri.getPath()) == null) {
            return 0;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
