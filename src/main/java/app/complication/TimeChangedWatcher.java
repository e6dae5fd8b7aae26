/*
 * Delivers system time-change broadcasts to listeners on the main thread. Every watcher shares one
 * TimeChangedMonitor singleton; start and stop move its monitoring count, and the
 * ACTION_TIME_CHANGED receiver stays registered on the application context while that count is
 * above zero. The receiver only posts a message, and the main-looper handler then walks the
 * listener list. Listeners may be removed during that walk, which the list handles by nulling
 * slots and stripping them afterwards.
 */
package app.complication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import logging.Logger;

import java.util.ArrayList;

public class TimeChangedWatcher {

    public interface TimeChangedListener {
        void onTimeChanged();
    }

    public static class TimeChangedMonitor {

        public static volatile TimeChangedMonitor instance;

        /**
         * Number of started watchers that registration follows: two starts register the receiver
         * once, and it goes away only when both have stopped and the count is 0.
         */
        public int monitoringCount = 0;
        public boolean registered = false;
        public final Context context;
        public final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
                    // Posting to the handler moves listener calls onto the main looper, and lets
                    // unregisterReceiver drop any ticks still queued.
                    handler.sendEmptyMessage(MSG_TIME_TICK);
                }
            }
        };
        public final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_TIME_TICK) {
                    notifyListeners();
                }
            }
        };
        public final ArrayList<TimeChangedListener> listeners = new ArrayList<>();
        public boolean notifying = false;

        public TimeChangedMonitor(final Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Double-checked locking on the volatile field; only the first caller's context is kept,
         * as its application context.
         */
        public static TimeChangedMonitor getInstance(final Context context) {
            if (instance == null) {
                synchronized (TimeChangedMonitor.class) {
                    if (instance == null) {
                        instance = new TimeChangedMonitor(context);
                    }
                }
            }
            return instance;
        }

        public void addListener(final TimeChangedListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        /**
         * No lower bound: extra calls push the count below zero, and the <= 0 test in
         * shouldUnregister still treats that as stopped.
         */
        public final void decrementMonitoring() {
            --monitoringCount;
            Logger.info(TAG, "monitoringCount:" + monitoringCount);
        }

        public void removeListener(final TimeChangedListener listener) {
            int index = listeners.indexOf(listener);
            if (index >= 0) {
                if (notifying) {
                    listeners.set(index, null); // #dispatchToListeners checks it
                } else {
                    listeners.remove(index);
                }
            }
        }

        public final void incrementMonitoring() {
            ++monitoringCount;
            Logger.info(TAG, "monitoringCount:" + monitoringCount);
        }

        /**
         * The index loop re-reads the size on each pass, so a listener added during dispatch is
         * called in the same pass; removed ones are nulled to keep indices stable and stripped
         * after the loop.
         */
        public final void dispatchToListeners() {
            notifying = true;
            for (int i = 0; i < listeners.size(); ++i) {
                final TimeChangedListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onTimeChanged();
                }
            }
            while (listeners.remove(null)) {
            }
            notifying = false;
        }

        public final void notifyListeners() {
            dispatchToListeners();
        }

        /**
         * Guarded by registered so the receiver is not registered twice.
         */
        public final void registerReceiver() {
            if (registered) {
                return;
            }
            Logger.info(TAG, "registerBroadcastReceiver");
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            context.registerReceiver(receiver, filter);
            registered = true;
        }

        public final void registerIfNeeded() {
            if (shouldRegister()) {
                registerReceiver();
            }
        }

        public final boolean shouldRegister() {
            return monitoringCount > 0 && !registered;
        }

        public final boolean shouldUnregister() {
            return monitoringCount <= 0 && registered;
        }

        public void startMonitoring() {
            incrementMonitoring();
            registerIfNeeded();
        }

        public void stopMonitoring() {
            decrementMonitoring();
            unregisterIfNeeded();
        }

        public final void unregisterReceiver() {
            if (!registered) {
                return;
            }
            Logger.info(TAG, "unregisterBroadcastReceiver");
            context.unregisterReceiver(receiver);
            // Drops ticks already queued, so they are not delivered after the receiver is removed.
            handler.removeMessages(MSG_TIME_TICK);
            registered = false;
        }

        public final void unregisterIfNeeded() {
            if (shouldUnregister()) {
                unregisterReceiver();
            }
        }

        public static TimeChangedMonitor obtain(final Context context) {
            return TimeChangedMonitor.getInstance(context);
        }
    }


    private static final String TAG = "TimeChangedMonitor";
    private static final int MSG_TIME_TICK = 1;

    public final TimeChangedMonitor monitor;
    /**
     * Keeps repeated start or stop calls from moving the shared count more than once.
     */
    public boolean started = false;

    public TimeChangedWatcher(final Context context) {
        monitor = TimeChangedMonitor.obtain(context);
    }

    public void start() {
        if (!started) {
            monitor.startMonitoring();
            started = true;
        }
    }

    public void stop() {
        if (started) {
            monitor.stopMonitoring();
            started = false;
        }
    }

    public void addListener(final TimeChangedListener listener) {
        monitor.addListener(listener);
    }

    public void removeListener(final TimeChangedListener listener) {
        monitor.removeListener(listener);
    }

}
