/*
 * Looks up this package's versionName, falling back to a caller-supplied default for a null
 * context, a null or empty name, or any exception from the lookup; getVersionName uses null as
 * that default.
 */
package app.complication;

import android.content.Context;
import android.content.pm.PackageInfo;

import logging.Logger;

public class VersionNameHelper {

    public static String getVersionNameOrDefault(Context context, final String defaultVersionName) {
        if (context == null) {
            Logger.warn("VersionNameUtil", "getVersionName: context is null, returning default version = [" + defaultVersionName + "]");
            return defaultVersionName;
        }

        // Any exception, not only a missing package, is logged with its message and turned into
        // the default.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String name = packageInfo.versionName;
            if (name == null || name.isEmpty()) {
                Logger.warn("VersionNameUtil", "getVersionName: versionName is null or empty, returning default version = [" + defaultVersionName + "]");
                return defaultVersionName;
            } else {
                return name;
            }
        } catch (Exception e) {
            Logger.warn("VersionNameUtil", "getVersionName: caught exception [" + e.getMessage() + "], returning default version = [" + defaultVersionName + "]");
            return defaultVersionName;
        }
    }

    public static String getVersionName(Context context) {
        return getVersionNameOrDefault(context, null);
    }
}
