/*
 * Collects analytics events, screen views and setting-status updates as tasks and runs them one at
 * a time on a single background thread. init builds the shared instance and starts that thread.
 * The static send and update methods only wrap their arguments in a LogTask and put it on
 * logQueue, so init must run before any of them. The worker first waits until the user has
 * unlocked the device, then configures the analytics library and seeds the setting-status
 * preferences. Only then does it take tasks off the queue, in arrival order. Tasks queued earlier
 * wait in the queue until that setup finishes.
 */
package app.samsung.analytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import config.ComplicationConfig;
import app.complication.DirectBootHelper;
import app.complication.VersionNameHelper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import app.analyticssdk.Analytics;
import app.analyticssdk.ConfigurationBuilder;
import app.analyticssdk.EventBuilder;
import app.analyticssdk.ScreenViewBuilder;
import app.analyticssdk.SettingStatusBuilder;

import logging.Logger;

public class AnalyticsManager {
    /**
     * Log tag for every message from this class and its task classes.
     */
    public static String TAG = "SamsungAnalyticsLogUtil";

    /**
     * Unit of work run on the worker thread; implementations capture their arguments when they are
     * enqueued.
     */
    public interface LogTask {
        void run();
    }

    public class EventTask implements LogTask {
        public final String eventId;
        public final String screenId;
        public final String complicationName;

        public EventTask(String eventId, String screenId, String complicationName) {
            this.eventId = eventId;
            this.screenId = screenId;
            this.complicationName = complicationName;
        }

        /**
         * Passed as a method reference to Logger.debugLazy instead of as a ready string.
         */
        private String buildDescription() {
            return "send - screenId: [" +
                    screenId + "], eventId: " +
                    " [" + eventId + "], complicationName: [" + complicationName + "], wfName: " +
                    "[" + getWfName(AnalyticsManager.this) + "]";
        }

        @Override
        public void run() {
            Logger.debugLazy(TAG, this::buildDescription);

            EventBuilder eventBuilder = new EventBuilder().setScreenView(screenId).setEventName(eventId);
            // Details are attached only when a complication name is given, as a one-entry map
            // under the key "det".
            if (complicationName != null) {
                Map<String, String> detailsMap = StatusUtils.createDetailMap(complicationName);
                eventBuilder.setDetails(detailsMap);
            }
            Analytics.getInstance().sendLog(eventBuilder.build());
        }
    }

    public class ScreenViewTask implements LogTask {
        public final String screenId;

        public ScreenViewTask(String screenId) {
            this.screenId = screenId;
        }

        private String buildDescription() {
            return "sendScreenViewLog - screenId: [" +
                    screenId + "], wfName: " +
                    "[" + getWfName(AnalyticsManager.this) + "]";
        }

        @Override
        public void run() {
            Logger.debugLazy(TAG, this::buildDescription);

            ScreenViewBuilder screenViewBuilder = new ScreenViewBuilder().setScreenView(screenId);
            Analytics.getInstance().sendLog(screenViewBuilder.build());
        }
    }

    /**
     * Writes one setting-status value into the preferences that initSettingStatusPref opened and
     * registered.
     */
    public class UpdateSettingStatusTask implements LogTask {
        public final String key;
        public final String value;

        public UpdateSettingStatusTask(String key, String value) {
            this.key = key;
            this.value = value;
        }

        private String buildDescription() {
            return "updateSettingStatusLogValue - key: " +
                    "[" + key + "], value: [" + value + "], wfName: " +
                    "[" + getWfName(AnalyticsManager.this) + "]";
        }

        @Override
        public void run() {
            Logger.debugLazy(TAG, this::buildDescription);

            // preferences stays null when the status map given to init was null or the preference
            // setup threw; the update is then logged and dropped.
            if (getPreferences(AnalyticsManager.this) == null) {
                Logger.error(TAG,
                        "updateSettingStatusLogValue: mSharedPreferences is null! wfName = [" +
                                getWfName(AnalyticsManager.this) + "]");
                return;
            }
            SharedPreferences.Editor editor = null;
            try {
                editor = getPreferences(AnalyticsManager.this).edit();
                editor.putString(key, value);
                editor.apply();
            } catch (Exception e) {
                Logger.info(TAG, "failed to update preferences!! e:" + e);
            }
        }
    }

