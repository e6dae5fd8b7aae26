/*
 * Tracks whether the device is ready, meaning boot completed, user unlocked and the setup wizard
 * run. Each check runs on a single-thread executor, reads the three conditions into a copy of the
 * current state, and posts that copy to a main-looper handler, which stores it and notifies
 * listeners when it differs. SystemReadyWatcher instances share one SystemReadyMonitor singleton
 * and add one reference each on start; the first reference starts the executor and a check, and
 * the last shuts it down. While setup is pending, a ContentObserver on the setup setting triggers
 * rechecks.
 */
package app.complication;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import androidx.core.os.UserManagerCompat;

import logging.Logger;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SystemReadyWatcher {

    /**
     * Called on the main thread each time a finished check changes the state, not only when it
     * becomes complete, so a listener has to ask isReady itself.
     */
    public interface SystemReadyListener {
        void onSystemReady();
    }

    /**
     * Background half of one check: it reads the three conditions into its own copy of the state,
     * then hands that copy to the main thread through the handler.
     */
    public static class SystemReadyCheckRunnable implements Runnable {

        public final Handler handler;
        public final Context context;
        public final SystemReadyState state;

        public SystemReadyCheckRunnable(final Context context, final Handler handler, final SystemReadyState state) {
            this.context = context;
            this.handler = handler;
            // Copies the state so this thread never writes the object the monitor holds; the copy
            // becomes the monitor's new state once it reaches updateState.
            this.state = new SystemReadyState(state);
        }

        @Override
        public void run() {
            Logger.info(TAG, "BEGIN SystemReadyCheckRunnable!!");

            // Conditions already true are not read again, so bootCompleted, userUnlocked and DONE
            // stay set once reached.
            if (!state.bootCompleted) {
                final String bootCompleted = getSystemProperty("sys.boot_completed");
                // A missing property or failed reflection gives null or an empty string, which
                // leaves bootCompleted false.
                if (bootCompleted != null && bootCompleted.equals("1")) {
                    state.bootCompleted = true;
                }
            }

            if (!state.userUnlocked) {
                state.userUnlocked = UserManagerCompat.isUserUnlocked(context);
            }

            if (state.setupState != SetupState.DONE) {
                try {
                    // A value of 0 means setup has not run and any other value counts as done; a
                    // missing setting leaves setupState as it was, so UNKNOWN can persist.
                    final int ret = Settings.System.getInt(context.getContentResolver(), "setup_wizard_has_run");
                    if (ret == 0) {
                        state.setupState = SetupState.NOT_DONE_YET;
                    } else {
                        state.setupState = SetupState.DONE;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    Logger.warn(TAG, "failed to get SETUP_WIZARD_HAS_RUN!!");
                }
            }

            // The copy travels as msg.obj; handleMessage on the main looper passes it to
            // updateState.
            final Message msg = handler.obtainMessage(MSG_SYSTEM_READY_CHECK_DONE, state);
            handler.sendMessage(msg);
            Logger.info(TAG, "Send MSG_SYSTEM_READY_CHECK_DONE to main thread!!");
        }
    }

    /**
     * android.os.SystemProperties is not in the public SDK, so it is reached by reflection; a
     * failure reads as an empty value.
     */
    private static String getSystemProperty(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    /**
     * UNKNOWN until the setting is read; a change from UNKNOWN to NOT_DONE_YET is what registers
     * the observer.
     */
    public enum SetupState {
        UNKNOWN,
        NOT_DONE_YET,
        DONE
    }

    public static class SystemReadyState {

        public SystemReadyState() {
            this.setupState = SetupState.UNKNOWN;
            this.bootCompleted = false;
            this.userUnlocked = false;
        }

        public SystemReadyState(final SystemReadyState other) {
            this.setupState = other.setupState;
            this.bootCompleted = other.bootCompleted;
            this.userUnlocked = other.userUnlocked;
        }

        /**
         * Ready only when all three hold; for example DONE with bootCompleted true and
         * userUnlocked false is not ready.
         */
        public boolean isComplete() {
            return this.setupState == SetupState.DONE && this.bootCompleted && this.userUnlocked;
        }

        public SetupState setupState;
        public boolean bootCompleted;
        public boolean userUnlocked;

        /**
         * Compares all three fields, which lets updateState skip logging and notification when a
         * check found nothing new.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SystemReadyState that = (SystemReadyState) o;
            return !(bootCompleted != that.bootCompleted ||
                setupState != that.setupState ||
                userUnlocked != that.userUnlocked);
        }

        @Override
        public int hashCode() {
            return Objects.hash(setupState, bootCompleted, userUnlocked);
        }
    }

    public static class SystemReadyMonitor {

        public static volatile SystemReadyMonitor instance;
        public ExecutorService executor;

        public final Context context;
        /**
         * Bound to the main looper so check results and observer callbacks run on the main thread.
         */
        public final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
        /**
         * Count of started watchers; the first acquire creates the executor and the last release
         * shuts it down.
         */
        public int referenceCount = 0;
        public SystemReadyState state = new SystemReadyState();
        /**
         * Non-null while a check is in flight, which stops scheduleCheck from queueing a second
         * one; updateState clears it.
         */
        public SystemReadyCheckRunnable pendingCheck = null;
        public final ArrayList<SystemReadyListener> listeners = new ArrayList<>();
        public boolean notifying = false;
        public boolean observing = false;

        public SystemReadyMonitor(final Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Double-checked locking on the volatile field; only the first caller's context is used,
         * reduced to its application context.
         */
        public static SystemReadyMonitor getInstance(final Context context) {
            if (instance == null) {
                synchronized (SystemReadyMonitor.class) {
                    if (instance == null) {
                        instance = new SystemReadyMonitor(context);
                    }
                }
            }
            return instance;
        }

        public void addListener(final SystemReadyListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        /**
         * Reaching zero shuts down the executor and removes the observer if registered; going
         * below zero, as after an extra release, resets the count to 0.
         */
        public void release() {
            --referenceCount;
            Logger.info(TAG, "referenceCount:" + referenceCount);
            if (referenceCount == 0) {
                executor.shutdown();
                if (observing) {
                    observing = false;
                    context.getContentResolver().unregisterContentObserver(observer);
                    // Setup is still pending: the next first acquire sees UNKNOWN -> NOT_DONE_YET
                    // again and registers the observer again.
                    state.setupState = SetupState.UNKNOWN;
                }
            } else if (referenceCount < 0) {
                referenceCount = 0;
            }
        }

        /**
         * During notifyListeners the slot is set to null instead of removed, keeping the list size
         * unchanged under the for-each loop; notifyListeners strips the nulls afterwards.
         */
        public void removeListener(final SystemReadyListener listener) {
            int index = listeners.indexOf(listener);
            if (index >= 0) {
                if (notifying) {
                    listeners.set(index, null);
                } else {
                    listeners.remove(index);
                }
            }
        }

        public final boolean handleMessage(Message msg) {
            if (msg.what == MSG_SYSTEM_READY_CHECK_DONE) {
                updateState((SystemReadyState) msg.obj);
                return true;
            }
            return false;
        }

        /**
         * Only the first acquire, going from 0 to 1, starts a new executor and a fresh check;
         * later ones just count.
         */
        public void acquire() {
            ++referenceCount;
            Logger.info(TAG, "referenceCount:" + referenceCount);
            if (referenceCount == 1) {
                this.executor = Executors.newSingleThreadExecutor();
                this.scheduleCheck();
            }
        }

        public final void notifyListeners() {
            notifying = true;
            for (final SystemReadyListener listener : listeners) {
                if (listener != null) {
                    listener.onSystemReady();
                }
            }
            // Strips the slots that removeListener nulled during the loop.
            while (listeners.remove(null)) {}
            notifying = false;
        }

        /**
         * Runs on the main thread with a check's result; the result replaces the current state
         * only if it differs, and only then are listeners told.
         */
        public final void updateState(SystemReadyState state) {
            pendingCheck = null;
            if (!this.state.equals(state)) {
                if (this.state.setupState != state.setupState) {
                    Logger.info(TAG, "setupWizardState [" + this.state.setupState + "] -> [" + state.setupState + "]");
                }

                if (this.state.bootCompleted != state.bootCompleted) {
                    Logger.info(TAG, "bootCompleted [" + this.state.bootCompleted + "] -> [" + state.bootCompleted + "]");
                }

                if (this.state.userUnlocked != state.userUnlocked) {
                    Logger.info(TAG, "userUnlocked [" + this.state.userUnlocked + "] -> [" + state.userUnlocked + "]");
                }

                // Check whether ContentObserver needs to be resisterd.
                if (this.state.setupState == SetupState.UNKNOWN && state.setupState == SetupState.NOT_DONE_YET && !observing) {
                    Logger.info(TAG, "Setup Wizard is not done yet!! register a ContentObserver!!");
                    observing = true;
                    final Uri uri = Settings.System.getUriFor("setup_wizard_has_run");
                    context.getContentResolver().registerContentObserver(uri, false, observer);
                }

                // The observer test above compares against the old state, so it must run before
                // this assignment. It fires on the first UNKNOWN -> NOT_DONE_YET change after each
                // first acquire.
                this.state = state;
                notifyListeners();
            }
        }

        /**
         * Skips if a check is already pending. Checks start only from the first acquire, observer
         * changes and refresh, so boot completion or unlocking alone is picked up only at one of
         * those.
         */
        public void scheduleCheck() {
            if (pendingCheck == null) {
                Logger.info(TAG, "request to update system ready state!!");

                pendingCheck = new SystemReadyCheckRunnable(context, handler, state);
                executor.execute(pendingCheck);
            }
        }

        /**
         * Watches the setup_wizard_has_run setting while setup is pending; each change queues a
         * new check, and its callback runs on the handler's main looper.
         */
        public final ContentObserver observer = new ContentObserver(handler) {
            @Override
            public boolean deliverSelfNotifications() {
                return false;
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                scheduleCheck();
            }
        };

        public static SystemReadyMonitor obtain(final Context context) {
            return SystemReadyMonitor.getInstance(context);
        }

        public boolean isReady() {
            return this.state.isComplete();
        }
    }

    private static final String TAG = "SystemReadyMonitor";
    private static final int MSG_SYSTEM_READY_CHECK_DONE = 1;

    /**
     * Shared monitor; every watcher in the process holds the same instance.
     */
    public final SystemReadyMonitor monitor;
    /**
     * Guards start and stop so each watcher adds at most one reference to the monitor's count.
     */
    public boolean started;

    public SystemReadyWatcher(final Context context) {
        this.started = false;
        monitor = SystemReadyMonitor.obtain(context);
    }

    public void start() {
        if (!started) {
            monitor.acquire();
            started = true;
        }
    }

    public void stop() {
        if (started) {
            monitor.release();
            started = false;
        }
    }

    public void addListener(final SystemReadyListener listener) {
        monitor.addListener(listener);
    }

    public void removeListener(final SystemReadyListener listener) {
        monitor.removeListener(listener);
    }

    public boolean isReady() {
        return monitor.isReady();
    }

    public void refresh() {
        monitor.scheduleCheck();
    }

}
