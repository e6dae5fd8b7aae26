/*
 * Tracks how many new missed calls the call log holds and publishes that number to
 * CALLLOGS_MISSED_CALL_COUNT listeners. Once the SystemReadyWatcher reports ready and at least one
 * change-notify request is active, registerReceivers adds a local receiver for permission results
 * and, if READ_CALL_LOG is granted, a content observer on the call log; both call requestQuery.
 * The query runs on the executor that all models share, and its result returns to the main thread
 * as message 100 through CallLogsHandler. The handler clears queryRunning and stores the count,
 * which is pushed at once while visible or held in updatePending until onVisible.
 */
package com.samsung.android.watch.watchface.data;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.CallLog;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.complication.SystemReadyWatcher;

import java.lang.ref.WeakReference;

import logging.Logger;

public class CallLogsModel extends Model {
    private static final String TAG = "ModelCallLogs";
    private static final String ACTION_PERMISSION_BROADCAST = "PERMISSION_REQUEST_ACTIVITY_RESULT_BROADCAST";
    public static final Uri callLogUri = Uri.withAppendedPath(Uri.parse("content://logs"), "call");
    public static final String[] projection = new String[]{BaseColumns._ID};

    /**
     * -1 means no count yet, a missing permission or a null cursor; a change to or from -1 is
     * notified like any other.
     */
    public int missedCallCount = -1;
    public boolean observerRegistered = false;
    /**
     * Set when the count changed while invisible; onVisible clears it and sends the stored count.
     */
    public boolean updatePending = false;
    public boolean receiverRegistered = false;
    /**
     * Stops a second query from being queued before the first result is handled; it is cleared
     * only when CallLogsHandler handles message 100.
     */
    public boolean queryRunning = false;

    /**
     * Bound to the main looper, so the observer's onChange and every count update run on one
     * thread.
     */
    public final CallLogsModel.CallLogsHandler handler = new CallLogsModel.CallLogsHandler(this);