    /**
     * Single shared manager, replaced on every init call; all the static entry points read it.
     */
    public static AnalyticsManager instance;

    /**
     * Setting-status keys mapped to their default values; a null map skips preference setup.
     */
    public final Map<String, String> settingStatusKeysWithDefaultValues;

    public final String wfName;

    /**
     * Released once by the unlock callback; the worker blocks on it before any setup.
     */
    public final CountDownLatch unlockedLatch = new CountDownLatch(1);
    /**
     * Set by initSettingStatusPref on the worker thread and read there by update tasks.
     */
    public SharedPreferences preferences = null;
    public Thread worker;
    /**
     * Becomes true only after the defaults are written and registered, so a repeated call does
     * nothing while a failed one may be retried.
     */
    public boolean settingStatusSaved = false;
    /**
     * Unbounded queue, so put does not block producers; the worker is its only consumer.
     */
    public final BlockingQueue<LogTask> logQueue = new LinkedBlockingQueue<>();
    public final Application application;

    public AnalyticsManager(Application application,
                            Map<String, String> statusKeys,
                            String wfName) {
        this.application = application;
        this.settingStatusKeysWithDefaultValues = statusKeys;
        this.wfName = wfName;
    }

    public static void init(Application application,
                            Map<String, String> settingStatusKeysWithDefaultValues,
                            String wfName) {
        Logger.debugLazy(TAG, () -> buildInitMessage(settingStatusKeysWithDefaultValues, wfName));
        instance = new AnalyticsManager(
                application,
                settingStatusKeysWithDefaultValues,
                wfName
        );
        // The worker starts immediately, but it performs no setup until the user is unlocked.
        instance.startWorkerThread();
    }

    public static void sendEvent(String eventId, String screenId) {
        sendEventIfAllowed(eventId, screenId, null, null);
    }


    public static String getWfName(AnalyticsManager instance) {
        return instance.wfName;
    }

    public static SharedPreferences getPreferences(AnalyticsManager instance) {
        return instance.preferences;
    }

    public final void enqueue(LogTask logTask) {
        try {
            logQueue.put(logTask);
        } catch (InterruptedException e) {
            Logger.info(TAG, "failed to put!! e:" + e);
        }
    }

    /**
     * A null status counts as allowed here, unlike in sendScreenViewIfAllowed and
     * updateSettingStatusIfAllowed, which reject null through StatusUtils.isStatusNormal. Returns
     * whether the event was queued.
     */
    public static boolean sendEventIfAllowed(String eventId,
                                             String screenId,
                                             String complicationName,
                                             ComplicationConfig status) {
        if (status != null && status != ComplicationConfig.NORMAL) {
            return false;
        }
        instance.enqueue(
                instance.new EventTask(eventId, screenId, complicationName)
        );
        return true;
    }

    public static void sendScreenView(String screenId) {
        instance.enqueue(
                instance.new ScreenViewTask(screenId)
        );
    }

    /**
     * Only NORMAL passes; a null status returns false without queueing.
     */
    public static boolean sendScreenViewIfAllowed(String screenId, ComplicationConfig status) {
        if (!StatusUtils.isStatusNormal(status)) {
            return false;
        }
        sendScreenView(screenId);
        return true;
    }

    public static void updateSettingStatus(String key, String value) {
        instance.enqueue(
                instance.new UpdateSettingStatusTask(key, value)
        );
    }

    public static boolean updateSettingStatusIfAllowed(String key,
                                                       String value,
                                                       ComplicationConfig status) {
        if (!StatusUtils.isStatusNormal(status)) {
            return false;
        }
        updateSettingStatus(key, value);
        return true;
    }

