/*
 * Keeps a listener list and a registration flag, both used from the calling thread, and a
 * main-thread Handler shared by the ContentObserver and by result delivery. register and
 * unregister switch observation of one URI on and off. notifyChange can also be called directly to
 * force a read. Each read pairs every listener with the record it produced, so the order of the
 * copied list links the background half to the main-thread half.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import logging.Logger;

/**
 * The alarm app's provider, content://com.samsung.android.watch.alarm.provider/<name>. Each
 * notifyChange queries it on the given executor, lets every listener read its record from the
 * cursor there, and hands the records to the listeners on the main thread. While registered it
 * observes the URI and re-reads on each change.
 */
public class AlarmDataSource {
    private static final String TAG = "AlarmDataSource";
    public static final String AUTHORITY = "com.samsung.android.watch.alarm.provider";

    /**
     * What a listener reads from the cursor.
     */
    public interface AlarmRecord {
    }

    public interface AlarmDataSourceListener {
        /**
         * Runs on the executor; the cursor may be null.
         */
        AlarmRecord readRecord(Cursor cursor);

        void onRecordChanged(AlarmRecord record);
    }

    public final Context context;
    public final Uri uri;
    public final ExecutorService executor;
    /**
     * Built on the main looper, so the observer's onChange and every onRecordChanged run on the
     * main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<AlarmDataSourceListener> listeners = new ArrayList<>();
    /**
     * Guards register and unregister, so repeated calls neither add a second observer nor remove
     * one that is not there.
     */
    public boolean registered = false;

    public final ContentObserver observer = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            notifyChange();
        }
    };

    public AlarmDataSource(Context context, String name, ExecutorService executor) {
        this.context = context;
        // name is appended after a slash without encoding, so a name containing a slash adds
        // further path segments.
        this.uri = Uri.parse("content://" + AUTHORITY + "/" + name);
        this.executor = executor;
    }

    public void addListener(AlarmDataSourceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AlarmDataSourceListener listener) {
        listeners.remove(listener);
    }

    public boolean isRegistered() {
        return registered;
    }

    public void register() {
        if (!registered) {
            registered = true;
            // notifyForDescendants is false, so only changes to this exact URI, not to paths below
            // it, trigger onChange.
            context.getContentResolver().registerContentObserver(uri, false, observer);
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    public void notifyChange() {
        // Copies the list, so listeners added or removed while the read runs cannot shift the
        // pairing of targets and records.
        List<AlarmDataSourceListener> targets = new ArrayList<>(listeners);
        executor.execute(() -> {
            List<AlarmRecord> records = new ArrayList<>();
            // One query serves every listener in turn on the same cursor, so a listener that moves
            // it changes where the next one starts; a null cursor is passed on as is and is not
            // closed.
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                for (AlarmDataSourceListener listener : targets) {
                    records.add(listener.readRecord(cursor));
                }
            }
            Logger.debug(TAG, "read " + records.size() + " record(s)");
            // records.get(i) belongs to targets.get(i) because both lists were filled in the same
            // loop order.
            handler.post(() -> {
                for (int i = 0; i < targets.size(); i++) {
                    targets.get(i).onRecordChanged(records.get(i));
                }
            });
        });
    }
}
