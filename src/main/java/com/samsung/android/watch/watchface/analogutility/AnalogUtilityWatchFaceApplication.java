/*
 * At startup, passes a map of three complication codes to their names, one mapped to "none", plus
 * the label "AnalogUtility" to AnalyticsManager.init, then logs the app's version name.
 */
package com.samsung.android.watch.watchface.analogutility;

import android.app.Application;

import app.complication.VersionNameHelper;

import app.samsung.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

public class AnalogUtilityWatchFaceApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Map<String, String> complMapping = new HashMap<>();
        complMapping.put("DLS0081", "comp_weather");
        complMapping.put("DLS0082", "comp_calorie_burned");
        complMapping.put("DLS0083", "none");

        AnalyticsManager.init(this, complMapping, "AnalogUtility");

        Logger.info(AnalogUtilityWatchFaceApplication.class.getSimpleName(), "onCreate: getVersionName: [" + VersionNameHelper.getVersionName(this) + "]");
    }
}