    public final void setConfiguration() {
        Logger.debugLazy(TAG, this::buildConfigurationMessage);

        try {
            Analytics.setConfiguration(
                    application,
                    new ConfigurationBuilder()
                            .setTrackingId("YOUR_TRACKING_ID")
                            .setVersion(
                                    VersionNameHelper.getVersionNameOrDefault(
                                            application.getApplicationContext(),
                                            "1.0.0.0"
                                    )
                            ).build()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each key into the preferences, keeping a value that is already stored and using the
     * default only where the key is absent, then registers the key set with the analytics library.
     */
    public final void initSettingStatusPref(Map<String, String> statusKeysWithDefaultValue) {
        if (settingStatusSaved) {
            return;
        }
        Logger.debugLazy(TAG, () -> buildInitSettingStatusMessage(statusKeysWithDefaultValue));

        try {
            // This file name must match the one passed to addPreference below, since that
            // registration names the same preference file.
            preferences = application.getSharedPreferences(
                    "watch_face_sa_setting_status_shared_pref",
                    Context.MODE_PRIVATE
            );
            SharedPreferences.Editor editor = preferences.edit();

            statusKeysWithDefaultValue.forEach((key, value) -> {
                putSettingStatusValue(editor, key, value);
            });
            editor.apply();

            Set<String> statusKeySet = statusKeysWithDefaultValue.keySet();
            Analytics.getInstance().registerSettingStatus(
                    new SettingStatusBuilder()
                            .addPreference(
                                    "watch_face_sa_setting_status_shared_pref",
                                    statusKeySet
                            )
                            .build()
            );
            settingStatusSaved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildConfigurationMessage() {
        return "setConfiguration: start, wfName = [" + wfName + "]";
    }

    public final void startWorkerThread() {
        worker = new Thread(this::runWorker);
        worker.start();
    }

    /**
     * Worker body: waits for unlock, runs setup once, then loops taking tasks with no exit
     * condition.
     */
    public final void runWorker() {
        // init analytics
        Logger.info(TAG, "threadRun: check isUserUnlocked!!");
        // The callback counts the latch down, which releases the await below.
        DirectBootHelper.runWhenUnlocked(
                application,
                unlockedLatch::countDown
        );
        try {
            unlockedLatch.await();
        } catch (InterruptedException e) {
            Logger.info(TAG, "userUnlockedLatch interrupted!! e:" + e);
            // An interrupt while waiting for unlock ends the worker with a RuntimeException, so no
            // setup runs and queued tasks are never processed.
            throw new RuntimeException(e);
        }
        Logger.info(TAG, "threadRun: userUnlocked!!");
        setConfiguration();
        Map<String, String> statusMap = settingStatusKeysWithDefaultValues;
        // A null status map leaves preferences null, so later UpdateSettingStatusTask runs log an
        // error and drop their value.
        if (statusMap != null) {
            initSettingStatusPref(statusMap);
        }

        Logger.info(TAG, "threadRun: process LogItems!!");
        while (true) {
            try {
                // take blocks while the queue is empty; an interrupt there is logged and the loop
                // keeps waiting.
                LogTask logTask = logQueue.take();
                logTask.run();
            } catch (InterruptedException e) {
                Logger.info(TAG, "interrupted!! e:" + e);
            }
        }
    }

    private String buildInitSettingStatusMessage(Map<String, String> statusKeysWithDefaultValue) {
        return "initializeSettingStatusPref: start => statusKeysWithDefaultValue size = " +
                "[" + statusKeysWithDefaultValue.size() + "], wfName = [" +
                wfName + "]";
    }

    /**
     * Static because init calls it before the instance exists; it prints "null" for a missing map.
     */
    public static String buildInitMessage(Map<String, String> statusKeysWithDefaultValues,
                                          String wfName) {
        return "init: settingStatusKeysWithDefaultValues = [" +
                (statusKeysWithDefaultValues == null ? "null"
                        : statusKeysWithDefaultValues.toString())
                + "], wfName = [" +
                wfName + "]";
    }

    /**
     * Example: a stored "dark" with default "light" writes "dark" back, and an absent key gets
     * "light". It reads from preferences, so preferences must be set before this runs.
     */
    private void putSettingStatusValue(SharedPreferences.Editor editor,
                                       String key,
                                       String defaultValue) {
        editor.putString(key, preferences.getString(key, defaultValue));
    }
}
