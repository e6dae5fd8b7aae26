package app.complication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.os.UserManagerCompat;

import logging.Logger;

public class DirectBootHelper {

    /**
     * Register a broadcast receiver for {@link Intent#ACTION_USER_UNLOCKED}.
     * @param context context
     * @param receiver receiver
     */
    public static void registerForUserUnlock(Context context, BroadcastReceiver receiver) {
        // Registers and unregisters through the application context, so both calls use the same
        // context.
        context = context.getApplicationContext();

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_UNLOCKED);
        context.registerReceiver(receiver, intentFilter);
    }

    public static void unregisterSafely(Context context, BroadcastReceiver receiver) {
        context = context.getApplicationContext();

        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.error("DirectBootHelper", "failed to unregisterReceiver!!", e);
        }
    }

    // Runs the action once the user is unlocked
    public static void runWhenUnlocked(Context context, Runnable action) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters before running, so the broadcast can trigger the action only once.
                unregister(context, this);
                action.run();
            }
        };

        // Registered before the unlock check, so an unlock that happens in between is still caught
        // by the receiver.
        registerForUserUnlock(context, receiver);

        if (UserManagerCompat.isUserUnlocked(context)) {
            // it has been not known yet whether USER_UNLOCKED was sent which receiver above handles
            // but we must make sure it gets run for sure
            action.run();
            // to avoid running the above action twice
            unregisterSafely(context, receiver);
        }
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        unregisterSafely(context, receiver);
    }
}
