/*
 * Builds a lookup table that maps each complication kind to the Android ComponentName (a package
 * plus a class) of the watch component that provides it, and offers three static lookups over that
 * table. The enum lists 73 kinds in six groups. The static block puts exactly one entry for each
 * kind, in the same group order, when the class is first initialized. getComponent reads the map
 * directly, while getServiceClassName and getServicePackageName call it and return one half of the
 * result, or null when there is no entry. No call order is needed, because class initialization
 * fills the map before any of the static methods can run.
 */
package app.complication2;

import android.content.ComponentName;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members, so callers use the class name and never need an instance.
 */
public class ComplicationComponents {
    /**
     * Keyed by ComplicationType, with one ComponentName per key. The field initializer sits above
     * the static block, so Java runs it first and the block's puts land in this map. The field is
     * public and the HashMap is mutable, so other code can add, replace or remove entries, and the
     * getters read whatever the map holds when they are called. A key with no entry reads back as
     * null.
     */
    public static final Map<ComplicationType, ComponentName> components = new HashMap<ComplicationType, ComponentName>();
    static {
        // Samsung complications
        components.put(ComplicationType.RECENT_APPS, new ComponentName(
                "com.samsung.android.apps.wearable.recent",
                "com.samsung.android.clockwork.recent.complications.RecentsComplicationProviderService"));
        // Each entry pairs a package name with a fully qualified class name. ComponentName stores
        // the two separately, and the getters below return them exactly as they are written here.
        components.put(ComplicationType.ALARMS, new ComponentName(
                "com.samsung.android.watch.alarm",
                "com.samsung.android.watch.alarm.complications.AlarmComplicationProviderService"));
        components.put(ComplicationType.BIXBY, new ComponentName(
                "com.samsung.android.bixby.agent",
                "com.samsung.android.bixby.agent.app.BixbyComplicationProviderService"));
        components.put(ComplicationType.CALENDAR, new ComponentName(
                "com.android.providers.calendar",
                "com.android.providers.calendar.complication.NextEventProviderService"));
        // ALTIMETER and BAROMETER share one package and differ only in class, so
        // getServicePackageName returns the same string for both. Only the class name or the whole
        // ComponentName tells them apart.
        components.put(ComplicationType.ALTIMETER, new ComponentName(
                "com.samsung.android.watch.compass",
                "com.samsung.android.watch.samsungcompass.complicationprovider.AltimeterComplicationProviderService"));
        components.put(ComplicationType.BAROMETER, new ComponentName(
                "com.samsung.android.watch.compass",
                "com.samsung.android.watch.samsungcompass.complicationprovider.BarometerComplicationProviderService"));
        // The class string here uses a different namespace from its package. This is allowed
        // because ComponentName keeps the two parts apart and identifies the component by the
        // pair, not by a shared prefix.
        components.put(ComplicationType.MEDIA_CONTROLLER, new ComponentName(
                "com.samsung.android.wearable.media.sessions",
                "com.google.android.clockwork.media.complication.ComplicationProviderService"));
        components.put(ComplicationType.MESSAGES, new ComponentName(
                "com.samsung.android.messaging",
                "com.samsung.android.messaging.ui.complication.MessageComplicationProviderService"));
        components.put(ComplicationType.CALL_HISTORY, new ComponentName(
                "com.samsung.android.dialer",
                "com.samsung.android.dialer.complication.CallHistoryComplicationProviderService"));
        components.put(ComplicationType.PPT_CONTROLLER, new ComponentName(
                "com.samsung.android.watch.pptcontroller",
                "com.samsung.android.watch.pptcontroller.main.MainActivity"));
        components.put(ComplicationType.REMINDER, new ComponentName(
                "com.samsung.android.app.reminder",
                "com.samsung.android.app.reminder.data.complication.ComplicationService"));

        // Samsung Health Tracker complications
        components.put(ComplicationType.BIA, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.bodycomposition.BodyCompositionComplicationProviderService"));
        // All 26 health and exercise entries, from BIA through WORK_OUT, use this same package.
        // getServicePackageName therefore gives one identical result across the whole group.
        components.put(ComplicationType.BLOOD_OXYGEN, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.spo2.BloodOxygenComplicationProviderService"));
        // BREATHE and STRESS both point at classes under the same stress sub-namespace, but they
        // are two different services, so they stay separate keys with separate values.
        components.put(ComplicationType.BREATHE, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.stress.BreatheComplicationProviderService"));
        components.put(ComplicationType.DAILY_ACTIVITY, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.dailyactivity.DailyActivityComplicationProviderService"));
        components.put(ComplicationType.FOOD, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.food.FoodComplicationProviderService"));
        components.put(ComplicationType.HEART_RATE, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.heartrate.HeartrateComplicationProviderService"));
        components.put(ComplicationType.SLEEP, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.sleep.SleepComplicationProviderService"));
        // STEPS here, and SYSTEM_STEPS and LEGACY_SYSTEM_STEPS further down, are three separate
        // keys that name three different components. Looking up one never returns another's entry.
        components.put(ComplicationType.STEPS, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.steps.StepsComplicationProviderService"));
        components.put(ComplicationType.STRESS, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.stress.StressComplicationProviderService"));
        components.put(ComplicationType.TOGETHER, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.together.TogetherComplicationProviderService"));
        components.put(ComplicationType.WATER, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.water.WaterComplicationProviderService"));
        components.put(ComplicationType.WOMENS_HEALTH, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.womenhealth.WomenHealthComplicationProviderService"));
        components.put(ComplicationType.CIRCUIT_TRAINING, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.ExerciseCircuitTrainingComplicationProviderService"));
        components.put(ComplicationType.CYCLING, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.ExerciseCyclingComplicationProviderService"));
        components.put(ComplicationType.ELLIPTICAL_TRAINER, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.ExerciseEllipticalComplicationProviderService"));
        components.put(ComplicationType.EXERCISE_BIKE, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.ExerciseBikeComplicationProviderService"));
        components.put(ComplicationType.HIKING, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.ExerciseHikingComplicationProviderService"));
        components.put(ComplicationType.OTHER_WORKOUT, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.ExerciseOtherWorkoutComplicationProviderService"));
        components.put(ComplicationType.RUNNING, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.ExerciseRunningComplicationProviderService"));
        components.put(ComplicationType.RUNNING_COACH, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.ExerciseRunningCoachComplicationProviderService"));
        components.put(ComplicationType.SWIMMING_OUTDOOR, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.ExerciseSwimmingOutDoorComplicationProviderService"));
        components.put(ComplicationType.SWIMMING_POOL, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.ExerciseSwimmingPoolComplicationProvider"));
        components.put(ComplicationType.TREADMILL, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.ExerciseTreadmillComplicationProviderService"));
        components.put(ComplicationType.WALKING, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.ExerciseWalkingComplicationProviderService"));
        components.put(ComplicationType.WEIGHT_MACHINE, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.ExerciseWeightMachineComplicationProviderService"));
        // WORK_OUT maps to a general workout service, while each entry above it names a service
        // for one exercise kind.
        components.put(ComplicationType.WORK_OUT, new ComponentName(
                "com.samsung.android.wear.shealth",
                "com.samsung.android.wear.shealth.complications.exercise.WorkoutComplicationProviderService"));

        // Samsung utils complications
        components.put(ComplicationType.STOPWATCH, new ComponentName(
                "com.samsung.android.watch.stopwatch",
                "com.samsung.android.watch.stopwatch.complications.StopwatchComplicationProviderService"));
        // STOPWATCH and TIMER live in separate packages, unlike the health group, so their package
        // names differ as well as their classes.
        components.put(ComplicationType.TIMER, new ComponentName(
                "com.samsung.android.watch.timer",
                "com.samsung.android.watch.timer.complications.TimerComplicationProviderService"));
        components.put(ComplicationType.VOICE_MEMO, new ComponentName(
                "com.samsung.android.wear.voicerecorder",
                "com.samsung.android.wear.voicerecorder.view.MainActivity"));

        // Samsung Weather complications
        components.put(ComplicationType.CHANCE_OF_RAIN, new ComponentName(
                "com.samsung.android.watch.weather",
                "com.samsung.android.watch.weather.complication.PrecipitationComplicationService"));
        // The weather entries share one package. WORLDCLOCK, although it is declared with them in
        // the enum, uses its own package.
        components.put(ComplicationType.DATE_AND_WEATHER, new ComponentName(
                "com.samsung.android.watch.weather",
                "com.samsung.android.watch.weather.complication.DateAndWeatherComplicationService"));
        components.put(ComplicationType.FEEL_LIKE_TEMP, new ComponentName(
                "com.samsung.android.watch.weather",
                "com.samsung.android.watch.weather.complication.FeelsLikeTempComplicationService"));
        // SUNRISE_SUNSET here, SYSTEM_SUNRISE_SUNSET and LEGACY_SYSTEM_SUNRISE_SUNSET are distinct
        // keys with distinct components, so callers choose the provider by choosing the key.
        components.put(ComplicationType.SUNRISE_SUNSET, new ComponentName(
                "com.samsung.android.watch.weather",
                "com.samsung.android.watch.weather.complication.SunriseSunsetComplicationService"));
        components.put(ComplicationType.UV_INDEX, new ComponentName(
                "com.samsung.android.watch.weather",
                "com.samsung.android.watch.weather.complication.UvIndexComplicationService"));
        components.put(ComplicationType.WEATHER, new ComponentName(
                "com.samsung.android.watch.weather",
                "com.samsung.android.watch.weather.complication.WeatherComplicationService"));
        components.put(ComplicationType.WORLDCLOCK, new ComponentName(
                "com.samsung.android.watch.worldclock",
                "com.samsung.android.watch.worldclock.complication.WorldClockComplicationProviderService"));

        // Google/system complications
        components.put(ComplicationType.WATCH_BATTERY, new ComponentName(
                "com.samsung.android.wearable.sysui",
                "com.google.android.clockwork.sysui.experiences.complications.providers.BatteryProviderService"));
        // DATE names the day-of-month service. DAY_AND_DATE, DAY_OF_WEEK and
        // DAY_OF_WEEK_AND_DAY_OF_MONTH below name separate services in the same package, so each
        // display is its own key rather than an option on one entry.
        components.put(ComplicationType.DATE, new ComponentName("com.samsung.android.wearable.sysui",
                "com.google.android.clockwork.sysui.experiences.complications.providers.DayOfMonthProviderService"));
        components.put(ComplicationType.DAY_AND_DATE, new ComponentName(
                "com.samsung.android.wearable.sysui",
                "com.google.android.clockwork.sysui.experiences.complications.providers.DayAndDateProviderService"));
        components.put(ComplicationType.DAY_OF_WEEK, new ComponentName(
                "com.samsung.android.wearable.sysui",
                "com.google.android.clockwork.sysui.experiences.complications.providers.DayOfWeekProviderService"));
        components.put(ComplicationType.DAY_OF_WEEK_AND_DAY_OF_MONTH, new ComponentName(
                "com.samsung.android.wearable.sysui",
                "com.google.android.clockwork.sysui.experiences.complications.providers.DayOfWeekAndDayOfMonthProviderService"));
        components.put(ComplicationType.TIME_AND_DATE, new ComponentName(
                "com.samsung.android.wearable.sysui",
                "com.google.android.clockwork.sysui.experiences.complications.providers.CurrentTimeProvider"));
        components.put(ComplicationType.APPS_SHORTCUT, new ComponentName(
                "com.samsung.android.wearable.sysui",
                "com.google.android.clockwork.sysui.experiences.complications.providers.LauncherProviderService"));
        // The entries from WATCH_BATTERY through TOP_NOTIFICATION all share one package, so only
        // their class names separate them.
        components.put(ComplicationType.SYSTEM_STEPS, new ComponentName(
                "com.samsung.android.wearable.sysui",
                "com.google.android.clockwork.sysui.experiences.complications.providers.StepsProviderService"));
        components.put(ComplicationType.SYSTEM_WORLDCLOCK, new ComponentName(
                "com.samsung.android.wearable.sysui",
                "com.google.android.clockwork.sysui.experiences.complications.providers.WorldClockProviderService"));
        components.put(ComplicationType.SYSTEM_SUNRISE_SUNSET, new ComponentName(
                "com.samsung.android.wearable.sysui",
                "com.google.android.clockwork.sysui.experiences.complications.providers.SunriseSunsetProviderService"));
        components.put(ComplicationType.UNREAD_NOTIFICATION_COUNT, new ComponentName(
                "com.samsung.android.wearable.sysui",
                "com.google.android.clockwork.sysui.experiences.complications.providers.UnreadNotificationsProviderService"));
        components.put(ComplicationType.TOP_NOTIFICATION, new ComponentName(
                "com.samsung.android.wearable.sysui",
                "com.google.android.clockwork.sysui.experiences.complications.providers.TopNotificationProviderService"));
        // FAVORITE_CONTACT is grouped with the system entries in the enum, but it names its own
        // package and shares no package name with its neighbours.
        components.put(ComplicationType.FAVORITE_CONTACT, new ComponentName(
                "com.samsung.android.app.contacts",
                "com.samsung.android.app.contacts.complications.ContactsComplicationProviderService"));

        // Legacy complications
        components.put(ComplicationType.LEGACY_WATCH_BATTERY, new ComponentName(
                "com.google.android.wearable.app",
                "com.google.android.clockwork.wcs.complications.providers.BatteryProviderService"));
        // The LEGACY_ prefix does not mean a single package. LEGACY_CALENDAR uses the same package
        // as the system entries above, LEGACY_MEDIA_CONTROLLER uses one of its own, and the
        // remaining eleven legacy entries share a third.
        components.put(ComplicationType.LEGACY_CALENDAR, new ComponentName(
                "com.samsung.android.wearable.sysui",
                "com.google.android.clockwork.sysui.experiences.calendar.NextEventProviderService"));
        // LEGACY_DATE and DATE both name a class whose simple name is DayOfMonthProviderService,
        // but in different packages and namespaces. Comparing by simple class name would not tell
        // the two keys apart, so compare full names or whole ComponentName values.
        // LEGACY_WATCH_BATTERY and WATCH_BATTERY follow the same pattern.
        components.put(ComplicationType.LEGACY_DATE, new ComponentName("com.google.android.wearable.app",
                "com.google.android.clockwork.wcs.complications.providers.DayOfMonthProviderService"));
        components.put(ComplicationType.LEGACY_DAY_AND_DATE, new ComponentName(
                "com.google.android.wearable.app",
                "com.google.android.clockwork.wcs.complications.providers.DayAndDateProviderService"));
        components.put(ComplicationType.LEGACY_DAY_OF_WEEK, new ComponentName(
                "com.google.android.wearable.app",
                "com.google.android.clockwork.wcs.complications.providers.DayOfWeekProviderService"));
        components.put(ComplicationType.LEGACY_TIME_AND_DATE, new ComponentName(
                "com.google.android.wearable.app",
                "com.google.android.clockwork.wcs.complications.providers.CurrentTimeProvider"));
        components.put(ComplicationType.LEGACY_APPS_SHORTCUT, new ComponentName(
                "com.google.android.wearable.app",
                "com.google.android.clockwork.wcs.complications.providers.LauncherProviderService"));
        components.put(ComplicationType.LEGACY_MEDIA_CONTROLLER, new ComponentName(
                "com.samsung.android.mediacontroller",
                "com.samsung.android.mediacontroller.experiences.media.custom.complication.MediaComplicationProviderService"));
        components.put(ComplicationType.LEGACY_SYSTEM_STEPS, new ComponentName(
                "com.google.android.wearable.app",
                "com.google.android.clockwork.wcs.complications.providers.StepsProviderService"));
        components.put(ComplicationType.LEGACY_SYSTEM_WORLDCLOCK, new ComponentName(
                "com.google.android.wearable.app",
                "com.google.android.clockwork.wcs.complications.providers.WorldClockProviderService"));
        components.put(ComplicationType.LEGACY_SYSTEM_SUNRISE_SUNSET, new ComponentName(
                "com.google.android.wearable.app",
                "com.google.android.clockwork.wcs.complications.providers.SunriseSunsetProviderService"));
        // This class sits under a different sub-namespace from the other legacy classes in its
        // package. Lookups use only the full strings, never a shared prefix, so that difference
        // has no effect here.
        components.put(ComplicationType.LEGACY_UNREAD_NOTIFICATION_COUNT, new ComponentName(
                "com.google.android.wearable.app",
                "com.google.android.clockwork.home.complications.providers.UnreadNotificationsProviderService"));
        // This is the last put. With it, each of the 73 enum constants has exactly one entry, so a
        // lookup by any constant returns a non-null result unless other code later changes the
        // map.
        components.put(ComplicationType.LEGACY_TOP_NOTIFICATION, new ComponentName(
                "com.google.android.wearable.app",
                "com.google.android.clockwork.wcs.notification.complication.TopNotificationProviderService"));

    }

    /**
     * Lists the complication kinds in the same six groups and the same order as the static block.
     * Every constant needs a matching put above: a constant added without one makes getComponent
     * and both string getters return null for it. Declaration order sets ordinal() and the order
     * of values(), but the map lookups go by constant and do not depend on position.
     */
    public enum ComplicationType {
        RECENT_APPS, ALARMS, BIXBY, CALENDAR, ALTIMETER, BAROMETER, MEDIA_CONTROLLER, MESSAGES, CALL_HISTORY,
        PPT_CONTROLLER, REMINDER,

        /**
         * The health and exercise kinds. All their entries share one package, so they differ only
         * by class name.
         */
        BIA, BLOOD_OXYGEN, BREATHE, DAILY_ACTIVITY, FOOD, HEART_RATE, SLEEP, STEPS, STRESS, TOGETHER, WATER,
        WOMENS_HEALTH, CIRCUIT_TRAINING, CYCLING, ELLIPTICAL_TRAINER, EXERCISE_BIKE, HIKING, OTHER_WORKOUT, RUNNING,
        RUNNING_COACH, SWIMMING_OUTDOOR, SWIMMING_POOL, TREADMILL, WALKING, WEIGHT_MACHINE, WORK_OUT,

        STOPWATCH, TIMER, VOICE_MEMO,

        /**
         * WORLDCLOCK is declared in this group, and SYSTEM_WORLDCLOCK and LEGACY_SYSTEM_WORLDCLOCK
         * are declared further down. Each of the three has its own entry with its own component.
         */
        CHANCE_OF_RAIN, DATE_AND_WEATHER, FEEL_LIKE_TEMP, SUNRISE_SUNSET, UV_INDEX, WEATHER, WORLDCLOCK,

        WATCH_BATTERY, DATE, DAY_AND_DATE, DAY_OF_WEEK, DAY_OF_WEEK_AND_DAY_OF_MONTH, TIME_AND_DATE, APPS_SHORTCUT,
        SYSTEM_STEPS, SYSTEM_WORLDCLOCK, SYSTEM_SUNRISE_SUNSET, UNREAD_NOTIFICATION_COUNT, TOP_NOTIFICATION,
        FAVORITE_CONTACT,

        /**
         * Each of the 13 legacy constants has a counterpart whose name is the same without the
         * LEGACY_ prefix. For example, LEGACY_CALENDAR pairs with CALENDAR and LEGACY_SYSTEM_STEPS
         * pairs with SYSTEM_STEPS. Each pair maps to two different components, so both kinds can
         * be looked up side by side.
         */
        LEGACY_WATCH_BATTERY, LEGACY_CALENDAR, LEGACY_DATE, LEGACY_DAY_AND_DATE, LEGACY_DAY_OF_WEEK,
        LEGACY_TIME_AND_DATE, LEGACY_APPS_SHORTCUT, LEGACY_MEDIA_CONTROLLER, LEGACY_SYSTEM_STEPS,
        LEGACY_SYSTEM_WORLDCLOCK, LEGACY_SYSTEM_SUNRISE_SUNSET, LEGACY_UNREAD_NOTIFICATION_COUNT, LEGACY_TOP_NOTIFICATION
    }

    /**
     * Returns the fully qualified class name of the provider for the given kind, or null when
     * getComponent finds no entry. For example, getServiceClassName(DATE) and
     * getServiceClassName(LEGACY_DATE) return two strings that end in the same simple name but
     * differ in the namespace before it.
     */
    public static String getServiceClassName(ComplicationType complicationType) {
        ComponentName componentName = getComponent(complicationType);
        // The null check stops an unmapped kind from throwing NullPointerException on
        // getClassName. Callers still have to handle the null this method returns.
        if (componentName != null) {
            return componentName.getClassName();
        }
        return null;
    }

    /**
     * Returns only the package half of the entry, or null when there is none. Many kinds share a
     * package, so the result is not unique per kind: HEART_RATE, STEPS and RUNNING all return the
     * same string, and so do ALTIMETER and BAROMETER.
     */
    public static String getServicePackageName(ComplicationType complicationType) {
        ComponentName componentName = getComponent(complicationType);
        // Same guard as in getServiceClassName, applied to the package half, so a missing entry
        // yields null rather than an exception.
        if (componentName != null) {
            return componentName.getPackageName();
        }
        return null;
    }

    /**
     * The single point of access to the map for both string getters, so any change here changes
     * all three lookups. It returns the stored ComponentName for the key, or null when the key has
     * no entry.
     */
    public static ComponentName getComponent(ComplicationType complicationType) {
        return components.get(complicationType);
    }
}
