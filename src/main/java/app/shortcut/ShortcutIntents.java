/*
 * Maps each watch shortcut kind to a prebuilt Android Intent that opens the matching screen in
 * another app, so a caller can get a launchable intent with one lookup. The enum names the kinds,
 * the static map is filled once when the class is initialized, and getIntent reads from it. There
 * is no other state and no call order to follow beyond class loading. Intents reach their target
 * in one of three ways: an explicit component or class name, an action that may be narrowed by
 * package, category or extras, or a VIEW action carrying a data URI.
 */
package app.shortcut;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state and every member is static, so it is used without construction.
 */
public class ShortcutIntents {

    /**
     * Shortcut kinds a caller can ask for. Thirteen constants have no map entry, so getIntent
     * returns null for them and callers must check before starting an activity: NONE, ALTIMETER,
     * BAROMETER, CALENDAR_EVENT, DATE, the three CHRONOGRAPH ones, DAY_COUNTER, MESSAGE,
     * MOON_PHASE, TIME and WORLD_CLOCK.
     */
    public enum ShortcutType {
        /**
         * The map is keyed by constant, not by ordinal, so reordering these values does not change
         * any lookup.
         */
        NONE, AIR_QUALITY, ALARM, ALTIMETER, BATTERY, BAROMETER, BIXBY, BLOOD_OXYGEN, BLOOD_PRESSURE, BODY_COMPOSITION, BREATHE, CALENDAR, CALENDAR_EVENT, DATE,
        CALL_HISTORY, CHANCE_OF_RAIN, CHRONOGRAPH_HOUR, CHRONOGRAPH_MIN, CHRONOGRAPH_SEC, COMPASS, DAILY_ACTIVITY, DAY_COUNTER, DETAILED_WEATHER, ECG, EMAIL,
        EMERGENCY_CALL, EXERCISE_BIKE, EXERCISE_CIRCUIT_TRAINING, EXERCISE_CYCLING, EXERCISE_ELLIPTICAL, EXERCISE_HIKING, EXERCISE_RUNNING, EXERCISE_RUNNING_COACH,
        EXERCISE_SWIMMING, EXERCISE_SWIMMING_OUTDOOR, EXERCISE_TREADMILL, EXERCISE_WALKING, EXERCISE_WORKOUT, FEELS_LIKE_TEMP, FLOORS, FOOD, HEART_RATE, LAST_WORKOUT,
        MEDIA_CONTROLLER, MESSAGE, MONTH, MOON_PHASE, OTHER_WORKOUT, OXYGEN_SATURATION, PHONE,PPT_CONTROLLER, RECENT_ACTIVITY, REMINDER, SLEEP, SLEEP_COACHING, SGG,
        STEPS, STOPWATCH, STRESS, SUNSET_SUNRISE, TIME, TIMER, TOGETHER, UV_INDEX, VOICE_MEMO, WATER, WEATHER, WEIGHT_MACHINES, WIND, WOMENS_HEALTH, WORLD_CLOCK
    }

