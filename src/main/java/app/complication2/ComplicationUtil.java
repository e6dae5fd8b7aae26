/*
 * Turns complication selection ids into a display name or a provider descriptor, both keyed by one
 * normalized form of the id. normalizeSelectionId is the shared first step: it applies the alias
 * table, lower-cases the id and strips through the first underscore. resolveComplicationName and
 * getComplicationName fill the static name table through loadComplicationNames on first use, then
 * look up the normalized id and fall back to "unknown". createComplicationData switches on the
 * same normalized id to build a ComplicationProviderInfo from icon resources and provider package
 * and class names, returning null when nothing matches. The name lookups share the class lock, and
 * the table is built only once.
 */
package app.complication2;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import app.complication2.ComplicationProviders.ProviderType;
import logging.Logger;

/**
 * Every member is static and the class keeps no instance state, so callers use it directly. The
 * shared state is the lazily built name table and the fixed alias table.
 */
public class ComplicationUtil {

    /**
     * Null means "not built yet": loadComplicationNames tests for null, so resetting this field to
     * null makes the next lookup rebuild the table from the context passed at that time. Keys are
     * lower-case normalized ids plus a few raw forms such as "weather_icon". Values are localized
     * strings resolved once, when the table is built.
     */
    public static Map<String, String> complicationNames = null;
    /**
     * Read only by normalizeSelectionId, which matches keys exactly and case-sensitively against
     * the raw id before lower-casing. A replacement value must still carry a leading segment and
     * underscore, because the prefix is stripped after the alias is applied.
     */
    public static final Map<String, String> idAliases = new HashMap<>();

    static {
        // Worked case: "circle_calendar" becomes "circle_date", then normalizes to "date". It
        // therefore reaches the date name and the date provider, not the calendar event entries
        // that plain stripping to "calendar" would select.
        idAliases.put("circle_calendar", "circle_date");
    }

        /**
         * Returns the table value for the id, or the literal "unknown". Because it is static
         * synchronized, it holds the same class lock as loadComplicationNames and
         * getComplicationName, and the nested call is allowed because the lock is reentrant. With
         * parseRequired false, the caller must pass a key already in table form, such as
         * "battery". With parseRequired true, a prefixed id such as "circle_steps" is expected.
         */
        public static synchronized String resolveComplicationName(final Context context, final String selectionId
              , final boolean parseRequired) {
            // String concatenation prints a null id as "null", so this log line itself never fails
            // on null input.
            Logger.info("ComplicationUtil","getComplicationNameFromXmlSelectionId():: " + selectionId + ", parsing required? " + parseRequired);
            // Must come before the lookup below, because the table is null until built and calling
            // containsKey on it would throw NullPointerException. After the first build this call
            // returns at once.
            loadComplicationNames(context);

            // Icon selection ids are looked up as they are.
            final String parsedSelectionId = parseRequired && !selectionId.contains("icon")
                  ? normalizeSelectionId(selectionId) : selectionId;

            // A null id gets here only when parseRequired is false; with parseRequired true, the
            // contains call above throws NullPointerException first. The "icon" exception matters
            // for table keys such as "weather_icon": looked up raw, it matches its own entry, but
            // normalizing would reduce it to "icon", which is not a key.
            if (parsedSelectionId != null && complicationNames.containsKey(parsedSelectionId)) {
               // Worked case: "Circle_Steps" with parseRequired true contains no "icon", so it is
               // lower-cased and stripped to "steps" and returns the string resolved from
               // StringIds.steps.
               return complicationNames.get(parsedSelectionId);
            }

            // Reached for null ids and for normalized ids with no table entry, for example
            // "x_compass_extra", which becomes "compass_extra".
            Logger.error("ComplicationUtil", "getComplicationNameFromXmlSelectionId():: Complication name not found!!!");
            // This fixed, non-localized literal means callers never have to handle null from this
            // method. It also means a missing entry cannot be told apart from a real name equal to
            // this text.
            return "unknown";
          }

          // Applies the alias table, lower-cases the id and drops everything up to the first underscore.
          public static String normalizeSelectionId(final String selectionId) {
             // Both callers rely on this null result: resolveComplicationName tests
             // parsedSelectionId for null, and createComplicationData logs and returns null.
             if(selectionId == null) return null;

             // The alias check uses the exact raw id, so "CIRCLE_CALENDAR" misses the alias. It is
             // lower-cased to "circle_calendar" and stripped to "calendar", which reaches the
             // calendar event entries instead of "date".
             final String resolvedId = idAliases.containsKey(selectionId)
                   ? idAliases.get(selectionId) : selectionId;
             // String.toLowerCase() with no argument follows the device's default locale. All case
             // labels and most table keys are lower-case, so lower-casing lets mixed-case ids
             // match them.
             final String lowerCaseId = resolvedId.toLowerCase();
             // Only the first underscore counts, so any further underscores stay.
             // "circle_daily_activity" yields "daily_activity", but a bare "daily_activity" yields
             // "activity", which matches neither the table nor a switch case.
             final int underScore_idx = lowerCaseId.indexOf('_');
             // An id with no underscore is returned whole but lower-cased, so "None" becomes
             // "none".
             return underScore_idx >= 0 ? lowerCaseId.substring(underScore_idx + 1) : lowerCaseId;
          }

