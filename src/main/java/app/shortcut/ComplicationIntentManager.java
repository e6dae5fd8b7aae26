/*
 * Resolves and fires the Intent behind a tap on a watch-face complication.
 * launchComplicationIntent asks getLaunchIntent for an Intent. That Intent is a fresh one for the
 * message and sleep-coaching types; otherwise it is the caller's Intent, or the ShortcutIntents
 * table entry when the caller passes none. The Intent is then broadcast if its action equals the
 * caller's per-item tap action, and started as an activity otherwise. When no activity handles it,
 * the complication type picks which app-install popup to show, and compass first retries with an
 * explicit component. Weather and world-clock launches have their own helpers, which check that
 * the target package is installed before launching. All methods are static and share no state.
 */
package app.shortcut;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.complication.MessageIntentFactory;
import app.complication.PackageUtils;

import com.samsung.android.watch.watchface.data.ModelHealth;
import com.samsung.android.watch.watchface.data.ModelRegistry;
import com.samsung.android.watch.watchface.data.ModelType;
import com.samsung.android.watch.watchface.data.WeatherModel;
import com.samsung.android.watch.watchface.dialog.GalaxyStoreAppInstallPopup;

import logging.Logger;

public class ComplicationIntentManager {

    /**
     * Returns true only when the table Intent for this type carries the weather detail action. A
     * missing Intent or a null action yields false instead of throwing, so callers may pass any
     * type, including NONE.
     */
    public static boolean isWeatherComplication(ShortcutIntents.ShortcutType complication) {
        Intent intent = ShortcutIntents.getIntent(complication);
        if (intent == null) {
            Logger.error("ComplicationBaseIntentManager", "isWeatherComplication: intentMap.get(complication) is null!");
            return false;
        }

        if (intent.getAction() == null) {
            Logger.error("ComplicationBaseIntentManager", "isWeatherComplication: intentMap.get(complication).getAction() is null!");
            return false;
        }

        boolean ret = intent.getAction().equals("com.samsung.android.weather.intent.action.DETAIL");
        Logger.debugLazy("ComplicationBaseIntentManager", () -> describeWeatherResult(ret));
        return ret;
    }