    /**
     * Filled by an instance initializer inside an anonymous HashMap subclass, which runs once when
     * the class is initialized. Each key holds one Intent object for the life of the process, and
     * the map stays mutable, so a later put replaces the entry for every caller. The flag values
     * are Android Intent constants: 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed when
     * starting from a non-Activity context, 32768 is CLEAR_TASK, 67108864 is CLEAR_TOP, 2097152 is
     * RESET_TASK_IF_NEEDED and 65536 is NO_ANIMATION.
     */
    public static final Map<ShortcutType, Intent> intents = new HashMap<ShortcutType, Intent>() {{
        // Weather entries share one action and set no package or component, so the system resolves
        // whichever app handles that action. The type extra picks the detail page, here aqi, and
        // externalFrom is passed as given. NEW_TASK together with CLEAR_TASK empties the target
        // task before the screen opens.
        put(ShortcutType.AIR_QUALITY, new Intent().setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .putExtra("externalFrom", 272)
                .putExtra("type", "aqi"));
        // Action only, with NEW_TASK and none of the clearing flags, so an existing task of the
        // receiving app is not cleared first.
        put(ShortcutType.ALARM, new Intent().setAction("com.samsung.android.watch.alarm.SHOW_ALARMS").addFlags(268435456));
        // setPackage restricts resolution of the action to that one package, so other apps that
        // declare the same action are ignored. If the package is not installed, starting the
        // intent throws ActivityNotFoundException.
        put(ShortcutType.BATTERY, new Intent().setAction("com.samsung.android.watch.ACTION_BATTERY").setPackage("com.samsung.android.batterysavingsettings").addFlags(268435456));
        // VIEW with a content URI, so the handler is found from the URI's scheme and authority
        // rather than from a component.
        put(ShortcutType.BIXBY, new Intent().setAction("android.intent.action.VIEW").addFlags(268435456).setData(Uri.parse("content://com.samsung.android.watch.watchface.companionhelper.stylizertutorial.provider/bixby_action&method=bixby_launch")));
        // setFlags replaces all existing flags instead of OR-ing them in. It is the first flag
        // call here, so the result is NEW_TASK alone. OXYGEN_SATURATION uses the same spo2 link
        // but with the four-flag set, so the two open one screen with different back-stack
        // handling.
        put(ShortcutType.BLOOD_OXYGEN, new Intent().setAction("android.intent.action.VIEW").setFlags(268435456).setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.spo2&destination=main")));
        // setClassName makes the intent explicit, so no action is needed. The from extra with
        // value complication is also set by ECG.
        put(ShortcutType.BLOOD_PRESSURE, new Intent().setClassName("com.samsung.android.shealthmonitor", "com.samsung.android.shealthmonitor.bp.ui.activity.BpMainActivity")
                .putExtra("from", "complication")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152));
        // Health deep links name the tracker in sc_id and the screen in destination; this one
        // opens the weight tracker's main page. Every health link from here on uses VIEW plus
        // NEW_TASK, CLEAR_TASK, CLEAR_TOP and RESET_TASK_IF_NEEDED.
        put(ShortcutType.BODY_COMPOSITION, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.weight&destination=main")));
        // Same stress tracker as STRESS; destination=breathe selects another screen within it.
        put(ShortcutType.BREATHE, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.stress&destination=breathe")));
        // No package or component: MAIN plus the APP_CALENDAR category lets the system pick the
        // default calendar app. Calling addFlags before setAction has the same effect as the
        // reverse order, because each builder call sets its own field. MONTH is built identically.
        put(ShortcutType.CALENDAR, new Intent().addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setAction("android.intent.action.MAIN")
                .addCategory("android.intent.category.APP_CALENDAR")
        );
        // setFlags(65536) sets NO_ANIMATION and clears anything set before it, then addFlags ORs
        // in NEW_TASK, giving 65536 + 268435456 = 268500992. Swapping these two calls would drop
        // NEW_TASK. PHONE is identical.
        put(ShortcutType.CALL_HISTORY, new Intent().setAction("com.android.phone.action.RECENT_CALLS")
                .addCategory("android.intent.category.DEFAULT")
                .setFlags(65536)
                .addFlags(268435456));
        // Differs from the other weather entries only in type=probability.
        put(ShortcutType.CHANCE_OF_RAIN, new Intent().setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .putExtra("externalFrom", 272)
                .putExtra("type", "probability"));
        // Explicit ComponentName. setFlags after setComponent is independent of it because flags
        // and component are separate fields. The boolean complication extra is delivered to the
        // activity.
        put(ShortcutType.COMPASS, new Intent().setComponent(new ComponentName("com.samsung.android.watch.compass", "com.samsung.android.watch.samsungcompass.ui.main.MainActivity"))
                .setFlags(268435456)
                .putExtra("complication", true));
        // Opens the daily activity tracker's main page.
        put(ShortcutType.DAILY_ACTIVITY, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.daily_activity&destination=main")));
        // type=hourly; the weather handler receives this as a plain string, so a misspelled value
        // is not caught at compile time.
        put(ShortcutType.DETAILED_WEATHER, new Intent().setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .putExtra("externalFrom", 272)
                .putExtra("type", "hourly"));
        // setComponent with a ComponentName has the same effect as setClassName with two strings,
        // as in BLOOD_PRESSURE.
        put(ShortcutType.ECG, new Intent().setComponent(new ComponentName("com.samsung.android.shealthmonitor", "com.samsung.android.shealthmonitor.ecg.ui.activity.EcgMainActivity"))
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .putExtra("from", "complication"));
        // MAIN with APP_EMAIL picks the default email app. Only NEW_TASK and RESET_TASK_IF_NEEDED
        // are set, without the clearing flags, so an open email task is not emptied first.
        put(ShortcutType.EMAIL, new Intent().addFlags(268435456).addFlags(2097152).setAction("android.intent.action.MAIN").addCategory("android.intent.category.APP_EMAIL"));
        // Action only; the target depends on which installed app declares this dialer action.
        put(ShortcutType.EMERGENCY_CALL, new Intent().setAction("com.samsung.android.app.telephonyui.action.OPEN_EMERGENCY_DIALER").addFlags(268435456));
        // Workout links add exercise.type to the query. Each EXERCISE_* entry below differs only
        // in that value, for example exercise_bike here and cycling for EXERCISE_CYCLING.
        put(ShortcutType.EXERCISE_BIKE, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=workout&exercise.type=exercise_bike")));
        put(ShortcutType.EXERCISE_CIRCUIT_TRAINING, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=workout&exercise.type=circuit_training")));
        put(ShortcutType.EXERCISE_CYCLING, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=workout&exercise.type=cycling")));
        put(ShortcutType.EXERCISE_ELLIPTICAL, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=workout&exercise.type=elliptical")));
        put(ShortcutType.EXERCISE_HIKING, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=workout&exercise.type=hiking")));
        put(ShortcutType.EXERCISE_RUNNING, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=workout&exercise.type=running")));
        // The enum name and the link value differ: RUNNING_COACH maps to
        // exercise.type=pace_running.
        put(ShortcutType.EXERCISE_RUNNING_COACH, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=workout&exercise.type=pace_running")));
        // Indoor swimming uses swimming_inside; EXERCISE_SWIMMING_OUTDOOR uses swimming_outside.
        put(ShortcutType.EXERCISE_SWIMMING, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=workout&exercise.type=swimming_inside")));
        put(ShortcutType.EXERCISE_SWIMMING_OUTDOOR, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=workout&exercise.type=swimming_outside")));
        put(ShortcutType.EXERCISE_TREADMILL, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=workout&exercise.type=treadmill")));
        put(ShortcutType.EXERCISE_WALKING, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=workout&exercise.type=walking")));
        // Uses destination=type instead of workout and carries no exercise.type parameter.
        put(ShortcutType.EXERCISE_WORKOUT, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=type")));
        // type=feelslike selects the weather detail page for this entry.
        put(ShortcutType.FEELS_LIKE_TEMP, new Intent().setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .putExtra("externalFrom", 272)
                .putExtra("type", "feelslike"));
        // Pedometer tracker with destination=floor; STEPS uses the same tracker with
        // destination=main.
        put(ShortcutType.FLOORS, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.pedometer&destination=floor")));
        put(ShortcutType.FOOD, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.food&destination=main")));
        put(ShortcutType.HEART_RATE, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.heartrate&destination=main")));
        // Exercise tracker with destination=main, unlike the workout entries that go to
        // destination=workout.
        put(ShortcutType.LAST_WORKOUT, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=main")));
        // setClassName fixes the component, so the MAIN action travels with the intent but does
        // not decide the target.
        put(ShortcutType.MEDIA_CONTROLLER, new Intent().setAction("android.intent.action.MAIN").addFlags(268435456)
                .setClassName("com.samsung.android.mediacontroller",
                        "com.samsung.android.mediacontroller.experiences.media.custom.selectdevice.SelectDeviceActivity"));
        // Built the same way as CALENDAR, so both keys open the same app.
        put(ShortcutType.MONTH, new Intent().addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setAction("android.intent.action.MAIN")
                .addCategory("android.intent.category.APP_CALENDAR"));
        // Workout link with exercise.type=other_workout.
        put(ShortcutType.OTHER_WORKOUT, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=workout&exercise.type=other_workout")));
        // Same spo2 link as BLOOD_OXYGEN, but with the full four-flag set.
        put(ShortcutType.OXYGEN_SATURATION, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.spo2&destination=main")));
        // Identical to CALL_HISTORY, including the setFlags-then-addFlags order that yields
        // 268500992.
        put(ShortcutType.PHONE, new Intent().setAction("com.android.phone.action.RECENT_CALLS")
                .addCategory("android.intent.category.DEFAULT")
                .setFlags(65536)
                .addFlags(268435456));
        // VIEW action with no data; the explicit component alone decides the target.
        put(ShortcutType.PPT_CONTROLLER, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(268435456)
                .setComponent(new ComponentName(
                "com.samsung.android.watch.pptcontroller",
                "com.samsung.android.watch.pptcontroller.main.MainActivity") ));
        // Both flags are added with addFlags, which ORs them in, so the result is the same
        // 268500992 as CALL_HISTORY even though the order is reversed.
        put(ShortcutType.RECENT_ACTIVITY, new Intent().addFlags(268435456)
                .addFlags(65536)
                .setAction("android.intent.action.MAIN")
                .setComponent(new ComponentName("com.samsung.android.apps.wearable.recent", "com.samsung.android.clockwork.recent.activity.RecentActivity")));
        // MAIN narrowed by setPackage, with no category, and with NEW_TASK, CLEAR_TASK and
        // CLEAR_TOP but not RESET_TASK_IF_NEEDED.
        put(ShortcutType.REMINDER, new Intent().setAction("android.intent.action.MAIN").addFlags(32768).addFlags(67108864).addFlags(268435456).setPackage("com.samsung.android.app.reminder"));
        // Opens the sleep tracker's main page.
        put(ShortcutType.SLEEP, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.sleep&destination=main")));
        // Same URI and flags as SLEEP, so both keys open the same screen.
        put(ShortcutType.SLEEP_COACHING, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.sleep&destination=main")));
        // setFlags comes last in this chain. It would overwrite any flags added earlier, but none
        // are, so the result is NEW_TASK alone.
        put(ShortcutType.SGG, new Intent().setComponent(new ComponentName("com.samsung.sree", "com.samsung.sree.app.ui.screens.goals.GoalsActivity")).setFlags(268435456));
        put(ShortcutType.STEPS, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.pedometer&destination=main")));
        // setClassName sets the component, and the package is set to the same name, so resolution
        // goes straight to that activity.
        put(ShortcutType.STOPWATCH, new Intent().setAction("android.intent.action.MAIN")
                .setPackage("com.samsung.android.watch.stopwatch")
                .setClassName("com.samsung.android.watch.stopwatch",
                        "com.samsung.android.watch.stopwatch.activity.StopwatchActivity")
                .addFlags(268435456));
        // Stress tracker main page; BREATHE targets another destination in the same tracker.
        put(ShortcutType.STRESS, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.stress&destination=main")));
        // type=sun selects this weather detail page.
        put(ShortcutType.SUNSET_SUNRISE, new Intent().setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .putExtra("externalFrom", 272)
                .putExtra("type", "sun"));
        // Explicit class with no action; the boolean isLaunchedFromComplication extra is delivered
        // as true.
        put(ShortcutType.TIMER, new Intent().setClassName("com.samsung.android.watch.timer",
                        "com.samsung.android.watch.timer.activity.TimerHomeActivity")
                .addFlags(268435456)
                .putExtra("isLaunchedFromComplication", true));
        // sc_id starts with social instead of tracker, unlike the other health links.
        put(ShortcutType.TOGETHER, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=social.together&destination=main")));
        // type=uv selects this weather detail page.
        put(ShortcutType.UV_INDEX, new Intent().setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .putExtra("externalFrom", 272)
                .putExtra("type", "uv"));
        // Explicit class with NEW_TASK only, so an existing task of that app is not cleared.
        put(ShortcutType.VOICE_MEMO, new Intent().setClassName("com.samsung.android.wear.voicerecorder",
                        "com.samsung.android.wear.voicerecorder.view.MainActivity")
                .addFlags(268435456));
        put(ShortcutType.WATER, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.water&destination=main")));
        // type=weather selects the general weather detail page.
        put(ShortcutType.WEATHER, new Intent().setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .putExtra("externalFrom", 272)
                .putExtra("type", "weather"));
        // The enum name is plural but the link value is weight_machine.
        put(ShortcutType.WEIGHT_MACHINES, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.exercise&destination=workout&exercise.type=weight_machine")));
        // type=wind selects this weather detail page.
        put(ShortcutType.WIND, new Intent().setAction("com.samsung.android.weather.intent.action.DETAIL")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .putExtra("externalFrom", 272)
                .putExtra("type", "wind"));
        // Health link whose sc_id is tracker.cycle.
        put(ShortcutType.WOMENS_HEALTH, new Intent().setAction("android.intent.action.VIEW")
                .addFlags(32768)
                .addFlags(67108864)
                .addFlags(268435456)
                .addFlags(2097152)
                .setData(Uri.parse("samsunghealth://shealth.samsung.com/wear/deepLink?sc_id=tracker.cycle&destination=main")));
    }};

    /**
     * Plain HashMap lookup. It returns null for any type without an entry and for a null argument,
     * because HashMap accepts null as a key. The same Intent object is returned on every call, so
     * extras or flags a caller adds persist for later callers; a caller needing changes can work
     * on new Intent(original).
     */
    public static Intent getIntent(ShortcutType type) {
        return intents.get(type);
    }

}