        /**
         * Not synchronized, and it does not read complicationNames, so it needs no earlier
         * loadComplicationNames call. It returns a new descriptor on each call, or null for a null
         * id or an unmatched normalized id. The first constructor argument is always the caller's
         * raw selectionId, not the normalized one, so "circle_hr" and "x_heart" give descriptors
         * for the same provider that carry different ids.
         */
        public static ComplicationProviderInfo createComplicationData(final Context context
        , final String selectionId) {
   // Normalization always runs here, with no "icon" exception as in resolveComplicationName. So
   // "weather_icon" becomes "icon" and falls to the default branch, even though it has a name
   // entry.
   final String parsedSelectionId = normalizeSelectionId(selectionId);
   // normalizeSelectionId returns null only for a null argument, so this branch handles exactly a
   // null selectionId.
   if(parsedSelectionId == null) {
      Log.e("ComplicationUtil", "parsedSelectionId is null!! selectionId:" + selectionId);
      return null;
   }

   // Declared once so that every branch can fill them. Each branch that returns assigns both
   // icons, except the "none"/"time" branch, which builds its icons inline.
   Icon mainIcon = null;
   Icon overlayIcon = null;
   // Never reassigned, so every descriptor built below receives null for this argument.
   String loadingScreenImageUrl = null;
   // Assigned only in the branches that call the ten-argument constructor. The nine-argument calls
   // do not pass it.
   String deepLinkUri = null;

   // A String switch matches by equals, so labels must equal the lower-cased, stripped form
   // exactly. A label that still holds an underscore, such as "exercise_running", matches only
   // when the input has an extra leading segment, as in "x_exercise_running". A bare
   // "exercise_running" normalizes to "running", which reaches the same branch.
   switch (parsedSelectionId) {
      // The package and class come from ComplicationProviders by ProviderType, and
      // StringIds.battery is passed as both the fourth and fifth arguments.
      case "battery": {
         mainIcon = Icon.createWithResource(context, DrawableIds.battery);
         overlayIcon = Icon.createWithResource(context, DrawableIds.batteryBackground);
         return new ComplicationProviderInfo(
               selectionId,
               ComplicationProviders.getPackageName(ProviderType.BATTERY),
               ComplicationProviders.getClassName(ProviderType.BATTERY),
               StringIds.battery,
               StringIds.battery,
               mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // No provider lookup here: the package argument is the app's own package plus a fixed
      // suffix, and the raw selectionId is passed as the class argument. It reuses
      // DrawableIds.food, the same drawable as the "food" branch.
      case "calories": {
       mainIcon = Icon.createWithResource(context, DrawableIds.food);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId, context.getPackageName() + ".samsunghealth",
             selectionId, StringIds.calories, StringIds.categoryHealth, mainIcon
             , overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // Besides ids like "x_date", this branch also receives "circle_calendar" through the alias
      // table.
      case "date": {
          mainIcon = Icon.createWithResource(context, DrawableIds.date);
          overlayIcon = Icon.createWithResource(context, BackgroundIds.calendar);

          return new ComplicationProviderInfo(
             selectionId,
             ComplicationProviders.getPackageName(ProviderType.CALENDAR_DATE),
             ComplicationProviders.getClassName(ProviderType.CALENDAR_DATE),
             StringIds.date, StringIds.categoryCalendar, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
       }
      // Three spellings share one provider. "dailyactivity" comes from ids like "x_dailyactivity",
      // while "exercise_daily_activity" needs a leading segment before it.
      case "daily_activity": case "dailyactivity": case "exercise_daily_activity": {
       mainIcon = Icon.createWithResource(context, DrawableIds.dailyActivity);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.DAILY_ACTIVITY),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.DAILY_ACTIVITY),
             StringIds.dailyActivity, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // The deep link comes from ComplicationType.ECG.getValue(), a different type from the
      // ComplicationComponents.ComplicationType used by other branches. It uses the health monitor
      // overlay and category, which it shares with "blood_pressure".
      case "ecg": {
         mainIcon = Icon.createWithResource(context, DrawableIds.ecg);
         deepLinkUri = ComplicationType.ECG.getValue();
         overlayIcon = Icon.createWithResource(context, BackgroundIds.healthMonitor);

         return new ComplicationProviderInfo(
               selectionId,
               ComplicationProviders.getPackageName(ProviderType.ECG),
               ComplicationProviders.getClassName(ProviderType.ECG),
               StringIds.ecg, StringIds.categoryHealthMonitor, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName()
               , deepLinkUri);
      }
      // The package and class come from ComplicationComponents service lookups by WORLDCLOCK. The
      // empty background drawable serves as the overlay.
      case "worldtime": case "worldclock": case "world_clock": {
       mainIcon = Icon.createWithResource(context, DrawableIds.worldClock);
       overlayIcon = Icon.createWithResource(context, DrawableIds.emptyBackground);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.WORLDCLOCK),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.WORLDCLOCK),
             StringIds.worldClock, StringIds.weather, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // All three labels lead to one heart rate provider, and the name table has matching keys
      // "hr", "heart" and "heartrate" that map to the same string.
      case "hr":
      case "heart":
      case "heartrate": {
       mainIcon = Icon.createWithResource(context, DrawableIds.heartRate);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.HEART_RATE),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.HEART_RATE),
             StringIds.heartRate, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // The lower-case "recentapp" and "recent" forms are what normalization can produce. All
      // three labels share the recent-apps provider and drawables.
      case "recent":
      case "recentApp":
      case "recentapp": {
       mainIcon = Icon.createWithResource(context, DrawableIds.recentApps);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.recentApps);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationProviders.getPackageName(ProviderType.RECENT_APPS),
             ComplicationProviders.getClassName(ProviderType.RECENT_APPS),
             StringIds.recentApps, StringIds.recentApps, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // Like the other branches with empty background overlays, it passes the same string id as
      // both label and category.
      case "alarm": {
       mainIcon = Icon.createWithResource(context, DrawableIds.alarm);
       overlayIcon = Icon.createWithResource(context, DrawableIds.emptyBackground);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.ALARMS),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.ALARMS),
             StringIds.alarm, StringIds.categoryAlarm, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "bixby": {
         mainIcon = Icon.createWithResource(context, DrawableIds.bixby);
         overlayIcon = Icon.createWithResource(context, DrawableIds.emptyBackground);
         // As in the other deep-link branches, the value comes from ComplicationType, separate
         // from the ComplicationComponents.ComplicationType used for the service package and
         // class.
         deepLinkUri = ComplicationType.BIXBY.getValue();

         return new ComplicationProviderInfo(
               selectionId,
               ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.BIXBY),
               ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.BIXBY),
               StringIds.bixby, StringIds.bixby, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName()
               , deepLinkUri);
      }
      // Ids with any prefix other than the aliased "circle_calendar", for example "x_calendar",
      // normalize to "calendar" and arrive here.
      case "calendar":
      case "event":
      case "calendar_event": {
       mainIcon = Icon.createWithResource(context, DrawableIds.calendarEvent);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.calendar);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationProviders.getPackageName(ProviderType.CALENDAR_EVENT),
             ComplicationProviders.getClassName(ProviderType.CALENDAR_EVENT),
             StringIds.calendarEvent, StringIds.categoryCalendar, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // This branch and "call_history" build identical descriptors except for the raw selectionId.
      // Both use StringIds.phoneProvider here, while the name table gives both keys
      // StringIds.callHistory.
      case "call": {
       mainIcon = Icon.createWithResource(context, DrawableIds.call);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.phone);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationProviders.getPackageName(ProviderType.PHONE),
             ComplicationProviders.getClassName(ProviderType.PHONE),
             StringIds.phoneProvider, StringIds.phoneProvider, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "call_history": {
       mainIcon = Icon.createWithResource(context, DrawableIds.call);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.phone);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationProviders.getPackageName(ProviderType.PHONE),
             ComplicationProviders.getClassName(ProviderType.PHONE),
             StringIds.phoneProvider, StringIds.phoneProvider, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // All three labels share StringIds.sunsetSunrise here, although the name table maps
      // "sunrise" to StringIds.sunrise.
      case "sunrise":
      case "sunset_sunrise":
      case "sunset": {
       mainIcon = Icon.createWithResource(context, DrawableIds.sunriseSunset);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.weather);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.SUNRISE_SUNSET),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.SUNRISE_SUNSET),
             StringIds.sunsetSunrise, StringIds.weather, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "weather": {
       mainIcon = Icon.createWithResource(context, DrawableIds.weather);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.weather);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.WEATHER),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.WEATHER),
             StringIds.weather, StringIds.weather, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // Like other weather branches, it passes StringIds.weather as the category, while
      // "temperature", "air_quality" and "detail_weather" pass StringIds.categoryWeatherDetail.
      case "uv_index": {
       mainIcon = Icon.createWithResource(context, DrawableIds.uvIndex);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.weather);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.UV_INDEX),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.UV_INDEX),
             StringIds.uvIndex, StringIds.weather, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // One of the health branches that also passes a deep link, taken from
      // ComplicationType.STRESS.
      case "stress": {
         mainIcon = Icon.createWithResource(context, DrawableIds.stress);
         overlayIcon = Icon.createWithResource(context, BackgroundIds.health);
         deepLinkUri = ComplicationType.STRESS.getValue();

         return new ComplicationProviderInfo(
               selectionId,
               ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.STRESS),
               ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.STRESS),
               StringIds.stress, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName(),
               deepLinkUri);
      }
      case "steps": {
       mainIcon = Icon.createWithResource(context, DrawableIds.steps);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.STEPS),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.STEPS),
             StringIds.steps, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "sleep": {
       mainIcon = Icon.createWithResource(context, DrawableIds.sleep);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.SLEEP),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.SLEEP),
             StringIds.sleep, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // It reuses the sleep drawable but takes its package and class from ComplicationProviders,
      // not ComplicationComponents as "sleep" does.
      case "sleep_coaching": {
       mainIcon = Icon.createWithResource(context, DrawableIds.sleep);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationProviders.getPackageName(ProviderType.SLEEP_COACHING),
             ComplicationProviders.getClassName(ProviderType.SLEEP_COACHING),
             StringIds.sleepCoaching, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // This and the following exercise branches each accept a bare label and an "exercise_"
      // label. The "exercise_" form arrives either from a bare "exercise_running" after stripping
      // or from a prefixed "x_exercise_running".
      case "running":
      case "exercise_running": {
       mainIcon = Icon.createWithResource(context, DrawableIds.running);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.RUNNING),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.RUNNING),
             StringIds.running, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "walking":
      case "exercise_walking": {
       mainIcon = Icon.createWithResource(context, DrawableIds.walking);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.WALKING),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.WALKING),
             StringIds.walking, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "bike":
      case "exercise_bike": {
       mainIcon = Icon.createWithResource(context, DrawableIds.exerciseBike);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.EXERCISE_BIKE),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.EXERCISE_BIKE),
             StringIds.exerciseBike, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // A bare "x_exercise" reaches the workout provider with StringIds.workoutProvider, while the
      // name table maps "exercise" and "workout" to the separate strings StringIds.exercise and
      // StringIds.workout.
      case "workout":
      case "exercise": {
       mainIcon = Icon.createWithResource(context, DrawableIds.workout);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.WORK_OUT),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.WORK_OUT),
             StringIds.workoutProvider, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "other_workout":
      case "otherworkout":
      case "exercise_other_workout": {
       mainIcon = Icon.createWithResource(context, DrawableIds.otherWorkout);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.OTHER_WORKOUT),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.OTHER_WORKOUT),
             StringIds.otherWorkout, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "circuit_training": {
       mainIcon = Icon.createWithResource(context, DrawableIds.circuitTraining);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.CIRCUIT_TRAINING),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.CIRCUIT_TRAINING),
             StringIds.circuitTraining, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "women_health": {
       mainIcon = Icon.createWithResource(context, DrawableIds.womenHealth);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.WOMENS_HEALTH),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.WOMENS_HEALTH),
             StringIds.womenHealth, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "day": {
       mainIcon = Icon.createWithResource(context, DrawableIds.day);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.calendar);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationProviders.getPackageName(ProviderType.CALENDAR),
             ComplicationProviders.getClassName(ProviderType.CALENDAR),
             StringIds.day, StringIds.categoryCalendar, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // Provider from ComplicationProviders by ProviderType.TEMPERATURE, with the detail category.
      case "temperature": {
       mainIcon = Icon.createWithResource(context, DrawableIds.temperature);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.weather);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationProviders.getPackageName(ProviderType.TEMPERATURE),
             ComplicationProviders.getClassName(ProviderType.TEMPERATURE),
             StringIds.temperature, StringIds.categoryWeatherDetail, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "finedust": {
         mainIcon = Icon.createWithResource(context, DrawableIds.finedust);
         overlayIcon = Icon.createWithResource(context, BackgroundIds.weather);
         deepLinkUri = ComplicationType.FINEDUST.getValue();

         return new ComplicationProviderInfo(
               selectionId,
               ComplicationProviders.getPackageName(ProviderType.FINEDUST),
               ComplicationProviders.getClassName(ProviderType.FINEDUST),
               StringIds.finedust, StringIds.weather, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName()
               , deepLinkUri);
      }
      // It reuses the finedust drawable and the FINEDUST deep link value, but takes its package
      // and class from ProviderType.AIR_QUALITY.
      case "air_quality": {
         mainIcon = Icon.createWithResource(context, DrawableIds.finedust);
         overlayIcon = Icon.createWithResource(context, BackgroundIds.weather);
         deepLinkUri = ComplicationType.FINEDUST.getValue();

         return new ComplicationProviderInfo(
               selectionId,
               ComplicationProviders.getPackageName(ProviderType.AIR_QUALITY),
               ComplicationProviders.getClassName(ProviderType.AIR_QUALITY),
               StringIds.airQuality, StringIds.categoryWeatherDetail, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName(), deepLinkUri);
      }
      case "ultra_finedust": {
         mainIcon = Icon.createWithResource(context, DrawableIds.ultraFinedust);
         overlayIcon = Icon.createWithResource(context, BackgroundIds.weather);
         deepLinkUri = ComplicationType.ULTRA_FINEDUST.getValue();

         return new ComplicationProviderInfo(
               selectionId,
               ComplicationProviders.getPackageName(ProviderType.ULTRA_FINEDUST),
               ComplicationProviders.getClassName(ProviderType.ULTRA_FINEDUST),
               StringIds.ultraFinedust, StringIds.weather, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName(), deepLinkUri);
      }
      case "treadmill":
      case "exercise_treadmill": {
       mainIcon = Icon.createWithResource(context, DrawableIds.treadmill);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.TREADMILL),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.TREADMILL),
             StringIds.treadmill, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "elliptical":
      case "exercise_elliptical": {
       mainIcon = Icon.createWithResource(context, DrawableIds.elliptical);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.ELLIPTICAL_TRAINER),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.ELLIPTICAL_TRAINER),
             StringIds.elliptical, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "breathe":
      case "exercise_breathe": {
       mainIcon = Icon.createWithResource(context, DrawableIds.breathe);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.BREATHE),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.BREATHE),
             StringIds.breathe, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "weight_machine": {
       mainIcon = Icon.createWithResource(context, DrawableIds.weightMachine);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.WEIGHT_MACHINE),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.WEIGHT_MACHINE),
             StringIds.weightMachine, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "cycling":
      case "exercise_cycling": {
       mainIcon = Icon.createWithResource(context, DrawableIds.cycling);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.CYCLING),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.CYCLING),
             StringIds.cycling, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "hiking":
      case "exercise_hiking": {
       mainIcon = Icon.createWithResource(context, DrawableIds.hiking);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.HIKING),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.HIKING),
             StringIds.hiking, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // Pool and outdoor swimming are separate branches. "exercise_swimming_outside" without a
      // prefix normalizes to "swimming_outside" and lands in the next branch, not this one.
      case "swimming":
      case "exercise_swimming": {
       mainIcon = Icon.createWithResource(context, DrawableIds.swimming);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.SWIMMING_POOL),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.SWIMMING_POOL),
             StringIds.swimming, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "swimming_outside":
      case "exercise_swimming_outside": {
       mainIcon = Icon.createWithResource(context, DrawableIds.swimmingOutside);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.SWIMMING_OUTDOOR),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.SWIMMING_OUTDOOR),
             StringIds.swimmingOutside, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "water": {
       mainIcon = Icon.createWithResource(context, DrawableIds.water);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.WATER),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.WATER),
             StringIds.water, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // Three spellings map to CHANCE_OF_RAIN, and the name table covers "rainfall" and
      // "chance_of_rain" with the same string.
      case "rainfall":
      case "rain":
      case "chance_of_rain": {
       mainIcon = Icon.createWithResource(context, DrawableIds.chanceOfRain);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.weather);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.CHANCE_OF_RAIN),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.CHANCE_OF_RAIN),
             StringIds.chanceOfRain, StringIds.weather, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "blood_oxygen": {
         mainIcon = Icon.createWithResource(context, DrawableIds.bloodOxygen);
         overlayIcon = Icon.createWithResource(context, BackgroundIds.health);
         deepLinkUri = ComplicationType.SPO2.getValue();

         return new ComplicationProviderInfo(
               selectionId,
               ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.BLOOD_OXYGEN),
               ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.BLOOD_OXYGEN),
               StringIds.bloodOxygen, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName()
               , deepLinkUri);
      }
      // Unlike "blood_oxygen", the package and class come from ComplicationProviders by
      // ProviderType, and the health monitor overlay is used.
      case "blood_pressure": {
         mainIcon = Icon.createWithResource(context, DrawableIds.bloodPressure);
         overlayIcon = Icon.createWithResource(context, BackgroundIds.healthMonitor);
         deepLinkUri = ComplicationType.BP.getValue();

         return new ComplicationProviderInfo(
               selectionId,
               ComplicationProviders.getPackageName(ProviderType.BLOOD_PRESSURE),
               ComplicationProviders.getClassName(ProviderType.BLOOD_PRESSURE),
               StringIds.bloodPressure, StringIds.categoryHealthMonitor, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName()
               , deepLinkUri);
      }
      // Deep link from ComplicationType.FEELING_TEMPERATURE, with package and class from the
      // FEEL_LIKE_TEMP service entry.
      case "feel_like_temp": {
         mainIcon = Icon.createWithResource(context, DrawableIds.feelLikeTemp);
         overlayIcon = Icon.createWithResource(context, BackgroundIds.weather);
         deepLinkUri = ComplicationType.FEELING_TEMPERATURE.getValue();

         return new ComplicationProviderInfo(
               selectionId,
               ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.FEEL_LIKE_TEMP),
               ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.FEEL_LIKE_TEMP),
               StringIds.feelLikeTemp, StringIds.weather, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName(),
               deepLinkUri);
      }
      case "detail_weather": {
         mainIcon = Icon.createWithResource(context, DrawableIds.detailWeather);
         overlayIcon = Icon.createWithResource(context, BackgroundIds.weather);
         deepLinkUri = ComplicationType.FEELING_TEMPERATURE.getValue();

         return new ComplicationProviderInfo(
               selectionId,
               ComplicationProviders.getPackageName(ProviderType.DETAILED_WEATHER),
               ComplicationProviders.getClassName(ProviderType.DETAILED_WEATHER),
               StringIds.detailWeather, StringIds.categoryWeatherDetail, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName(),
               deepLinkUri);
      }
      case "running_coach": {
       mainIcon = Icon.createWithResource(context, DrawableIds.runningCoach);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.RUNNING_COACH),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.RUNNING_COACH),
             StringIds.runningCoach, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "barometer": {
       mainIcon = Icon.createWithResource(context, DrawableIds.barometer);
       overlayIcon = Icon.createWithResource(context, DrawableIds.emptyBackground);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.BAROMETER),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.BAROMETER),
             StringIds.barometer, StringIds.barometer, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // This label leads to the altimeter drawable, component and string, matching the name table,
      // which also maps "altibarometer" to StringIds.altimeter.
      case "altibarometer": {
       mainIcon = Icon.createWithResource(context, DrawableIds.altimeter);
       overlayIcon = Icon.createWithResource(context, DrawableIds.emptyBackground);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.ALTIMETER),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.ALTIMETER),
             StringIds.altimeter, StringIds.altimeter, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // It shares DrawableIds.food with "calories" but resolves a real service component instead
      // of building a package name.
      case "food": {
       mainIcon = Icon.createWithResource(context, DrawableIds.food);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.health);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.FOOD),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.FOOD),
             StringIds.foodProvider, StringIds.categoryHealth, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "reminder": {
       mainIcon = Icon.createWithResource(context, DrawableIds.reminder);
       overlayIcon = Icon.createWithResource(context, DrawableIds.emptyBackground);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.REMINDER),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.REMINDER),
             StringIds.reminderProvider, StringIds.reminderProvider, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      case "timer": {
       mainIcon = Icon.createWithResource(context, DrawableIds.timer);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.timer);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.TIMER),
             ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.TIMER),
             StringIds.timer, StringIds.timer, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // Three spellings reach the media controller provider from ComplicationProviders.
      case "music":
      case "controller":
      case "media_controller": {
       mainIcon = Icon.createWithResource(context, DrawableIds.mediaController);
       overlayIcon = Icon.createWithResource(context, DrawableIds.emptyBackground);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationProviders.getPackageName(ProviderType.MEDIA_CONTROLLER),
             ComplicationProviders.getClassName(ProviderType.MEDIA_CONTROLLER),
             StringIds.mediaController, StringIds.mediaController, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // Deep link from ComplicationType.MESSAGES, passed as the tenth argument.
      case "messages": {
         mainIcon = Icon.createWithResource(context, DrawableIds.messages);
         overlayIcon = Icon.createWithResource(context, DrawableIds.emptyBackground);
         deepLinkUri = ComplicationType.MESSAGES.getValue();

         return new ComplicationProviderInfo(
               selectionId,
               ComplicationComponents.getServicePackageName(ComplicationComponents.ComplicationType.MESSAGES),
               ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.MESSAGES),
               StringIds.messages, StringIds.messages, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName()
               , deepLinkUri);
      }
      // Like "calories", it builds the package from the app's own package plus a fixed suffix and
      // passes the raw selectionId as the class argument. The name table keys this entry as "sec",
      // not "seconds".
      case "seconds": {
         mainIcon = Icon.createWithResource(context, DrawableIds.seconds);
         overlayIcon = Icon.createWithResource(context, DrawableIds.secondsBackground);

         return new ComplicationProviderInfo(
               selectionId, context.getPackageName() + ".chronograph",
               selectionId, StringIds.seconds, StringIds.categoryChronograph, mainIcon
               , overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // Both labels return a placeholder descriptor: the package is the app package plus a suffix,
      // both icons are DrawableIds.none, and the label is StringIds.none. The name table, however,
      // maps "time" to StringIds.time.
      case "none":
      case "time": {
            return new ComplicationProviderInfo(
               selectionId, context.getPackageName() + ".none",
               selectionId,
               StringIds.none,
               StringIds.categoryNone,
               Icon.createWithResource(context, DrawableIds.none),
               Icon.createWithResource(context, DrawableIds.none),
               null, context.getPackageName());
      }
      // The month label takes its provider from ProviderType.TIME, not ProviderType.CALENDAR as
      // "day" does.
      case "month": {
       mainIcon = Icon.createWithResource(context, DrawableIds.month);
       overlayIcon = Icon.createWithResource(context, BackgroundIds.calendar);

       return new ComplicationProviderInfo(
             selectionId,
             ComplicationProviders.getPackageName(ProviderType.TIME),
             ComplicationProviders.getClassName(ProviderType.TIME),
             StringIds.month, StringIds.categoryCalendar, mainIcon, overlayIcon, loadingScreenImageUrl, context.getPackageName());
      }
      // Logs through android.util.Log, not the Logger used by the name lookup, and records both
      // the raw and normalized ids so a failed match can be traced back to its input.
      default: {
          Log.e("ComplicationUtil", "getPrivateComplicationProviderFromXmlSelectionId: selectionId = [" + selectionId +
                "], parsedSelectionId = [" + parsedSelectionId + "], returning null due to no match!");
          // Callers must check for null, which covers both ids with no branch and ids such as
          // "compass" or "monogram" that have a display name but no provider.
          return null;
      }
   }
}

    // Builds the selection id to display name table once.
    public static synchronized void loadComplicationNames(final Context context) {
       // The null test and the class lock together mean the table is built once per process.
       // Strings are resolved with the first caller's context, and later calls with another
       // context do not refresh them.
       if (complicationNames != null) return;
       // The field is assigned before it is filled. Readers in this class also hold the class
       // lock, so they only see the table after this method has returned.
       complicationNames = new HashMap<>();
       complicationNames.put("2dots", context.getString(StringIds.twoDots));
       complicationNames.put("alarm", context.getString(StringIds.alarm));
       // Several keys share one string, for example "air_condition" and "air_quality". Keys are
       // normalized forms, so a raw id such as "circle_air_condition" arrives here as
       // "air_condition".
       complicationNames.put("air_condition", context.getString(StringIds.airQuality));
       complicationNames.put("air_quality", context.getString(StringIds.airQuality));
       complicationNames.put("altimeter", context.getString(StringIds.altimeter));
       complicationNames.put("altibarometer", context.getString(StringIds.altimeter));
       complicationNames.put("barometer", context.getString(StringIds.barometer));
       complicationNames.put("battery", context.getString(StringIds.battery));
       complicationNames.put("bike", context.getString(StringIds.exerciseBike));
       complicationNames.put("bixby", context.getString(StringIds.bixby));
       complicationNames.put("blood_oxygen", context.getString(StringIds.bloodOxygen));
       complicationNames.put("blood_pressure", context.getString(StringIds.bloodPressure));
       complicationNames.put("body_composition", context.getString(StringIds.bodyComposition));
       complicationNames.put("breathe", context.getString(StringIds.breathe));
       complicationNames.put("calendar", context.getString(StringIds.calendarEvent));
       complicationNames.put("calendar_event", context.getString(StringIds.calendarEvent));
       complicationNames.put("call_history", context.getString(StringIds.callHistory));
       complicationNames.put("call", context.getString(StringIds.callHistory));
       complicationNames.put("calories", context.getString(StringIds.calories));
       complicationNames.put("chance_of_rain", context.getString(StringIds.chanceOfRain));
       complicationNames.put("change_of_rain", context.getString(StringIds.chanceOfRain));
       complicationNames.put("circuit_training", context.getString(StringIds.circuitTraining));
       complicationNames.put("compass", context.getString(StringIds.compass));
       complicationNames.put("cycling", context.getString(StringIds.cycling));
       complicationNames.put("d_day", context.getString(StringIds.dDay));
       // Only "daily_activity" has a matching switch branch. "daily" gets a name, but
       // createComplicationData returns null for it.
       complicationNames.put("daily", context.getString(StringIds.dailyActivity));
       complicationNames.put("daily_activity", context.getString(StringIds.dailyActivity));
       complicationNames.put("date", context.getString(StringIds.date));
       complicationNames.put("date_weather", context.getString(StringIds.dateWeather));
       complicationNames.put("day", context.getString(StringIds.day));
       complicationNames.put("detail_weather", context.getString(StringIds.detailWeather));
       complicationNames.put("ecg", context.getString(StringIds.ecg));
       complicationNames.put("elliptical", context.getString(StringIds.elliptical));
       complicationNames.put("exercise_breathe", context.getString(StringIds.breathe));
       complicationNames.put("exercise_cycling", context.getString(StringIds.cycling));
       complicationNames.put("exercise_elliptical", context.getString(StringIds.elliptical));
       complicationNames.put("exercise_bike", context.getString(StringIds.exerciseBike));
       complicationNames.put("exercise_hiking", context.getString(StringIds.hiking));
       complicationNames.put("exercise_other_workout", context.getString(StringIds.otherWorkout));
       complicationNames.put("exercise_running", context.getString(StringIds.running));
       complicationNames.put("exercise_swimming_outside", context.getString(StringIds.swimmingOutside));
       complicationNames.put("exercise_swimming", context.getString(StringIds.swimming));
       complicationNames.put("exercise_treadmill", context.getString(StringIds.treadmill));
       complicationNames.put("exercise_walking", context.getString(StringIds.walking));
       complicationNames.put("exercise", context.getString(StringIds.exercise));
       complicationNames.put("feel_like_temp", context.getString(StringIds.feelLikeTemp));
       complicationNames.put("finedust", context.getString(StringIds.finedust));
       complicationNames.put("food", context.getString(StringIds.food));
       complicationNames.put("floor", context.getString(StringIds.floor));
       complicationNames.put("heart", context.getString(StringIds.heartRate));
       complicationNames.put("heartrate", context.getString(StringIds.heartRate));
       complicationNames.put("hiking", context.getString(StringIds.hiking));
       // Short forms such as "hour", "min" and "sec" are name-only keys. No switch branch matches
       // "hour" or "min", and the seconds branch is labelled "seconds".
       complicationNames.put("hour", context.getString(StringIds.hour));
       complicationNames.put("hr", context.getString(StringIds.heartRate));
       complicationNames.put("media_controller", context.getString(StringIds.mediaController));
       complicationNames.put("messages", context.getString(StringIds.messages));
       complicationNames.put("min", context.getString(StringIds.minute));
       complicationNames.put("monogram", context.getString(StringIds.monogram));
       complicationNames.put("month", context.getString(StringIds.month));
       complicationNames.put("moonphase", context.getString(StringIds.moonPhase));
       complicationNames.put("music", context.getString(StringIds.mediaController));
       complicationNames.put("none", context.getString(StringIds.none));
       complicationNames.put("other_workout", context.getString(StringIds.otherWorkout));
       complicationNames.put("ppt_controller", context.getString(StringIds.pptController));
       complicationNames.put("pptcontroller", context.getString(StringIds.pptController));
       complicationNames.put("rainfall", context.getString(StringIds.chanceOfRain));
       complicationNames.put("recent", context.getString(StringIds.recentApps));
       complicationNames.put("recentApp", context.getString(StringIds.recentApps));
       complicationNames.put("reminder", context.getString(StringIds.reminder));
       complicationNames.put("running", context.getString(StringIds.running));
       complicationNames.put("running_coach", context.getString(StringIds.runningCoach));
       complicationNames.put("sec", context.getString(StringIds.seconds));
       complicationNames.put("sleep", context.getString(StringIds.sleep));
       complicationNames.put("sleep_coaching", context.getString(StringIds.sleepCoaching));
       complicationNames.put("steps", context.getString(StringIds.steps));
       complicationNames.put("stopwatch", context.getString(StringIds.stopwatch));
       complicationNames.put("stress", context.getString(StringIds.stress));
       complicationNames.put("sunrise", context.getString(StringIds.sunrise));
       complicationNames.put("sunset", context.getString(StringIds.sunsetSunrise));
       complicationNames.put("sunset_sunrise", context.getString(StringIds.sunsetSunrise));
       complicationNames.put("swimming", context.getString(StringIds.swimming));
       complicationNames.put("swimming_outside", context.getString(StringIds.swimmingOutside));
       complicationNames.put("temperature", context.getString(StringIds.temperature));
       complicationNames.put("time", context.getString(StringIds.time));
       complicationNames.put("timer", context.getString(StringIds.timer));
       complicationNames.put("together", context.getString(StringIds.together));
       complicationNames.put("total_weather", context.getString(StringIds.detailWeather));
       complicationNames.put("treadmill", context.getString(StringIds.treadmill));
       complicationNames.put("ultra_finedust", context.getString(StringIds.ultraFinedust));
       complicationNames.put("uv_index", context.getString(StringIds.uvIndex));
       complicationNames.put("voice_memo", context.getString(StringIds.voiceMemo));
       complicationNames.put("voicememo", context.getString(StringIds.voiceMemo));
       complicationNames.put("walking", context.getString(StringIds.walking));
       complicationNames.put("water", context.getString(StringIds.water));
       complicationNames.put("weather", context.getString(StringIds.weather));
       // Reached only through the "icon" exception in resolveComplicationName, since normalizing
       // would reduce it to "icon".
       complicationNames.put("weather_icon", context.getString(StringIds.weather));
       complicationNames.put("weather_temperature", context.getString(StringIds.temperature));
       complicationNames.put("weekly_steps", context.getString(StringIds.weeklySteps));
       complicationNames.put("weight_machine", context.getString(StringIds.weightMachine));
       complicationNames.put("wind", context.getString(StringIds.wind));
       complicationNames.put("women_health", context.getString(StringIds.womenHealth));
       complicationNames.put("workout", context.getString(StringIds.workout));
       complicationNames.put("worldclock", context.getString(StringIds.worldClock));
       complicationNames.put("worldtime", context.getString(StringIds.worldClock));
       // Three spellings of the world clock id map to one string, matching the switch labels
       // "worldtime", "worldclock" and "world_clock".
       complicationNames.put("world_clock", context.getString(StringIds.worldClock));
    }

    /**
     * Always passes parseRequired true, so callers supply raw prefixed ids. Ids containing "icon"
     * are still looked up unparsed, and a null id throws NullPointerException from the "icon"
     * check.
     */
    public static synchronized String getComplicationName(final Context context, final String selectionId) {
       return resolveComplicationName(context, selectionId, true);
    }
}
