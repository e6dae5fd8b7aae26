package app.gms.internal;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The intents that resolve a Google Play services error: the Wear OS update screen, the store page
 * of a package, and the app-details settings of a package.
 */
public final class IntentHelper {
    private IntentHelper() {
    }

    public static Intent createWearUpdateIntent() {
        return new Intent("com.google.android.clockwork.home.UPDATE_ANDROID_WEAR_ACTION").setPackage("com.google.android.wearable.app");
    }

    /** The store page of packageName; a non-empty referrer is sent as pcampaignid. */
    public static Intent createIntentWithReferrer(String packageName, String referrer) {
        Uri.Builder uri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", packageName);
        if (!TextUtils.isEmpty(referrer)) {
            uri.appendQueryParameter("pcampaignid", referrer);
        }
        return new Intent(Intent.ACTION_VIEW).setData(uri.build()).setPackage("com.android.vending").addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    }

    public static Intent createAppDetailsIntent(String packageName) {
        return new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", packageName, null));
    }
}