    public final ContentObserver callObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.info(TAG, "onChange");
            requestQuery();
        }
    };

    public final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String receivedAction = intent.getAction();

            // A permission result may mean READ_CALL_LOG was just granted, so registration is
            // retried to add the observer, and a fresh count is queried.
            if (ACTION_PERMISSION_BROADCAST.equals(receivedAction)) {
                CallLogsModel.this.registerReceivers();
                CallLogsModel.this.requestQuery();
            }
        }
    };

    /**
     * Asynchronous query operation.
     */
    public final Runnable queryRunnable = () -> postMissedCallCount();

    public SystemReadyWatcher systemState = null;

    public final SystemReadyWatcher.SystemReadyListener systemStateListener = () -> onSystemReady();

    /**
     * onCreate must run before the other lifecycle methods, because onVisible, requestQuery and
     * registerReceivers dereference systemState, which is set only there.
     */
    public CallLogsModel(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (systemState == null) {
            systemState = new SystemReadyWatcher(this.context);
        }

        systemState.start();
        systemState.addListener(systemStateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        systemState.removeListener(systemStateListener);
        systemState.stop();
        // After this, onVisible, requestQuery or registerReceivers would throw
        // NullPointerException until onCreate runs again.
        systemState = null;
    }

    @Override
    public void onVisible() {
        // A watcher that is not ready yet is asked to refresh each time the face becomes visible.
        if (!systemState.isReady()) {
            systemState.refresh();
        }

        if (updatePending) {
            updatePending = false;
            notifyMissedCallCount();
        }
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onChangeNotifyStarted() {
        // Registration comes before the first query; isChangeNotifying is already true here
        // because beginChangeNotify increments the count before calling this hook.
        registerReceivers();
        requestQuery();
    }

    @Override
    public void onChangeNotifyEnded() {
        unregisterReceivers();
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

    private void onSystemReady() {
        if (systemState.isReady()) {
            requestQuery();
            registerReceivers();
        }
    }

    public final void requestQuery() {
        // Requests made before readiness are dropped, not queued; onSystemReady issues the first
        // query once the watcher is ready.
        if (!systemState.isReady()) {
            Logger.debug(TAG, "system is not ready yet!!");
            return;
        }

        if (queryRunning) {
            Logger.debug(TAG, "previous query still running!!");
            return;
        }

        queryRunning = true;
        obtainExecutor().execute(queryRunnable);
    }

    public boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
    }

    public final void registerReceivers() {
        // Each registration has its own flag, so the repeat calls from onChangeNotifyStarted,
        // onSystemReady and the permission receiver register each item at most once.
        if (!receiverRegistered && isChangeNotifying()) {
            receiverRegistered = true;
            LocalBroadcastManager.getInstance(context).registerReceiver(permissionReceiver,
                    new IntentFilter(ACTION_PERMISSION_BROADCAST));
        }

        // The observer also needs READ_CALL_LOG and a ready system; when either is missing, a
        // later onSystemReady or permission broadcast retries this step. The true argument also
        // matches descendant URIs.
        if (!observerRegistered && isChangeNotifying() && hasPermission() && systemState.isReady()) {
            observerRegistered = true;
            context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callObserver);
        }

        Logger.debug(TAG, "registerReceiver() registered:" + observerRegistered + "/" + receiverRegistered);
    }

    public final void unregisterReceivers() {
        Logger.debug(TAG, "unregisterReceiver() registered:" + observerRegistered + "/" + receiverRegistered);

        if (receiverRegistered) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(permissionReceiver);
        }

        if (observerRegistered) {
            observerRegistered = false;
            context.getContentResolver().unregisterContentObserver(callObserver);
        }
    }

    /**
     * Runs on the executor thread. Returns the number of matching rows, or -1 without permission
     * or when the resolver returns a null cursor; try-with-resources closes a non-null cursor.
     */
    public final int queryMissedCallCount() {
        if (!hasPermission()) {
            Logger.warn(TAG, "permission not granted!!");
            return -1;
        }

        // With CallLog.Calls.MISSED_TYPE equal to 3, the selection reads "new = 1 AND type = 3":
        // missed calls that are still marked new.
        try (Cursor cursor = context.getContentResolver().query(callLogUri, projection, "new = 1 AND type = " + CallLog.Calls.MISSED_TYPE, null, null)) {
            if (cursor != null) {
                int count = cursor.getCount();
                Logger.debugLazy(TAG, () -> "missedCallCount:" + count);
                return count;
            } else {
                Logger.debug(TAG, "cursor is null!!");
            }
        }

        return -1;
    }

    private void postMissedCallCount() {
        int count = queryMissedCallCount();
        // The failure value -1 travels in arg1 just like a real count.
        Message message = handler.obtainMessage(100);
        message.arg1 = count;
        handler.sendMessage(message);
    }

    public final void updateMissedCallCount(int newCount) {
        // Equal counts are ignored: 2 then 2 sends nothing, while 2 then 3 sends 3, or defers it
        // while invisible.
        if (missedCallCount != newCount) {
            Logger.debug(TAG, "missedCallCount changed!!");
            Logger.debugLazy(TAG, () -> "missedCallCount[" + missedCallCount + "] -> [" + newCount + "]");

            missedCallCount = newCount;

            if (isVisible()) {
                notifyMissedCallCount();
            } else {
                updatePending = true;
            }
        }
    }

    public final void notifyMissedCallCount() {
        notifyListeners(new DataTypeKey(EventType.CALLLOGS_MISSED_CALL_COUNT),
                new DataValue(missedCallCount), false);
    }

    public static class CallLogsHandler extends Handler {
        /**
         * Weak, so a pending message does not keep the model alive; messages that arrive after the
         * model is collected are dropped.
         */
        public final WeakReference<CallLogsModel> owner;

        public CallLogsHandler(CallLogsModel model) {
            super(Looper.getMainLooper());
            owner = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CallLogsModel model = owner.get();

            if (model != null) {
                if (msg.what == 100) {
                    // Cleared before the update, so a requestQuery made while listeners are being
                    // notified can start a new query.
                    model.queryRunning = false;
                    model.updateMissedCallCount(msg.arg1);
                }
            }
        }
    }
}