    /**
     * launchIntent overrides the table entry for most types. tapReceiverAction is the per-item
     * action string that marks Intents meant for the item's own registered receiver rather than
     * for an activity.
     */
    public static void launchComplicationIntent(
            Context context,
            ShortcutIntents.ShortcutType complication,
            Intent launchIntent,
            String tapReceiverAction
    ) {
        Logger.info("ComplicationBaseIntentManager",
                "launchComplicationIntent(): complication: " + complication
                        + ", launchIntent: " + launchIntent
                        + ", tapReceiverAction: " + tapReceiverAction
        );

        // Bails out only when both are missing. A NONE type with a supplied launchIntent still
        // proceeds, because getLaunchIntent falls back to the table only when the passed Intent is
        // null.
        if (complication == ShortcutIntents.ShortcutType.NONE && launchIntent == null) {
            Logger.error("ComplicationBaseIntentManager", "nothing to launch!");
            return;
        }

        Intent intent = getLaunchIntent(context, complication, launchIntent);

        try {
            if (intent == null) {
                Logger.error("ComplicationBaseIntentManager", "intent null!");
                return;
            }

            // An Intent whose action matches the per-item tap action was built by the item's
            // setBroadcastReceiver, so it is broadcast to that receiver. For example, a weather
            // item's receiver then calls startWeatherActivity.
            if (intent.getAction() != null && intent.getAction().equals(tapReceiverAction)) {
                Logger.info("ComplicationBaseIntentManager", "send to tap action receiver!");
                context.sendBroadcast(intent);
                return;
            }

            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when startActivity finds no handler for the Intent. The complication type
            // then decides which package the install popup offers.
            switch (complication) {
                case REMINDER:
                    GalaxyStoreAppInstallPopup.show(context, InstallPopupText.reminder, "com.samsung.android.app.reminder");
                    break;

                case STOPWATCH:
                    GalaxyStoreAppInstallPopup.show(context, InstallPopupText.stopwatch, "com.samsung.android.watch.stopwatch");
                    break;

                case TIMER:
                    GalaxyStoreAppInstallPopup.show(context, InstallPopupText.timer, "com.samsung.android.watch.timer");
                    break;

                case ALARM:
                    GalaxyStoreAppInstallPopup.show(context, InstallPopupText.alarm, "com.samsung.android.watch.alarm");
                    break;

                // Every health and workout type falls through to the same health app package.
                case STEPS:
                case FLOORS:
                case WEIGHT_MACHINES:
                case HEART_RATE:
                case STRESS:
                case BLOOD_OXYGEN:
                case OXYGEN_SATURATION:
                case SLEEP:
                case SLEEP_COACHING:
                case FOOD:
                case WATER:
                case EXERCISE_WALKING:
                case EXERCISE_RUNNING:
                case EXERCISE_TREADMILL:
                case EXERCISE_BIKE:
                case EXERCISE_HIKING:
                case EXERCISE_SWIMMING:
                case EXERCISE_SWIMMING_OUTDOOR:
                case EXERCISE_CYCLING:
                case EXERCISE_ELLIPTICAL:
                case EXERCISE_CIRCUIT_TRAINING:
                case EXERCISE_RUNNING_COACH:
                case EXERCISE_WORKOUT:
                case BODY_COMPOSITION:
                case BREATHE:
                case DAILY_ACTIVITY:
                case OTHER_WORKOUT:
                case WOMENS_HEALTH:
                case TOGETHER:
                    GalaxyStoreAppInstallPopup.show(context, InstallPopupText.health, "com.samsung.android.wear.shealth");
                    break;

                case BLOOD_PRESSURE:
                case ECG:
                    GalaxyStoreAppInstallPopup.show(context, InstallPopupText.healthMonitor, "com.samsung.android.shealthmonitor");
                    break;

                case DATE:
                case CALENDAR:
                case CALENDAR_EVENT:
                    GalaxyStoreAppInstallPopup.show(context, InstallPopupText.calendar, "com.samsung.android.calendar");
                    break;

                // For compass, the table Intent failed, so an explicit-component launch is tried
                // next. The popup appears only if that also finds no activity.
                case COMPASS:
                    try {
                        startCompassActivity(context);
                    } catch (ActivityNotFoundException e2) {
                        GalaxyStoreAppInstallPopup.show(context, InstallPopupText.compass, "com.samsung.android.watch.compass");
                    }
                    break;

                // Any type not listed, including NONE and MESSAGE, only logs the failure.
                default:
                    Logger.error("ComplicationBaseIntentManager",
                            "launchComplicationIntent for complication: " + complication + ", exception: " + e.getMessage());
                    break;
            }
        } catch (Exception ex) {
            // Any other exception from the broadcast or the activity start is logged and
            // swallowed, so a tap does not propagate an error to the caller.
            Logger.error("ComplicationBaseIntentManager",
                    "launchComplicationIntent for complication: " + complication + ", exception: " + ex.getMessage());
        }
    }

    /**
     * Resolution order: a null context gives null, and MESSAGE gets a new factory Intent that
     * ignores the passed one. SLEEP_COACHING with a non-empty URI gets a VIEW Intent. Anything
     * else gets the passed Intent, or the table entry when that is null, and the result may still
     * be null.
     */
    public static Intent getLaunchIntent(Context context, ShortcutIntents.ShortcutType complication, Intent intent) {
        Logger.info("ComplicationBaseIntentManager", "getLaunchIntent: complication = [" + complication + "]");

        if (context == null) {
            Logger.error("ComplicationBaseIntentManager", "context null!");
            return null;
        }

        if (complication == ShortcutIntents.ShortcutType.MESSAGE) {
            return new MessageIntentFactory(context).createIntent();
        }

        // An empty sleep-coaching URI falls through to the ordinary caller-or-table lookup below.
        if (complication == ShortcutIntents.ShortcutType.SLEEP_COACHING) {
            String url = ((ModelHealth) ModelRegistry.getInstance().getModel(ModelType.HEALTH)).getSleepCoachingUri();
            if (!url.isEmpty()) {
                // FLAG_ACTIVITY_NEW_TASK lets this Intent be started from a non-Activity Context.
                Intent intentUrl = new Intent()
                        .setAction(Intent.ACTION_VIEW)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse(url));

                Logger.debug("ComplicationBaseIntentManager", "getLaunchIntent: Sleep Coaching complication, intent = [" + intentUrl + "]");

                return intentUrl;
            }
        }

        if (intent == null) {
            intent = ShortcutIntents.getIntent(complication);
        }
        // This copy exists because intent is reassigned above, and lambdas may capture only
        // effectively final locals.
        Intent loggedIntent = intent;

