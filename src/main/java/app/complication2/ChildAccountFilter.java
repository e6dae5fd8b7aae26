/*
 * Decides whether a complication provider must be hidden because a child account is active. The
 * child-account state is read once from the enabled setting of a fixed helper component and cached
 * in a static field. isFilteredClass then combines that state with a fixed package check and a
 * short list of class names.
 */
package app.complication2;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

import logging.Logger;

/**
 * Filters complication providers that are hidden when a child account is in use.
 */
public class ChildAccountFilter {

  private static final String TAG = "AccountTypeFilter";

  public static final ComponentName childAccountHelperService = ComponentName
      .createRelative("com.samsung.android.watch.watchface.companionhelper", ".ChildAccountHelperService");

  public static final List<String> filteredClasses = Arrays.asList(
      ComplicationComponents.getServiceClassName(ComplicationComponents.ComplicationType.WOMENS_HEALTH),
      ComplicationProviders.getClassName(ComplicationProviders.ProviderType.SLEEP_COACHING)
  );

  /**
   * Null until the first isChildAccountEnabled call; after that it holds the cached answer for the
   * rest of the process.
   */
  public static Boolean childAccountEnabled = null;

  public static boolean queryChildAccountEnabled(Context context) {

    PackageManager packageManager = context.getPackageManager();
    try {
      int result = packageManager.getComponentEnabledSetting(childAccountHelperService);
      Logger.info(TAG, "result:" + (result == PackageManager.COMPONENT_ENABLED_STATE_ENABLED));
      // Only the explicitly enabled state counts; the default and disabled states, and any
      // exception below, all give false.
      return result == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    } catch (Exception e) {
      Logger.error(TAG, "failed to get CHILD_ACCOUNT_HELPER_SERVICE!! e:" + e);
      return false;
    }
  }

  public static synchronized boolean isChildAccountEnabled(Context context) {
    if (childAccountEnabled == null) {
      childAccountEnabled = queryChildAccountEnabled(context);
    }
    return childAccountEnabled;
  }

  public static boolean isFilteredClass(Context context, String packageName, String className) {
    if (!isChildAccountEnabled(context)) {
      return false;
    }

    // The literal comes first, so a null package name simply returns false.
    if (!"com.samsung.android.wear.shealth".equals(packageName)) {
      return false;
    }

    if (filteredClasses.contains(className)) {
      Logger.info(TAG, "filtered class:" + className);
      return true;
    }

    return false;
  }

}
