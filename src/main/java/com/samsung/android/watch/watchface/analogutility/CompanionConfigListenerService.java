/*
 * Registers this face's description with the config listener base service when the service is
 * created. Companion messages are logged and then passed unchanged to the base handler, whose
 * reply bundle is returned.
 */
package com.samsung.android.watch.watchface.analogutility;

import android.os.Bundle;
import android.util.Size;

import logging.Logger;

import watchface2.WatchFaceInfo;

import service.ConfigListenerServiceBase;

public class CompanionConfigListenerService extends ConfigListenerServiceBase {
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("CompanionConfigListenerService", "onCreate()");
        // Registers this face with a 360x360 size, its settings and result files, its package and
        // the package plus service class name as its class name.
        WatchFaceInfo watchfaceSetting = new WatchFaceInfo.WatchFaceInfoBuilder(null, new Size(360, 360))
                .setFaceName("AnalogUtility")
                .setSettingsFileName("com.samsung.android.watch.watchface.analogutility.AnalogUtilityWatchFaceService_settings.xml")
                .setResultFileName("com.samsung.android.watch.watchface.analogutility.AnalogUtilityWatchFaceService_result.xml")
                .setPackageName(getPackageName())
                .setClassName(getPackageName() + ".AnalogUtilityWatchFaceService")
                .build();
        // Registration runs after super.onCreate, so the base service's own setup has finished
        // first.
        registerWatchFaceInfo(watchfaceSetting);
    }

    @Override
    public Bundle handleCompanionMessage(Bundle bundle) {
        Logger.info("CompanionConfigListenerService", "CompanionConfigListenerService::onCompanionMessageRecevied()");
        return super.handleCompanionMessage(bundle);
    }
}
