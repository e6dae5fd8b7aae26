/*
 * Maps each ProviderType constant to the ComponentName of the provider service behind it, and
 * fills the map once in a static initializer when the class loads. Lookups go through
 * getComponent. getClassName and getPackageName unwrap that component, or return null when no
 * entry exists. ChildAccountFilter builds its filtered class list from
 * getClassName(SLEEP_COACHING) during its own initialization.
 */
package app.complication2;

import android.content.ComponentName;

import java.util.HashMap;
import java.util.Map;

public class ComplicationProviders {

  /**
   * Keys of the providers map. Each of the 29 constants gets an entry in the static block below,
   * so a lookup by constant returns null only for a null argument or an entry later removed from
   * the public map.
   */
  public enum ProviderType {
    BATTERY,
    CALENDAR,
    CALENDAR_DATE,
    CALENDAR_EVENT,
    MEDIA_CONTROLLER,
    MOONPHASE,
    PHONE,
    ACTIVITY_CALORIE,
    BLOOD_PRESSURE,
    ECG,
    SLEEP_COACHING,
    TIME,
    FINEDUST,
    ULTRA_FINEDUST,
    AIR_QUALITY,
    DETAILED_WEATHER,
    TEMPERATURE,
    RECENT_APPS,
    CHRONOGRAPH_HOUR,
    CHRONOGRAPH_MINUTE,
    CHRONOGRAPH_SECOND,
    COMPASS,
    WEEKLY_STEPS,
    HOURLY_STEPS,
    HOURLY_HEART_RATE,
    HOURLY_SLEEP,
    WIND,
    DAY_COUNTER,
    LAST_WORKOUT,
    ;
  }

  /**
   * Filled only in the static block. HashMap.get on a null key returns null, so the getters below
   * tolerate a null ProviderType.
   */
  public static final Map<ProviderType, ComponentName> providers = new HashMap<>();
  