        Logger.debugLazy("ComplicationBaseIntentManager", () -> describeLaunchIntent(complication, loggedIntent));

        if (intent != null) {
            if (intent.getExtras() == null) {
                Logger.debug("ComplicationBaseIntentManager", "getLaunchIntent: intent extra does not exist!");
            } else {
                // describeIntentExtras dereferences getExtras(), so it is reached only after the
                // null check above.
                Logger.debugLazy("ComplicationBaseIntentManager", () -> describeIntentExtras(loggedIntent));
            }
        } else {
            Logger.error("ComplicationBaseIntentManager", "getLaunchIntent: intent does not exist!");
        }

        return intent;
    }

    /**
     * Launches the compass main activity by explicit component, with a boolean "complication"
     * extra. A missing component throws ActivityNotFoundException, which launchComplicationIntent
     * catches to show the install popup.
     */
    public static void startCompassActivity(Context context) {
        Intent intent = new Intent()
                .setComponent(new ComponentName("com.samsung.android.watch.compass",
                        "com.samsung.android.watch.samsungcompass.main.MainActivity"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("complication", true);
        context.startActivity(intent);

    }

    /**
     * Runs from the weather item's TapReceiver. The checks go in order: context, then installed
     * package (otherwise the popup), then permission, then the table Intent.
     */
    public static void startWeatherActivity(ShortcutIntents.ShortcutType complication, Context context) {
        ModelRegistry modelRegistry = ModelRegistry.getInstance();
        WeatherModel weatherModel = (WeatherModel) modelRegistry.getModel(ModelType.WEATHER);
        if (context == null) {
            Logger.error("ComplicationBaseIntentManager", "context null!");
            return;
        }

        if (!PackageUtils.isPackageInstalled(context, "com.samsung.android.watch.weather")) {
            GalaxyStoreAppInstallPopup.show(context, InstallPopupText.weather, "com.samsung.android.watch.weather");
            return;
        }

        boolean isPermitted = weatherModel.isPermitted();
        Logger.info("ComplicationBaseIntentManager", "startWeatherActivity: isPermitted = [" + isPermitted + "]");
        // Without permission, the tap only triggers the permission request and stops, so the
        // weather app is not opened on that tap.
        if (!isPermitted) {
            weatherModel.requestPermission();
            return;
        }

        Intent intent = ShortcutIntents.getIntent(complication);
        if (intent == null) {
            Logger.error("ComplicationBaseIntentManager", "null intent for complication: " + complication);
            return;
        }

        context.startActivity(intent);
    }

    /**
     * The caller supplies the Intent. After the installation check, the installed version code
     * decides whether the Intent is started as an activity or broadcast.
     */
    public static void startWorldClockActivity(Context context, Intent intent) {
        long version;
        if (context == null) {
            Logger.error("ComplicationBaseIntentManager", "context null!");
            return;
        }

        if (!PackageUtils.isPackageInstalled(context, "com.samsung.android.watch.worldclock")) {
            GalaxyStoreAppInstallPopup.show(context, InstallPopupText.worldClock, "com.samsung.android.watch.worldclock");
            return;
        }

        if (intent == null) {
            Logger.error("ComplicationBaseIntentManager", "null intent for complication: WORLD_CLOCK");
            return;
        }

        try {
            // If reading the version code throws, the catch below logs it and nothing is launched.
            version = PackageUtils.getVersionCode(context, "com.samsung.android.watch.worldclock");
            Logger.info("ComplicationBaseIntentManager", "Launching WORLD_CLOCK version: " + version);
            if (version <= 110015000) {
                // versions up to 110015000 are started as an activity
                context.startActivity(intent);
            } else {
                // newer versions receive the launch intent as a broadcast
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            Logger.error("ComplicationBaseIntentManager", "Failed to launch WORLD_CLOCK: " + e.getMessage());
        }
    }

    /**
     * These describe helpers build log text and are passed as suppliers to Logger.debugLazy rather
     * than concatenated at the call site.
     */
    public static String describeLaunchIntent(ShortcutIntents.ShortcutType complication, Intent intent) {
        return "getLaunchIntent: complication = [" + complication + "], intent = [" + intent + "]";
    }

    public static String describeIntentExtras(Intent intent) {
        return "getLaunchIntent: intent extra = [" + intent.getExtras().toString() + "]";
    }

    public static String describeWeatherResult(boolean ret) {
        return "isWeatherComplication: ret = [" + ret + "]";
    }
}
