package complication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.Size;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import app.complication.BitmapLoader;
import app.complication.SystemReadyWatcher;
import app.shortcut.ComplicationItem;
import app.shortcut.ShortcutIntents;
import app.shortcut.ShortcutIntents.ShortcutType;
import app.tap.TapFilter;
import belnedor.AnalogWatchFace;
import belnedor.ColorPalette;
import com.samsung.android.watch.watchface.analogutility.R;
import com.samsung.android.watch.watchface.analogutility.WatchFaceHost;
import com.samsung.android.watch.watchface.data.AltimeterModel;
import com.samsung.android.watch.watchface.data.ModelHealth;
import com.samsung.android.watch.watchface.data.ModelRegistry;
import com.samsung.android.watch.watchface.data.WeatherModel;
import com.samsung.android.watch.watchface.data.WorldClockModel;
import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;
import config.ComplicationConfig;
import richtext.node.NodeLayout;
import richtext.node.RawTextNode;
import richtext.node.TextNode;
import source.compass.CompassProvider;
import source.health.HealthProvider;
import source.media.MediaControllerComplicationDataService;
import source.weather.WeatherProvider;
import source.worldclock.WorldClockProvider;
import watchface.WatchfaceContext;

/**
 * Each complication type in a slot of the running face: chosen in the settings result file, fed
 * through its stand-in source, showing its data and answering a tap on its slot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-round-mdpi")
public class ComplicationTypesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WatchFaceHost host;
    /**
     * Kept so a test can read how many permission requests the weather app received.
     */
    private WeatherProvider weather;
    private MediaControllerComplicationDataService media;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(HealthProvider.class, HealthProvider.AUTHORITY);
        weather = Robolectric.setupContentProvider(WeatherProvider.class, WeatherProvider.AUTHORITY);
        Robolectric.setupContentProvider(WorldClockProvider.class, WorldClockProvider.AUTHORITY);
        Robolectric.setupContentProvider(CompassProvider.class, CompassProvider.AUTHORITY);
        media = Robolectric.setupService(MediaControllerComplicationDataService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                MediaControllerComplicationDataService.COMPONENT, media.onBind(null));
    }

    @After
    public void tearDown() {
        if (host != null) {
            // Destroys the engine first, so its models and listeners stop before the registry is
            // cleared.
            host.engine.onDestroy();
        }
        ModelRegistry registry = ModelRegistry.getInstance();
        // Without clearing the singleton registry and its flags, models and ambient mode from one
        // test would carry into the next.
        registry.reset();
        registry.resumed = false;
        registry.ambient = false;
        SystemReadyWatcher.SystemReadyMonitor.instance = null;
    }

    // ---------------------------------------------------------------- one test per type

    @Test
    public void monthPointsAtTheMonthAndOpensTheCalendar() {
        ComplicationItem slot = start("comp_month");
        face().requestTimeUpdate(localTime(2026, Calendar.MARCH, 10, 12, 0));
        // March is month 2 counting from zero, and twelve months make a turn of 30 degrees each,
        // so the hand sits at 2 × 30 = 60 degrees.
        assertEquals(2 * 30f, hands(slot).get(0), 0.01f);
        assertLaunched(ShortcutType.CALENDAR, slot);
    }

    @Test
    public void weekDayPointsAtTheDayAndOpensTheCalendar() {
        ComplicationItem slot = start("comp_day");
        // A Tuesday: the third day of the week, two sevenths of a turn.
        face().requestTimeUpdate(localTime(2026, Calendar.MARCH, 10, 12, 0));
        // Two sevenths of 360 degrees is about 102.86 degrees.
        assertEquals(2 * 360f / 7, hands(slot).get(0), 0.01f);
        assertLaunched(ShortcutType.CALENDAR, slot);
    }

    @Test
    public void barometerShowsThePressureInTheCompassUnitAndItsTapOpensNothing() {
        // The compass app's unit is stored before the face starts, so the slot shows inHg rather
        // than hPa.
        put(AltimeterModel.PRESSURE_UNIT_URI, "unit", "inHg");
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensors).addSensor(pressure);
        ComplicationItem slot = start("comp_altibarometer");
        // The reading is sent only after start, once the face's pressure listener is registered.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(pressure).setValues(new float[]{1013f}).build());
        // 1013 hPa is 30 inHg, on a scale of 2000 hPa = 59 inHg.
        assertEquals(List.of("30", "inHg"), texts(slot));
        // The hand sweeps 286 degrees starting at −143, so 30 × 286 / 59 − 143 ≈ 2.42 degrees.
        assertEquals(30 * 286f / 59 - 143, hands(slot).get(0), 0.01f);
        // BAROMETER has no shortcut intent.
        tap(slot);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void batteryShowsThePercentAndOpensBatterySettings() {
        // Level 21 on a scale of 50 is 42 percent, so the slot must divide by the scale rather
        // than show the raw level.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
        ComplicationItem slot = start("comp_battery");
        assertEquals(List.of("42"), texts(slot));
        // 42 × 2.86 − 143 = −22.88 degrees.
        assertEquals(42 * 2.86f - 143, hands(slot).get(0), 0.01f);
        assertLaunched(ShortcutType.BATTERY, slot);
    }

    @Test
    public void musicShowsThePlaybackStateAndItsTapPlaysOrPauses() {
        // The media helper answers only once the system reads as booted and set up.
        ShadowSystemProperties.override("sys.boot_completed", "1");
        Settings.System.putInt(app.getContentResolver(), "setup_wizard_has_run", 1);
        ComplicationItem slot = start("comp_media_controller");
        // Waits until the music model is bound as a client of the helper; setMedia called before
        // that would go unheard.
        WatchFaceHost.idleUntil(() -> !media.clients.isEmpty());
        assertEquals(List.of("Music"), texts(slot));
        // No media session: the tap only tells so.
        tap(slot);
        assertEquals(app.getString(R.string.compl_data_unable_play), ShadowToast.getTextOfLatestToast());
        assertEquals(PlaybackState.STATE_NONE, media.state);

        media.setMedia("Song", PlaybackState.STATE_PLAYING);
        WatchFaceHost.idle();
        // While playing, the icon offers pause. assertSame relies on BitmapLoader handing out the
        // same Bitmap object for a path, even from a new loader.
        assertSame(asset("complications/music/n01_com_music_pause.png"), image(icons(slot).get(1)));
        tap(slot);
        // Each tap toggles the state, here from playing to paused, and the icon turns back to
        // play.
        assertEquals(PlaybackState.STATE_PAUSED, media.state);
        assertSame(asset("complications/music/n01_com_music_play.png"), image(icons(slot).get(1)));
        tap(slot);
        assertEquals(PlaybackState.STATE_PLAYING, media.state);
    }

    @Test
    public void foodShowsTheCaloriesAndOffersHealthWhenItIsMissing() {
        // 420.6 is shown as 420, cut rather than rounded.
        put(ModelHealth.HEALTH_URI, "food_calories", 420.6f);
        ComplicationItem slot = start("comp_food");
        assertEquals(List.of("Consumed", "420 cal"), texts(slot));
        // With activity checks on, starting an activity that nothing resolves fails, so the tap
        // shows the install toast for the health app instead.
        shadowOf(app).checkActivities(true);
        tap(slot);
        assertEquals(app.getString(R.string.install_popup_health), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartRateShowsTheBpmAndOpensHealth() {
        put(ModelHealth.HEALTH_URI, "heart_rate", 88);
        ComplicationItem slot = start("comp_heartrate");
        // The hand sits at (88 − 40) × 286 / 180 − 143 ≈ −66.73 degrees.
        assertEquals(List.of("88", "bpm"), texts(slot));
        // 40 to 220 bpm span -143 to 143 degrees.
        assertEquals((88 - 40) * 286f / 180 - 143, hands(slot).get(0), 0.01f);
        assertLaunched(ShortcutType.HEART_RATE, slot);
    }

    @Test
    public void stepsShowTheCountAgainstTheGoalAndOpenHealth() {
        ComplicationItem slot = start("comp_steps");
        // The row arrives after start, so the slot must update live. 1500 of 6000 is a quarter,
        // which puts the hand at −143 + 71.5 = −71.5 degrees.
        put(ModelHealth.HEALTH_URI, "step_count", 1500, "step_goal", 6000);
        assertEquals(List.of("1500", "steps"), texts(slot));
        assertEquals(-143 + 286 * 0.25f, hands(slot).get(0), 0.01f);
        assertLaunched(ShortcutType.STEPS, slot);
    }

    @Test
    public void stressShowsTheLevelAndOpensHealth() {
        StressComplication slot = (StressComplication) start("comp_stress");
        // No reading yet: the no-info icon instead of the hand.
        assertTrue(drawnImages(slot).contains(slot.icon2Widget));
        put(ModelHealth.HEALTH_URI, "stress", 60f);
        assertFalse(drawnImages(slot).contains(slot.icon2Widget));
        assertEquals(List.of("Stress"), texts(slot));
        // 60 × 2.36 − 118 = 23.6 degrees.
        assertEquals(60 * 2.36f - 118, hands(slot).get(0), 0.01f);
        // The sweep starts at the model's minimum.
        put(ModelHealth.HEALTH_URI, "stress_min", 20f);
        // With the minimum at 20, the same reading of 60 now puts the hand at 0 degrees.
        assertEquals(0f, hands(slot).get(0), 0.01f);
        assertLaunched(ShortcutType.STRESS, slot);
    }

    @Test
    public void weatherShowsTheTemperatureAndItsTapInstallsAsksAndOpensTheWeatherApp() throws Exception {
        // A temperature of 17.4 is shown as 17.
        put(WeatherModel.WEATHER_URI, "status", 1, "op_code", 0, "temperature", 17.4f, "icon_number", 4);
        ComplicationItem slot = start("comp_weather");
        assertEquals(List.of("17"), texts(slot));
        assertSame(asset("complications/weather/n01_weather_rain.png"), image(icons(slot).get(1)));

        // First tap, with no weather app installed: an install toast and the app's store page.
        tap(slot);
        assertEquals(app.getString(R.string.install_popup_weather), ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.samsung.android.watch.weather", nextActivity().getDataString());

        install("com.samsung.android.watch.weather", 1);
        // Waits the tap filter's repeat interval before tapping again.
        Thread.sleep(TapFilter.TapFilterObserver.REPEAT_INTERVAL_MILLIS);
        tap(slot);
        // Installed but not yet permitted: the tap asks the weather provider for permission
        // exactly once and opens nothing.
        assertEquals(1, weather.permissionRequests);
        assertNull(nextActivity());

        put(WeatherModel.WEATHER_URI, "permitted", 1);
        Thread.sleep(TapFilter.TapFilterObserver.REPEAT_INTERVAL_MILLIS);
        tap(slot);
        // filterEquals compares action, data, type, package, class and categories, but not extras.
        assertTrue(nextActivity().filterEquals(ShortcutIntents.getIntent(ShortcutType.WEATHER)));
    }

    @Test
    public void sunriseSunsetShowsTheNextEventAndOpensItsWeatherPage() {
        // Sunrise an hour ago and sunset an hour ahead, so sunset is the next event and now is
        // half way between them. The hand check allows one degree for the time that passes before
        // the draw.
        long now = System.currentTimeMillis();
        long sunset = now + 3_600_000L;
        put(WeatherModel.WEATHER_URI, "status", 1, "op_code", 0, "sunrise", now - 3_600_000L, "sunset", sunset,
                "permitted", 1);
        install("com.samsung.android.watch.weather", 1);
        ComplicationItem slot = start("comp_sunset");
        Date time = new Date(sunset);
        // Formatted with the default locale: hh is the 12-hour clock, and aa is the AM or PM
        // marker appended with no space.
        assertEquals(List.of(new SimpleDateFormat("hh:mm").format(time) + new SimpleDateFormat("aa").format(time),
                "Sunset"), texts(slot));
        // Half way from sunrise to sunset: the hand stands up.
        assertEquals(0f, hands(slot).get(0), 1f);
        tap(slot);
        assertTrue(nextActivity().filterEquals(ShortcutIntents.getIntent(ShortcutType.SUNSET_SUNRISE)));
    }

    @Test
    public void worldTimeShowsTheCityTimeAndOpensTheWorldClock() {
        put(WorldClockModel.CITY_URI, "city_name", "Tokyo", "timezone", "Asia/Tokyo");
        ComplicationItem slot = start("comp_worldtime");
        // 01:20 UTC is 10:20 AM on the 10th in Tokyo.
        face().requestTimeUpdate(1773105600000L);
        assertEquals(List.of("10", "Tokyo", "AM"), texts(slot));
        // Hour hand: 10 × 30 + 20 × 0.5 = 310 degrees. Minute hand: 20 × 6 = 120 degrees.
        assertEquals(List.of(310f, 120f), hands(slot));

        // No world clock app yet: an install toast and its store page.
        tap(slot);
        assertEquals(app.getString(R.string.install_popup_world_clock), ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.samsung.android.watch.worldclock", nextActivity().getDataString());
        install("com.samsung.android.watch.worldclock", 110015000);
        tap(slot);
        // With the app installed, the tap opens it and passes the city chosen in the provider as
        // an extra.
        Intent open = nextActivity();
        assertEquals("com.samsung.android.watch.worldclock", open.getPackage());
        assertEquals("Tokyo", open.getStringExtra("city_name"));
    }

    // ---------------------------------------------------------------- across types

    @Test
    public void aSlotChangeReplacesTheComplicationUnderTheHands() {
        // The first complication, whose root widget must be gone after each change.
        ComplicationItem old = start("comp_battery");
        // A sampler entry swaps the top slot in place, without a restart.
        face().onSamplerEntry("complication-top", "comp_steps");
        assertTrue(face().topSlot instanceof StepsComplication);
        assertHandsOnTopOf(face().topSlot, old);

        // The settings file plus onReload is the second path to a new slot; it is checked the same
        // way, and the new slot's tap must work too.
        writeSettings("comp_food");
        face().onReload();
        assertTrue(face().topSlot instanceof FoodCalorieComplication);
        assertHandsOnTopOf(face().topSlot, old);
        assertLaunched(ShortcutType.FOOD, face().topSlot);
    }

    @Test
    public void previewsShowSampleValuesNotLiveOnes() {
        // Live values of 42 percent, 88 bpm, and 17 with a rain icon are set, so each preview
        // sample shown below differs from the live data.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        put(ModelHealth.HEALTH_URI, "heart_rate", 88);
        put(WeatherModel.WEATHER_URI, "status", 1, "op_code", 0, "temperature", 17.4f, "icon_number", 4);
        writeSettings("comp_battery", "comp_heartrate", "comp_weather");
        // A face built directly in customization mode, as the editor draws its preview, with its
        // own create, size and draw calls and no host.
        AnalogWatchFace editor = new AnalogWatchFace(new WatchfaceContext(app, null), ComplicationConfig.CUSTOMIZATION, null);
        editor.create();
        editor.applyNativeSize(new Size(360, 360));
        editor.draw(new Canvas(Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888)));
        // 75, 72 bpm, and 22 with a sunny icon are the preview samples.
        assertEquals(List.of("75"), texts(editor.topSlot));
        assertEquals(List.of("72", "bpm"), texts(editor.bottomSlot));
        assertEquals(List.of("22"), texts(editor.leftSlot));
        assertSame(asset("complications/weather/n01_weather_sunny.png"), image(icons(editor.leftSlot).get(1)));
        editor.destroy();

        // A headless engine shows the same sample, and the slot carries the headless config.
        host = new WatchFaceHost(360, true);
        host.setVisible(true);
        assertEquals(ComplicationConfig.ANDROIDX_HEADLESS, face().topSlot.config);
        assertEquals(List.of("75"), texts(face().topSlot));
    }

    @Test
    public void ambientModeSwitchesToTheAodVariants() {
        put(ModelHealth.HEALTH_URI, "stress", 60f);
        put(WeatherModel.WEATHER_URI, "status", 1, "op_code", 0, "temperature", 17.4f, "icon_number", 4);
        writeSettings("comp_battery", "comp_stress", "comp_weather");
        host = new WatchFaceHost(360, false);
        host.setVisible(true);
        host.setAmbient(true);
        BatteryComplication battery = (BatteryComplication) face().topSlot;
        StressComplication stress = (StressComplication) face().bottomSlot;
        WeatherComplication weatherSlot = (WeatherComplication) face().leftSlot;
        // In ambient mode the battery's only untinted images are its background and its overlay.
        assertEquals(List.of(battery.backgroundWidget, battery.aodOverlay), icons(battery));
        assertTrue(nodes(battery.percentText).contains(battery.aodPercentBackground));
        assertTrue(nodes(weatherSlot.temperatureText).contains(weatherSlot.aodDigits));
        assertSame(stress.aodIcon1Bitmap, image(stress.icon1Widget));
        // A new reading in ambient mode keeps the hand's shadow hidden.
        put(ModelHealth.HEALTH_URI, "stress", 30f);
        assertFalse(drawnImages(stress).contains(stress.handShadowWidget));

        // Leaving ambient mode brings back the normal digits and the stress hand's shadow.
        host.setAmbient(false);
        assertTrue(nodes(weatherSlot.temperatureText).contains(weatherSlot.normalDigits));
        assertTrue(drawnImages(stress).contains(stress.handShadowWidget));

        long now = System.currentTimeMillis();
        // The sun slot added below needs sunrise and sunset around now to draw its hand.
        put(WeatherModel.WEATHER_URI, "sunrise", now - 3_600_000L, "sunset", now + 3_600_000L);
        face().onSamplerEntry("complication-top", "comp_month");
        face().onSamplerEntry("complication-bottom", "comp_sunset");
        face().onSamplerEntry("complication-left", "comp_media_controller");
        // Ambient mode is switched on after the new slots exist, so they must take their ambient
        // variants when the mode changes, not only when they are built.
        host.setAmbient(true);
        assertEquals(List.of(asset("complications/aod/aod_n01_gauge_hands_03.png")), images(tinted(face().topSlot)));
        assertEquals(List.of(asset("complications/aod/aod_n01_com_music_play.png")),
                images(icons(face().leftSlot).subList(1, 2)));
        // The minute goes on in ambient mode; the sun's hand keeps its shadow hidden.
        SunriseSunsetComplication sun = (SunriseSunsetComplication) face().bottomSlot;
        face().requestTimeUpdate(now + 60_000L);
        assertFalse(drawnImages(sun).contains(sun.handShadowWidget));
    }

    @Test
    public void aColorChoiceTintsTheHandsOfEveryType() {
        long now = System.currentTimeMillis();
        put(WeatherModel.WEATHER_URI, "status", 1, "op_code", 0, "sunrise", now - 3_600_000L, "sunset", now + 3_600_000L);
        put(ModelHealth.HEALTH_URI, "heart_rate", 80, "step_count", 100, "stress", 10);
        start("none");
        // A colour chosen after a complication is built and before it is created waits for its hand.
        face().topComplication.createComplication("comp_heartrate");
        face().onSamplerEntry("color", "color_2");
        face().topComplication.getComplication().init();
        // color_N is expected to tint with the Nth entry of this array, counting from one, hence
        // index − 1 below.
        int[] colors = app.getResources().getIntArray(R.array.analog_utility_colors);
        int index = 2;
        for (String type : new String[]{"comp_month", "comp_day", "comp_altibarometer", "comp_battery",
                "comp_heartrate", "comp_steps", "comp_stress", "comp_sunset", "comp_worldtime"}) {
            face().onSamplerEntry("complication-top", type);
            // The index alternates 3, 2, 3, and so on, so each type gets a colour different from
            // the one before, and the tint has to follow the change.
            index = 5 - index;
            face().onSamplerEntry("color", "color_" + index);
            List<ImageWidget> hands = tinted(face().topSlot);
            assertFalse(type, hands.isEmpty());
            for (ImageWidget hand : hands) {
                assertEquals(type, colors[index - 1], tint(hand));
            }
        }
        // The replaced complications no longer listen to the palette.
        for (ColorPalette.ColorListener listener : face().colorController.listeners) {
            assertTrue(!(listener instanceof ComplicationBase)
                    || List.of(face().topSlot, face().bottomSlot, face().leftSlot).contains(listener));
        }
    }

    @Test
    public void weatherAndHealthShortcutsOpenTheirOwnPages() {
        assertEquals("wind", ShortcutIntents.getIntent(ShortcutType.WIND).getStringExtra("type"));
        assertEquals("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=main",
                ShortcutIntents.getIntent(ShortcutType.LAST_WORKOUT).getDataString());
    }

    // ---------------------------------------------------------------- helpers

    /** Writes the slot types (top, bottom, left) into the settings result file. */
    private void writeSettings(String... slotTypes) {
        // Types map by position: first top, then bottom, then left. Slots left out get no entry.
        String[] keys = {"complication-top", "complication-bottom", "complication-left"};
        StringBuilder xml = new StringBuilder("<settings>");
        for (int i = 0; i < slotTypes.length; i++) {
            xml.append("<setting key=\"").append(keys[i]).append("\" value=\"").append(slotTypes[i]).append("\"/>");
        }
        // The face reads this file when it starts or reloads, so it must be written before the
        // host is built or onReload is called.
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(),
                "com.samsung.android.watch.watchface.analogutility.AnalogUtilityWatchFaceService_result.xml"))) {
            out.write(xml.append("</settings>").toString());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the visible face with the type in its top slot. */
    private ComplicationItem start(String type) {
        writeSettings(type);
        // Each call builds a new host; tearDown destroys only the last one.
        host = new WatchFaceHost(360, false);
        host.setVisible(true);
        return face().topSlot;
    }

    private AnalogWatchFace face() {
        return host.face();
    }

    /** Writes the columns (name, value, ...) to the stand-in provider's row at the URI. */
    private void put(Uri uri, Object... columns) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columns.length; i += 2) {
            // Every value goes in as its string, e.g. 17.4f as "17.4".
            row.put((String) columns[i], String.valueOf(columns[i + 1]));
        }
        app.getContentResolver().insert(uri, row);
        // Idling lets the provider's change notice reach the models before the next assertion.
        WatchFaceHost.idle();
    }

    private void install(String packageName, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.setLongVersionCode(versionCode);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static long localTime(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the time is exact to the minute. The
        // date is in the default time zone, and the month counts from zero.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /** A tap in the middle of the slot, through the engine. */
    private void tap(ComplicationItem slot) {
        // The root widget's geometry is in surface pixels, the same pixels the 360-pixel host
        // surface takes as touch coordinates.
        Rect bounds = slot.getRootWidget().getGeometry();
        host.tap(bounds.centerX(), bounds.centerY());
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Taps the slot and expects exactly one started intent that matches the shortcut's intent
     * under filterEquals.
     */
    private void assertLaunched(ShortcutType type, ComplicationItem slot) {
        tap(slot);
        Intent started = nextActivity();
        assertNotNull(started);
        assertTrue(started.filterEquals(ShortcutIntents.getIntent(type)));
    }

    private void assertHandsOnTopOf(ComplicationItem slot, ComplicationItem old) {
        // The slot's siblings under the face's root widget. The hands item must be the last of
        // them, so it draws over the new complication.
        List<FaceWidget> items = children(rootOf(slot.getRootWidget()));
        assertTrue(items.contains(slot.getRootWidget()));
        assertFalse(items.contains(old.getRootWidget()));
        assertSame(face().handsItem.getRootWidget(), items.get(items.size() - 1));
    }

    private Bitmap asset(String path) {
        // A new loader on each call; assertSame checks depend on every load of one path giving the
        // same Bitmap.
        return new BitmapLoader(app).load(path);
    }

    // The widgets keep their state in protected fields; the test reads them as drawing does.

    @SuppressWarnings("unchecked")
    private static <T> T field(Object object, String name) {
        // Walks up from the runtime class, because a field may be declared in any superclass.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // Reaching the top of the hierarchy with no match fails the test.
        throw new AssertionError("no field " + name);
    }

    private static List<FaceWidget> children(FaceWidget widget) {
        return field(widget, "children");
    }

    private static FaceWidget rootOf(FaceWidget widget) {
        FaceWidget parent = field(widget, "parent");
        // Follows parent links up to the widget that has no parent.
        return parent == null ? widget : rootOf(parent);
    }

    /** The widgets that draw: visible, under visible parents, in drawing order. */
    private static List<FaceWidget> drawn(FaceWidget widget) {
        List<FaceWidget> drawn = new ArrayList<>();
        // An invisible widget hides its whole subtree, so its children are not visited.
        if (field(widget, "visible")) {
            drawn.add(widget);
            for (FaceWidget child : children(widget)) {
                drawn.addAll(drawn(child));
            }
        }
        return drawn;
    }

    /** The text each drawn text widget of the slot shows. */
    private static List<String> texts(ComplicationItem slot) {
        // One entry for each drawn text widget, even an empty one. Node kinds other than
        // RawTextNode add nothing to the text.
        List<String> texts = new ArrayList<>();
        for (FaceWidget widget : drawn(slot.getRootWidget())) {
            if (widget instanceof TextWidget) {
                StringBuilder text = new StringBuilder();
                for (TextNode node : nodes((TextWidget) widget)) {
                    if (node instanceof RawTextNode) {
                        text.append(((RawTextNode) node).text);
                    }
                }
                texts.add(text.toString());
            }
        }
        return texts;
    }

    private static List<TextNode> nodes(TextWidget widget) {
        NodeLayout layout = field(widget, "textNodes");
        return layout.nodes;
    }

    private static List<ImageWidget> drawnImages(ComplicationItem slot) {
        List<ImageWidget> images = new ArrayList<>();
        for (FaceWidget widget : drawn(slot.getRootWidget())) {
            if (widget instanceof ImageWidget) {
                images.add((ImageWidget) widget);
            }
        }
        return images;
    }

    /** The drawn images that are tinted by the palette: the hands. */
    private static List<ImageWidget> tinted(ComplicationItem slot) {
        List<ImageWidget> hands = new ArrayList<>();
        for (ImageWidget image : drawnImages(slot)) {
            // Any colour filter on the image's paint counts as a palette tint.
            if (((Paint) field(image, "paint")).getColorFilter() != null) {
                hands.add(image);
            }
        }
        return hands;
    }

    /** The drawn images that are not tinted: backgrounds, icons, shadows. */
    private static List<ImageWidget> icons(ComplicationItem slot) {
        // drawnImages builds a new list, so removing from it changes nothing else.
        List<ImageWidget> icons = drawnImages(slot);
        icons.removeAll(tinted(slot));
        return icons;
    }

    /** The turns of the slot's hands, in drawing order. */
    private static List<Float> hands(ComplicationItem slot) {
        List<Float> turns = new ArrayList<>();
        for (ImageWidget hand : tinted(slot)) {
            // The orientation the hand draws with, in degrees.
            turns.add(field(hand, "orientation"));
        }
        return turns;
    }

    private static Bitmap image(ImageWidget widget) {
        return field(widget, "image");
    }

    private static List<Bitmap> images(List<ImageWidget> widgets) {
        List<Bitmap> images = new ArrayList<>();
        for (ImageWidget widget : widgets) {
            images.add(image(widget));
        }
        return images;
    }

    private static int tint(ImageWidget widget) {
        // Expects the filter to be a PorterDuffColorFilter, whose colour is the tint.
        return ((PorterDuffColorFilter) ((Paint) field(widget, "paint")).getColorFilter()).getColor();
    }
}
