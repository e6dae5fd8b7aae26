/*
 * Decides whether a complication provider must be hidden while the watch is detached from its
 * phone. shouldFilter returns false unless the cached detached state is true. Otherwise it applies
 * two package lists and a class list, and it skips one of the package lists on models that
 * isLteModel accepts. The model number and the detached state are each computed once under the
 * class lock and kept in public static fields.
 */
package app.complication2;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

import logging.Logger;
import pairing.PhoneStateReader;

/**
 * Filters complication providers that are not available while the watch is detached from the phone.
 */
public class PairDetachFilter {

  private static final String TAG = "PairAndDetachModeUtil";

  public static final List<String> alwaysFilteredPackages = Arrays.asList(
      "com.samsung.android.watch.watchface.complication.basic.calendar",
      "com.samsung.android.watch.weather",
      "com.samsung.android.bixby.agent",
      "com.samsung.android.mediacontroller",
      "com.samsung.android.shealthmonitor"
  );

  public static final List<String> nonLtePackages = Arrays.asList(
      "com.samsung.android.watch.watchface.complication.basic.phone",
      "com.samsung.android.app.contacts",
      "com.samsung.android.messaging"
  );

  public static final List<String> filteredProviderClasses = Arrays.asList(
      "com.samsung.android.wear.shealth.complications.food.FoodComplicationProviderService",
      "com.samsung.android.wear.shealth.complications.womenhealth.WomenHealthComplicationProviderService",
      "com.samsung.android.wear.shealth.complications.together.TogetherComplicationProviderService",
      "com.samsung.android.wear.shealth.complications.sleep.SleepComplicationProviderService",
      "com.samsung.android.watch.watchface.complication.shealth.SleepCoachingProvider"
  );

  /**
   * Both caches start null and are set on first use; nothing here resets them, so the values hold
   * for the rest of the process.
   */
  public static Integer modelNumber = null;
  public static Boolean phoneDetached = null;

  // Parses the first run of digits in the device model name.
  public static synchronized int getModelNumber() {
    // Digits are added up from the first digit until the next non-digit. For a model name R905F
    // this gives 905, and a name with no digits gives 0.
    if (modelNumber == null) {
      modelNumber = 0;
      boolean digit = false;
      final String model = Build.MODEL;
      for (int i = 0; i < model.length(); i++) {
        char ch = model.charAt(i);
        if ('0' <= ch && ch <= '9') {
          digit = true;
        } else {
          if (digit) {
            break;
          }
        }
        if (digit) {
          modelNumber = modelNumber * 10 + (ch - '0');
        }
      }
      Logger.info(TAG, "modelNumber:" + modelNumber);
    }
    return modelNumber != null ? modelNumber : 0;
  }

  public static boolean isLteModel() {
    String modelString = String.valueOf(getModelNumber());
    if (modelString.length() < 3) {
      Logger.error(TAG, "isLteModel(): modelNumber = [" + modelString + "]");
      return false;
    }

    // Checks the third digit of the parsed number, so 905 counts as LTE and 900 does not; numbers
    // under 100 are rejected above.
    return modelString.charAt(2) == '5';
  }

  public static synchronized boolean isPhoneDetached(Context context) {
    if (phoneDetached == null) {
      // Only connection state 3 counts as detached; any other value is read once and caches false.
      if (PhoneStateReader.getConnectionState(context) == 3 /*DETACHED*/) {
        phoneDetached = true;
      } else {
        phoneDetached = false;
      }
      Logger.info(TAG, "phoneDetached:" + phoneDetached);
    }

    return phoneDetached;
  }

  public static boolean shouldFilter(Context context, String packageName, String className) {
    if (!isPhoneDetached(context)) {
      return false;
    }

    // The non-LTE list is checked before the always-filtered list, but both return true, so their
    // order does not change the result.
    if (!isLteModel() && nonLtePackages.contains(packageName)) {
      Logger.info(TAG, "filtered package:" + packageName);
      return true;
    }

    if (alwaysFilteredPackages.contains(packageName)) {
      Logger.info(TAG, "filtered package:" + packageName);
      return true;
    }

    if (!"com.samsung.android.wear.shealth".equals(packageName)) {
      return false;
    }

    if (filteredProviderClasses.contains(className)) {
      Logger.info(TAG, "filtered class:" + className);
      return true;
    }

    return false;
  }

}
