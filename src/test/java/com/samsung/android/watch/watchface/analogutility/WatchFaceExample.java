package com.samsung.android.watch.watchface.analogutility;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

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

import source.compass.CompassProvider;
import source.health.HealthProvider;
import source.media.MediaControllerComplicationDataService;
import source.weather.WeatherProvider;
import source.worldclock.WorldClockProvider;

/**
 * The start: runs the watch face as the Wear OS host would and writes its frames to
 * target/frames/. Run with: mvn -q test -Dtest=WatchFaceExample
 * <p>
 * -Dtop=, -Dbottom= and -Dleft= put a complication type in that slot (comp_month, comp_day,
 * comp_altibarometer, comp_battery, comp_media_controller, comp_food, comp_heartrate, comp_steps,
 * comp_stress, comp_weather, comp_sunset, comp_worldtime or none); the stand-in sources of the
 * types get sample data, and the example taps the top slot and tells what the tap did.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h360dp-round-mdpi")
public class WatchFaceExample {
    private MediaControllerComplicationDataService media;
    private Sensor barometer;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The slots' types go into the settings result file, which the face reads when it starts.
        StringBuilder settings = new StringBuilder("<settings>");
        for (String slot : new String[]{"top", "bottom", "left"}) {
            if (System.getProperty(slot) != null) {
                settings.append("<setting key=\"complication-").append(slot)
                        .append("\" value=\"").append(System.getProperty(slot)).append("\"/>");
            }
        }
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(),
                "com.samsung.android.watch.watchface.analogutility.AnalogUtilityWatchFaceService_result.xml"))) {
            out.write(settings.append("</settings>").toString());
        }
        feedSources(app);

        WatchFaceHost host = new WatchFaceHost(360, false);
        host.setVisible(true);
        // Lets the screen-on hand motion finish and the second hand sweep on.
        WatchFaceHost.advance(Duration.ofSeconds(2));
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(barometer).setValues(new float[]{1013f}).build());
        Bitmap interactive = host.lastFrame();
        WatchFaceHost.savePng(interactive, "interactive.png");

        host.setAmbient(true);
        Bitmap ambient = host.lastFrame();
        WatchFaceHost.savePng(ambient, "ambient.png");

        host.setAmbient(false);
        host.tap(180, 94);
        System.out.println("frames written to target/frames: interactive.png, ambient.png");
        System.out.println("tap on the top slot (" + host.face().topSlot.getClass().getSimpleName() + "): started "
                + shadowOf(app).getNextStartedActivity() + ", toast " + ShadowToast.getTextOfLatestToast()
                + ", media helper's playback state " + media.state);
        assertTrue(host.framesPosted > 0);
    }

    /**
     * Gives the stand-ins of the maker's apps and of the system sample data, and installs the
     * weather and world clock apps. The barometer's reading comes once the face listens.
     */
    private void feedSources(Application app) {
        long now = System.currentTimeMillis();
        Robolectric.setupContentProvider(HealthProvider.class, HealthProvider.AUTHORITY);
        put(app, "content://" + HealthProvider.AUTHORITY + "/summary", "heart_rate", 88, "step_count", 3200,
                "food_calories", 420, "stress", 60);
        Robolectric.setupContentProvider(WeatherProvider.class, WeatherProvider.AUTHORITY);
        put(app, "content://" + WeatherProvider.AUTHORITY + "/weather", "status", 1, "op_code", 0, "temperature", 17,
                "icon_number", 4, "sunrise", now - 14_400_000L, "sunset", now + 21_600_000L, "permitted", 1);
        Robolectric.setupContentProvider(WorldClockProvider.class, WorldClockProvider.AUTHORITY);
        put(app, "content://" + WorldClockProvider.AUTHORITY + "/city", "city_name", "Tokyo", "timezone", "Asia/Tokyo");
        Robolectric.setupContentProvider(CompassProvider.class, CompassProvider.AUTHORITY);
        put(app, "content://" + CompassProvider.AUTHORITY + "/pressure_unit", "unit", "hPa");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The media helper answers once the system is ready: booted, set up and unlocked.
        ShadowSystemProperties.override("sys.boot_completed", "1");
        Settings.System.putInt(app.getContentResolver(), "setup_wizard_has_run", 1);
        media = Robolectric.setupService(MediaControllerComplicationDataService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                MediaControllerComplicationDataService.COMPONENT, media.onBind(null));
        media.setMedia("Song", PlaybackState.STATE_PLAYING);
        for (String pkg : new String[]{"com.samsung.android.watch.weather", "com.samsung.android.watch.worldclock"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(barometer);
    }

    private static void put(Context app, String uri, Object... columns) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columns.length; i += 2) {
            row.put((String) columns[i], columns[i + 1].toString());
        }
        app.getContentResolver().insert(Uri.parse(uri), row);
    }
}
