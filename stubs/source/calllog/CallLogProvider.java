/*
 * Stand-in for the maker's call-log provider, which CallLogsModel reads at content://logs/call
 * (missed calls are the rows with new = 1 AND type = 3, CallLog.Calls.MISSED_TYPE). It serves the
 * rows the example or test inserts (columns _id, type, new) from an in-memory database, so a
 * query's selection picks rows as the maker's provider does, and, as the platform's call log does,
 * each insert, update or delete that changes rows notifies the observers of CallLog.Calls.CONTENT_URI.
 */
package source.calllog;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

public class CallLogProvider extends ContentProvider {
    public static final String AUTHORITY = "logs";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE call (_id INTEGER PRIMARY KEY, type INTEGER, new INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("call", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("call", null, values);
        changed(1);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return changed(db.update("call", values, selection, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return changed(db.delete("call", selection, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private int changed(int rows) {
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        }
        return rows;
    }
}
