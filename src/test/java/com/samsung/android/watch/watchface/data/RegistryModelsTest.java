package com.samsung.android.watch.watchface.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.icu.util.Calendar;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.watch.watchface.analogutility.R;
import com.samsung.android.watch.watchface.analogutility.WatchFaceHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import app.complication.SystemReadyWatcher;
import config.ComplicationConfig;
import source.alarm.AlarmProvider;
import source.calllog.CallLogProvider;
import source.media.MediaControllerComplicationDataService;

/**
 * The models that no complication requests, each taken from ModelRegistry with a listener, as a
 * complication would, and fed through its own source.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistryModelsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The registry is a process-wide singleton, so its state carries from one test to the next
     * unless tearDown resets it.
     */
    private final ModelRegistry registry = ModelRegistry.getInstance();
    /** What the listeners heard, as "EVENT=value". */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Dropping the shared monitor makes the next watcher build a new one that reads the boot
        // and setup values set just below; a monitor left from an earlier test could keep a stale
        // state.
        SystemReadyWatcher.SystemReadyMonitor.instance = null;
        ShadowSystemProperties.override("sys.boot_completed", "1");
        Settings.System.putInt(app.getContentResolver(), "setup_wizard_has_run", 1);
        ModelRegistry.init(app);
        registry.resume();
    }

    @After
    public void tearDown() {
        // Clears the models and the resumed and ambient flags by hand, so a test that changes
        // either does not leak it into the next test.
        registry.reset();
        registry.resumed = false;
        registry.ambient = false;
        SystemReadyWatcher.SystemReadyMonitor.instance = null;
    }

    @Test
    public void alarmModelSendsTheAlarmAppsNextAlarm() {
        Robolectric.setupContentProvider(AlarmProvider.class, AlarmProvider.AUTHORITY);
        Uri alarm = Uri.parse("content://" + AlarmProvider.AUTHORITY + "/alarm");
        put(alarm, "alarm_time", 1000L);
        // The first event comes from the row inserted before listening. The second comes from the
        // later insert, which shows the model keeps watching the provider after its first read.
        listen(ModelType.ALARM, EventType.ALARM_TARGET);
        WatchFaceHost.idleUntil(() -> events.size() == 1);
        put(alarm, "alarm_time", 2000L);
        WatchFaceHost.idleUntil(() -> events.size() == 2);
        assertEquals(List.of("ALARM_TARGET=1000", "ALARM_TARGET=2000"), events);
    }

    @Test
    public void aReadyWatcherStartedAgainWhileSetupIsPendingHearsSetupFinish() {
        // Setup is not done yet, so the watcher has to wait for this setting to change before it
        // reports ready.
        Settings.System.putInt(app.getContentResolver(), "setup_wizard_has_run", 0);
        SystemReadyWatcher watcher = new SystemReadyWatcher(app);
        watcher.start();
        WatchFaceHost.idleUntil(() -> watcher.monitor.state.setupState == SystemReadyWatcher.SetupState.NOT_DONE_YET);
        // Stopping and starting again while the setup state is still pending is the case under
        // test: the restarted watcher must still observe the setting.
        watcher.stop();
        watcher.start();
        // Waiting until no check is pending makes sure the change below is seen through the
        // observer and not by a leftover check.
        WatchFaceHost.idleUntil(() -> watcher.monitor.pendingCheck == null);
        Settings.System.putInt(app.getContentResolver(), "setup_wizard_has_run", 1);
        app.getContentResolver().notifyChange(Settings.System.getUriFor("setup_wizard_has_run"), null);
        WatchFaceHost.idleUntil(watcher::isReady);
        watcher.stop();
    }

    @Test
    public void callLogsModelCountsMissedCallsOnceItMayReadTheCallLog() throws Exception {
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        // Three rows: a new missed call, an old missed call and a new incoming call. Only the
        // first counts, so the first event reports 1.
        addCall(CallLog.Calls.MISSED_TYPE, 1);
        addCall(CallLog.Calls.MISSED_TYPE, 0);
        addCall(CallLog.Calls.INCOMING_TYPE, 1);
        // Without the permission the model must neither send a count nor register an observer. The
        // wait below holds until the system is ready and no query runs, so the empty event list is
        // not just an early read.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALL_LOG);
        CallLogsModel model = (CallLogsModel) listen(ModelType.CALLLOGS, EventType.CALLLOGS_MISSED_CALL_COUNT);
        WatchFaceHost.idleUntil(() -> model.systemState.isReady() && !model.queryRunning);
        assertTrue(events.isEmpty());
        assertFalse(model.observerRegistered);

        // The manifest asks for it; the permission screen grants it and says so.
        assertTrue(List.of(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.READ_CALL_LOG));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // The model learns of the grant only through this local broadcast, which the permission
        // screen sends.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("PERMISSION_REQUEST_ACTIVITY_RESULT_BROADCAST"));
        WatchFaceHost.idleUntil(() -> events.size() == 1);
        // A second new missed call raises the count to 2, seen through the observer the model
        // registered after the grant.
        addCall(CallLog.Calls.MISSED_TYPE, 1);
        WatchFaceHost.idleUntil(() -> events.size() == 2);
        assertEquals(List.of("CALLLOGS_MISSED_CALL_COUNT=1", "CALLLOGS_MISSED_CALL_COUNT=2"), events);
    }

    @Test
    public void mediaControllerModelSendsTheHelpersTitleAndState() {
        MediaControllerComplicationDataService media = Robolectric.setupService(MediaControllerComplicationDataService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(MediaControllerComplicationDataService.COMPONENT, media.onBind(null));
        Model model = listen(ModelType.MEDIACONTROLLER, EventType.MEDIA_CONTROLLER_TITLE);
        model.addListener(EventType.MEDIA_CONTROLLER_PLAYBACK_STATE, this::heard);
        // setMedia is heard only once the model is a client of the helper; calling it earlier
        // would reach no one.
        WatchFaceHost.idleUntil(() -> !media.clients.isEmpty());
        media.setMedia("Song", PlaybackState.STATE_PLAYING);
        WatchFaceHost.idle();
        // 3 is the value of PlaybackState.STATE_PLAYING, and the title event arrives before the
        // state event.
        assertEquals(List.of("MEDIA_CONTROLLER_TITLE=Song", "MEDIA_CONTROLLER_PLAYBACK_STATE=3"), events);
    }

    @Test
    public void previewModelsGiveTheirFixedSamples() {
        // Preview models are read directly, with no listener, because their samples are fixed: the
        // 28th at 10:08:30.
        PreviewTimeModel time = (PreviewTimeModel) registry.getModel(ModelType.PREVIEW_TIME);
        assertEquals(List.of(28, 10, 8, 30), List.of(time.calendar.get(Calendar.DAY_OF_MONTH), time.getHour(),
                time.getMinute(), time.calendar.get(Calendar.SECOND)));
        // Ambient mode moves the preview second from 30 to 32.
        registry.setAmbient(true);
        assertEquals(32, time.calendar.get(Calendar.SECOND));

        PreviewRemindersModel reminders = (PreviewRemindersModel) registry.getModel(ModelType.PREVIEW_REMINDERS);
        List<String> items = new ArrayList<>();
        Calendar at = Calendar.getInstance();
        // A reminder of kind 1 is listed by its title alone. Any other kind also gets the day and
        // hour of its time, e.g. "28@8" for the 28th at 08:00.
        for (RemindersModel.ReminderItem item : reminders.items) {
            at.setTimeInMillis(item.timeMillis);
            items.add(item.title + (item.kind == 1 ? "" : " " + at.get(Calendar.DAY_OF_MONTH) + "@" + at.get(Calendar.HOUR_OF_DAY)));
        }
        assertEquals(List.of(app.getString(R.string.watchface_scheduled_title) + " 28@8",
                app.getString(R.string.watchface_unscheduled_title),
                app.getString(R.string.watchface_birthday_title) + " 28@12"), items);

        assertEquals(1024f, ((PreviewSensorModel) registry.getModel(ModelType.PREVIEW_SENSOR)).getSensorMaxValue(), 0f);
    }

    /** The model, with a listener on the event, as a complication in normal use takes it. */
    private Model listen(ModelType type, EventType event) {
        // The listener is added before forwarding, so the first value the model sends is recorded.
        Model model = registry.getModel(type);
        model.addListener(event, this::heard);
        Model.forwardIfNormal(model, ComplicationConfig.NORMAL);
        return model;
    }

    /**
     * Records the event type's name and the value's text, e.g. "ALARM_TARGET=1000".
     */
    private void heard(DataTypeKey key, DataValue value) {
        events.add(key.getType() + "=" + value.getText());
    }

    private void put(Uri uri, String column, long value) {
        ContentValues row = new ContentValues();
        row.put(column, value);
        app.getContentResolver().insert(uri, row);
    }

    /**
     * Inserts a call-log row of the given type, with its new flag set to 1 or 0, at the URI the
     * model reads.
     */
    private void addCall(int type, int isNew) {
        ContentValues row = new ContentValues();
        row.put(CallLog.Calls.TYPE, type);
        row.put(CallLog.Calls.NEW, isNew);
        app.getContentResolver().insert(CallLogsModel.callLogUri, row);
    }
}
