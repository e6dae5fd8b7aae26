/*
 * Turns Google Play services status codes into resolution intents and wraps the library's
 * availability checks behind one shared instance. getErrorResolutionIntent picks the intent by
 * code. SERVICE_MISSING and SERVICE_VERSION_UPDATE_REQUIRED lead to a wearable update intent, or
 * else to an intent for com.google.android.gms that carries a referrer. SERVICE_DISABLED leads to
 * that package's app-details intent, and every other code gives null. The PendingIntent methods
 * wrap that intent so it launches as an activity, and the availability checks use clientVersion as
 * the default minimum version.
 */
package app.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.util.DeviceProperties;
import com.google.android.gms.common.wrappers.Wrappers;
import com.google.android.gms.internal.common.zzd;

import app.gms.internal.IntentHelper;

public class ApiAvailabilityHelper {
    /**
     * Version code of the Play services client library compiled into the app; it is the default
     * minimum version and the first part of the referrer.
     */
    public static final int clientVersion;
    public static final ApiAvailabilityHelper instance;

    static {
        clientVersion = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        instance = new ApiAvailabilityHelper();
    }

    /**
     * A null context is tolerated: the wearable check is skipped, and the package and version
     * slots of the referrer stay empty.
     */
    public Intent getErrorResolutionIntent(Context context, int errorCode, String trackingSource) {
        if (errorCode == ConnectionResult.SERVICE_MISSING || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            if (context != null && DeviceProperties.isWearableWithoutPlayStore(context)) {
                return IntentHelper.createWearUpdateIntent();
            }

            // The referrer is "gcore_<clientVersion>-<trackingSource>-<package>-<versionCode>", and a
            // missing part leaves an empty slot. Example: 123, empty source, com.example and code 7 give
            // "gcore_123--com.example-7".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("gcore_");
            stringBuilder.append(clientVersion);
            stringBuilder.append("-");

            if (!TextUtils.isEmpty(trackingSource)) {
                stringBuilder.append(trackingSource);
            }
            stringBuilder.append("-");

            if (context != null) {
                stringBuilder.append(context.getPackageName());
            }
            stringBuilder.append("-");

            if (context != null) {
                // If the package manager cannot find this app's own package, the exception is
                // swallowed and the referrer ends with a bare dash, e.g.
                // "gcore_123--com.example-".
                try {
                    stringBuilder.append(
                            Wrappers.packageManager(context)
                                    .getPackageInfo(context.getPackageName(), 0)
                                    .versionCode
                    );
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            return IntentHelper.createIntentWithReferrer("com.google.android.gms", stringBuilder.toString());

        } else if (errorCode != ConnectionResult.SERVICE_DISABLED) {
            return null;
        } else {
            return IntentHelper.createAppDetailsIntent("com.google.android.gms");
        }
    }

    public PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode, int requestCode) {
        return getErrorResolutionPendingIntent(context, errorCode, requestCode, null);
    }

    /**
     * Returns null when the code has no resolution intent.
     */
    public PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode, int requestCode, String trackingSource) {
        Intent intent = getErrorResolutionIntent(context, errorCode, trackingSource);
        // The null check keeps PendingIntent.getActivity from being called without an intent.
        if (intent == null) {
            return null;
        }
        // FLAG_UPDATE_CURRENT lets a matching pending intent with the same request code keep its
        // identity but take this intent's extras.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | zzd.zza);
    }

    public int isGooglePlayServicesAvailable(Context context, int minVersionCode) {
        int result = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, minVersionCode);
        // Any result for which isPlayServicesPossiblyUpdating holds is reported as SERVICE_UPDATING.
        if (GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(context, result)) {
            return ConnectionResult.SERVICE_UPDATING;
        }
        return result;
    }

    public String getErrorString(int errorCode) {
        return GooglePlayServicesUtilLight.getErrorString(errorCode);
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Uses clientVersion as the minimum version that the installed Play services must meet.
        return isGooglePlayServicesAvailable(context, clientVersion);
    }

    public boolean isUninstalledAppPossiblyUpdating(Context context, String packageName) {
        return GoogleApiAvailabilityLight.getInstance().isUninstalledAppPossiblyUpdating(context, packageName);
    }

    public boolean isUserRecoverableError(int errorCode) {
        return GooglePlayServicesUtilLight.isUserRecoverableError(errorCode);
    }
}
