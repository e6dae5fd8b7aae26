package com.samsung.android.watch.watchface.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import logging.Logger;

/**
 * Offers to install an app that is missing: it shows the given text and opens the store's page of
 * the package.
 */
public class GalaxyStoreAppInstallPopup {

    public static void show(Context context, int textResId, String packageName) {
        Toast.makeText(context, textResId, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("GalaxyStoreAppInstallPopup", "no store for " + packageName + ": " + e.getMessage());
        }
    }
}