  static {
    // Each entry pairs the package that hosts the provider with the fully qualified service class;
    // the class name's package need not match the hosting package, as several entries below show.
    providers.put(
        ProviderType.BATTERY, new ComponentName(
            "com.samsung.android.watch.watchface.complication.basic.battery",
            "com.samsung.android.watch.watchface.complication.basic.battery.BatteryProvider"));
    // This package is in PairDetachFilter's always-filtered list. That also removes CALENDAR_EVENT
    // while detached, since it shares this component.
    providers.put(
        ProviderType.CALENDAR, new ComponentName(
            "com.samsung.android.watch.watchface.complication.basic.calendar",
            "com.samsung.android.watch.watchface.complication.basic.calendar.CalendarProvider"));
    providers.put(
        ProviderType.CALENDAR_DATE, new ComponentName(
            "com.samsung.android.watch.watchface.complication.basic.date",
            "com.samsung.android.watch.watchface.complication.basic.date.DateProvider"));

    // CALENDAR_EVENT resolves to the same component as CALENDAR, so both types give equal class
    // and package names.
    providers.put(
        ProviderType.CALENDAR_EVENT, new ComponentName(
            "com.samsung.android.watch.watchface.complication.basic.calendar",
            "com.samsung.android.watch.watchface.complication.basic.calendar.CalendarProvider"));
    providers.put(
        ProviderType.MEDIA_CONTROLLER, new ComponentName(
            "com.samsung.android.watch.watchface.complication.basic.mediacontroller",
            "com.samsung.android.watch.watchface.complication.basic.mediacontroller.MediaControllerProvider"
        ));

    providers.put(
        ProviderType.MOONPHASE, new ComponentName(
            "com.samsung.android.watch.watchface.complication.basic.moonphase",
            "com.samsung.android.watch.watchface.complication.basic.moonphase.MoonPhaseProvider"));

    // This package is in PairDetachFilter's non-LTE list, so PHONE is hidden while detached unless
    // isLteModel reports true.
    providers.put(
        ProviderType.PHONE, new ComponentName(
            "com.samsung.android.watch.watchface.complication.basic.phone",
            "com.samsung.android.watch.watchface.complication.basic.phone.PhoneProvider"));
    providers.put(
        ProviderType.ACTIVITY_CALORIE, new ComponentName(
            "com.samsung.android.wear.shealth",
            "com.samsung.android.watch.watchface.complication.shealth.DailyActivityCalories"));

    // BLOOD_PRESSURE and ECG share a package that PairDetachFilter lists as always filtered while
    // detached, so both are dropped together in that state.
    providers.put(ProviderType.BLOOD_PRESSURE, new ComponentName(
        "com.samsung.android.shealthmonitor",
        "com.samsung.android.watch.watchface.complication.shealthmonitor.BloodPressureProvider"));

    providers.put(ProviderType.ECG, new ComponentName(
        "com.samsung.android.shealthmonitor",
        "com.samsung.android.watch.watchface.complication.shealthmonitor.ECGProvider"));

    // ChildAccountFilter looks up this entry's class name for its filtered list, and the same
    // class name appears in PairDetachFilter's class list. Both filters test class names only when
    // the package equals their fixed package, which this entry's package does.
    providers.put(
        ProviderType.SLEEP_COACHING, new ComponentName(
            "com.samsung.android.wear.shealth",
            "com.samsung.android.watch.watchface.complication.shealth.SleepCoachingProvider"));

    providers.put(
        ProviderType.TIME, new ComponentName(
            "com.samsung.android.watch.watchface.complication.clock.time",
            "com.samsung.android.watch.watchface.complication.clock.time.TimeProvider"));

    // The three chronograph types share one package and differ only in the service class.
    providers.put(
        ProviderType.CHRONOGRAPH_HOUR, new ComponentName(
            "com.samsung.android.watch.watchface.complication.clock.chronograph",
            "com.samsung.android.watch.watchface.complication.clock.chronograph.HourProvider")
    );
    providers.put(
        ProviderType.CHRONOGRAPH_MINUTE, new ComponentName(
            "com.samsung.android.watch.watchface.complication.clock.chronograph",
            "com.samsung.android.watch.watchface.complication.clock.chronograph.MinuteProvider")
    );
    providers.put(
        ProviderType.CHRONOGRAPH_SECOND, new ComponentName(
            "com.samsung.android.watch.watchface.complication.clock.chronograph",
            "com.samsung.android.watch.watchface.complication.clock.chronograph.SecondProvider")
    );

    // All six entries in this package, through WIND, are removed by PairDetachFilter while the
    // phone is detached, because the package is in its always-filtered list.
    providers.put(
        ProviderType.FINEDUST, new ComponentName(
            "com.samsung.android.watch.weather",
            "com.samsung.android.watch.watchface.complication.weather.FinedustProvider"));
    providers.put(
        ProviderType.ULTRA_FINEDUST, new ComponentName(
            "com.samsung.android.watch.weather",
            "com.samsung.android.watch.watchface.complication.weather.UltraFinedustProvider"));
    providers.put(
        ProviderType.AIR_QUALITY, new ComponentName(
            "com.samsung.android.watch.weather",
            "com.samsung.android.watch.watchface.complication.weather.AirQuilityProvider"));
    providers.put(
        ProviderType.DETAILED_WEATHER, new ComponentName(
            "com.samsung.android.watch.weather",
            "com.samsung.android.watch.watchface.complication.weather.DetailedWeatherProvider"));
    providers.put(
        ProviderType.TEMPERATURE, new ComponentName(
            "com.samsung.android.watch.weather",
            "com.samsung.android.watch.watchface.complication.weather.TemperatureProvider"));
    providers.put(
        ProviderType.WIND, new ComponentName(
            "com.samsung.android.watch.weather",
            "com.samsung.android.watch.watchface.complication.weather.WindProvider"));

    providers.put(
        ProviderType.RECENT_APPS, new ComponentName(
            "com.samsung.android.watch.watchface.complication.basic.recentapps",
            "com.samsung.android.watch.watchface.complication.basic.recentapps.RecentAppsProvider"
        ));

    providers.put(
        ProviderType.COMPASS, new ComponentName(
            "com.samsung.android.watch.watchface.complication.basic.compass",
            "com.samsung.android.watch.watchface.complication.basic.compass.CompassProvider"
        ));

    providers.put(
        ProviderType.WEEKLY_STEPS, new ComponentName(
            "com.samsung.android.wear.shealth",
            "com.samsung.android.watch.watchface.complication.shealth.WeeklyStepsProvider"
        ));

    providers.put(
        ProviderType.HOURLY_STEPS, new ComponentName(
            "com.samsung.android.wear.shealth",
            "com.samsung.android.watch.watchface.complication.shealth.HourlyStepsProvider"
        ));

    providers.put(
        ProviderType.HOURLY_HEART_RATE, new ComponentName(
            "com.samsung.android.wear.shealth",
            "com.samsung.android.watch.watchface.complication.shealth.HourlyHeartRateProvider"
        ));

    providers.put(
        ProviderType.HOURLY_SLEEP, new ComponentName(
            "com.samsung.android.wear.shealth",
            "com.samsung.android.watch.watchface.complication.shealth.HourlySleepProvider"
        ));

    providers.put(
        ProviderType.DAY_COUNTER, new ComponentName(
            "com.samsung.android.wear.watchface.daycounter",
            "com.samsung.android.watch.watchface.complication.daycounter"
        ));

    providers.put(
        ProviderType.LAST_WORKOUT, new ComponentName(
            "com.samsung.android.wear.shealth",
            "com.samsung.android.watch.watchface.complication.shealth.LastWorkoutProvider"
        )
    );
  }

  /**
   * Returns the class half of the mapped component, or null when getComponent finds no entry.
   * ChildAccountFilter calls this during its static initialization, which forces this class and
   * its map to load first.
   */
  public static String getClassName(ProviderType providerType) {
    ComponentName component = getComponent(providerType);
    if (component != null) {
      return component.getClassName();
    }

    return null;
  }

  /**
   * Same lookup as getClassName, but yields the hosting package, which can differ from the package
   * prefix of the class name.
   */
  public static String getPackageName(ProviderType providerType) {
    ComponentName component = getComponent(providerType);
    if (component != null) {
      return component.getPackageName();
    }

    return null;
  }

  /**
   * Single lookup point for both getters. It returns the ComponentName instance stored in the map.
   */
  public static ComponentName getComponent(ProviderType providerType) {
    return providers.get(providerType);
  }
}
