/*
 * Holds the last computed percent and whether its receiver is registered. onCreate reads the
 * sticky value without a receiver. onChangeNotifyStarted registers the receiver, and
 * onChangeNotifyEnded or onDestroy removes it. Every path passes its intent through updateBattery,
 * which notifies listeners only when the rounded percent changes.
 */
package com.samsung.android.watch.watchface.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import logging.Logger;

/**
 * Battery level in percent, from the sticky ACTION_BATTERY_CHANGED broadcast. It is read once on
 * create and followed while the model has users.
 */
public class BatteryModel extends BasicModel {
    private static final String TAG = "ModelBattery";

    /**
     * Starts at 0, so a first reading of 0 percent sends no event.
     */
    public int batteryPercent = 0;
    /**
     * Lets unregisterReceiver act once; unregistering a receiver that is not registered throws.
     */
    public boolean registered = false;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBattery(intent);
        }
    };

    public BatteryModel(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate() {
        Logger.info(TAG, "create");
        // A null receiver only returns the last sticky broadcast.
        updateBattery(context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "destroy");
        // Removes the receiver even when onChangeNotifyEnded did not run before destroy.
        unregisterReceiver();
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public final void updateBattery(Intent intent) {
        if (intent == null) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level or a non-positive scale keeps the old value, which also avoids dividing
        // by zero.
        if (level < 0 || scale <= 0) {
            return;
        }
        // Level 37 of scale 50 gives 74.0, rounded to 74; level 1 of scale 3 gives 33.33, rounded
        // to 33.
        int percent = Math.round(level * 100.0f / scale);
        if (percent != batteryPercent) {
            Logger.debug(TAG, "batteryPercent[" + batteryPercent + "] -> [" + percent + "]");
            batteryPercent = percent;
            notifyListeners(new DataTypeKey(EventType.BATTERY_PERCENT), new DataValue(batteryPercent), false);
        }
    }

    @Override
    public void onChangeNotifyStarted() {
        if (!registered) {
            registered = true;
            // Registering hands back the current sticky broadcast at once.
            updateBattery(context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
        }
    }

    @Override
    public void onChangeNotifyEnded() {
        unregisterReceiver();
    }

    public final void unregisterReceiver() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }
}
