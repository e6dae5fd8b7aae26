package app.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.gms.compat.PendingIntentFlags;
import app.gms.internal.IntentHelper;
import app.gms.util.DeviceHelper;
import app.gms.wrappers.PackageManagerWrapper;

/**
 * Single shared instance; the static block sets clientVersion before creating it.
 */
public class ApiAvailabilityHelper {
    public static final int clientVersion;
    public static final ApiAvailabilityHelper instance;

    static {
        clientVersion = ApiAvailability.versionCode;
        instance = new ApiAvailabilityHelper();
    }

    /**
     * Codes 1 and 2 give an intent with a referrer, 3 a plain package intent, and any other code
     * null.
     */
    public Intent getErrorResolutionIntent(Context context, int i, String str) {
        if (i == 1 || i == 2) {
            if (context != null && DeviceHelper.isRestrictedEnvironment(context)) {
                return IntentHelper.createDefaultIntent();
            }

            // The referrer is "gcore_<clientVersion>-<str>-<package>-<versionCode>", and a missing
            // part leaves an empty slot. Example: 123, empty str, com.example and code 7 give
            // "gcore_123--com.example-7".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("gcore_");
            stringBuilder.append(clientVersion);
            stringBuilder.append("-");

            if (!TextUtils.isEmpty(str)) {
                stringBuilder.append(str);
            }
            stringBuilder.append("-");

            if (context != null) {
                stringBuilder.append(context.getPackageName());
            }
            stringBuilder.append("-");

            if (context != null) {
                try {
                    // An unknown package name leaves the last slot empty.
                    stringBuilder.append(
                            PackageManagerWrapper.from(context)
                                    .getPackageInfo(context.getPackageName(), 0)
                                    .versionCode
                    );
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            return IntentHelper.createIntentWithReferrer("com.google.android.gms", stringBuilder.toString());

        } else if (i != 3) {
            return null;
        } else {
            return IntentHelper.createPackageIntent("com.google.android.gms");
        }
    }

    public PendingIntent getErrorPendingIntent(Context context, int i, int i2) {
        return getErrorResolutionPendingIntent(context, i, i2, null);
    }

    /**
     * i2 is the request code. Returns null when the code has no resolution intent.
     */
    public PendingIntent getErrorResolutionPendingIntent(Context context, int i, int i2, String str) {
        Intent intent = getErrorResolutionIntent(context, i, str);
        if (intent == null) {
            return null;
        }
        return PendingIntent.getActivity(context, i2, intent, 134217728 | PendingIntentFlags.baseFlags);
    }

    public int checkAvailability(Context context, int minVersionCode) {
        int g = ApiAvailability.queryAvailability(context, minVersionCode);
        // Any result for which isPlayServicesDisabled holds is reported as 18.
        if (ApiAvailability.isPlayServicesDisabled(context, g)) {
            return 18;
        }
        return g;
    }

    public String getErrorString(int i) {
        return ApiAvailability.getErrorString(i);
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Uses this library's own client version as the minimum.
        return checkAvailability(context, clientVersion);
    }

    public boolean isPackageDisabled(Context context, String packageName) {
        return ApiAvailability.isPackageDisabled(context, packageName);
    }

    public boolean isUserRecoverableError(int errorCode) {
        return ApiAvailability.isUserRecoverable(errorCode);
    }
}
