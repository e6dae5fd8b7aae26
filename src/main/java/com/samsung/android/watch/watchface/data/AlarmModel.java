/*
 * Keeps the target alarm time for ALARM_TARGET listeners, read through an AlarmDataSource that
 * works on the model's executor. Each record the source reads becomes an AlarmInfo through
 * readAlarm and goes to onAlarmChanged. That method stores a changed time and either notifies
 * listeners at once or, while hidden, sets pending so onVisible delivers it later. A
 * SystemReadyWatcher gates the source: registration and notifyChange happen only once the system
 * reports ready, and onNotifierChanged retries both when readiness changes.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;
import android.database.Cursor;

import app.complication.SystemReadyWatcher;

import logging.Logger;

public class AlarmModel extends Model {
    public AlarmDataSource dataSource;
    public final AlarmDataSource.AlarmDataSourceListener listener;
    public SystemReadyWatcher notifier;
    public final SystemReadyWatcher.SystemReadyListener notifierListener;
    /**
     * Set when a change or the initial load arrives while invisible; onVisible clears it and sends
     * the current target time once.
     */
    public boolean pending;
    /**
     * Stays zero until a record with a different time arrives; readAlarm also yields zero for a
     * null or empty cursor.
     */
    public long targetAlarmTime;

    /**
     * Called on every readiness change but acts only once the watcher is ready, first requesting a
     * fresh read and then registering the data source.
     */
    private void onNotifierChanged() {
        if (notifier.isReady()) {
            notifyDataChanged();
            registerReceiver();
        }
    }

    public static class AlarmInfo implements AlarmDataSource.AlarmRecord {
        public long alarmTime = 0;
    }

    public AlarmModel(Context context, String identifier) {
        super(context, identifier);
        this.pending = false;
        this.targetAlarmTime = 0;
        this.dataSource = null;
        this.listener = new AlarmDataSource.AlarmDataSourceListener() {
            @Override
            public AlarmDataSource.AlarmRecord readRecord(Cursor record) {
                return AlarmModel.readAlarm(record);
            }

            @Override
            public void onRecordChanged(AlarmDataSource.AlarmRecord record) {
                AlarmModel.this.onAlarmChanged(record);
            }
        };
        this.notifier = null;
        this.notifierListener = () -> {
            onNotifierChanged();
        };
    }

    @Override
    public void onCreate() {
        Logger.info("ModelAlarm", "create");
        if (notifier == null) {
            notifier = new SystemReadyWatcher(context);
        }
        notifier.start();
        notifier.addListener(notifierListener);
        dataSource = new AlarmDataSource(context, "alarm", obtainExecutor());
        dataSource.addListener(listener);
        // When the system is not ready yet this block does nothing; the later readiness callback
        // registers and requests the data instead.
        if (isChangeNotifying()) {
            if (notifier.isReady()) {
                // No readiness change follows, so onNotifierChanged will not register it.
                registerReceiver();
                if (isVisible()) {
                    Logger.info("ModelAlarm", "isChangeNotifyRequested");
                    notifyDataChanged();
                } else {
                    pending = true;
                }
            }
        }
    }

    @Override
    public void onVisible() {
        // Asks the watcher to recheck readiness, since the switch to ready is what triggers
        // registration and the first read.
        if (!notifier.isReady()) {
            notifier.refresh();
        }
        if (pending) {
            pending = false;
            notifyListeners(new DataTypeKey(EventType.ALARM_TARGET), new DataValue(getTargetAlarmTime()), false);
        }
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onDestroy() {
        Logger.info("ModelAlarm", "destroy");
        notifier.removeListener(notifierListener);
        notifier.stop();
        notifier = null;
        dataSource.removeListener(listener);
    }

    /**
     * Reads only the first row; a null cursor or one with no rows gives an AlarmInfo with
     * alarmTime 0.
     */
    public static AlarmDataSource.AlarmRecord readAlarm(Cursor cursor) {
        AlarmInfo alarmInfo = new AlarmInfo();
        if (cursor == null) {
            Logger.info("ModelAlarm", "cursor is null!!");
        } else {
            if (cursor.moveToFirst()) {
                alarmInfo.alarmTime = cursor.getLong(cursor.getColumnIndex("alarm_time"));
            }
        }
        return alarmInfo;
    }

    public final void onAlarmChanged(AlarmDataSource.AlarmRecord record) {
        if (!(record instanceof AlarmInfo)) {
            return;
        }
        AlarmInfo alarmInfo = (AlarmInfo) record;
        Logger.verboseLazy("ModelAlarm", () -> {
            return "targetAlarmTime[" + alarmInfo.alarmTime + "]";
        });
        // Equal times send nothing, e.g. stored 5000 and record 5000; a record of 6000 updates the
        // field and then notifies or sets pending.
        if (targetAlarmTime != alarmInfo.alarmTime) {
            Logger.info("ModelAlarm", "update targetAlarmTime");
            targetAlarmTime = alarmInfo.alarmTime;
            if (isVisible()) {
                notifyListeners(new DataTypeKey(EventType.ALARM_TARGET), new DataValue(getTargetAlarmTime()), false);
            } else {
                pending = true;
            }
        }
    }

    public long getTargetAlarmTime() {
        return targetAlarmTime;
    }

    public final void registerReceiver() {
        // Registers at most once, and only while change notification is on and the system is
        // ready; otherwise the call does nothing and is retried by onChangeNotifyStarted or
        // onNotifierChanged.
        if (dataSource.isRegistered() || !isChangeNotifying() || !notifier.isReady()) {
            return;
        }
        Logger.info("ModelAlarm", "registerReceiver");
        dataSource.register();
    }

    public final void unregisterReceiver() {
        if (!dataSource.isRegistered()) {
            return;
        }
        dataSource.unregister();
    }

    @Override
    public void onListenerAdded(EventType type) {

    }

    @Override
    public void onListenerRemoved(EventType type) {

    }

    @Override
    public void onChangeNotifyEnded() {
        unregisterReceiver();
    }

    @Override
    public void onAmbientChanged(boolean ambient) {

    }

    @Override
    public void onChangeNotifyStarted() {
        registerReceiver();
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (notifier.isReady()) {
            dataSource.notifyChange();
        }
    }
}
