/*
 * Publishes a day-count number and a title to DAYCOUNT_DAY and DAYCOUNT_TITLE listeners. onCreate
 * sets the values through initialize and updateRemainedTime, which notify only when the number
 * differs from the stored one. registerReceiver and unregisterReceiver only set the registered
 * flag and log, following change-notify state and visibility.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;

import logging.Logger;

public class DayCountModel extends Model {
    private static final String TAG = "ModelDayCounter";

    public int remainedTime;
    public String title;

    public boolean registered = false;

    public DayCountModel(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "create");

        // Runs from ModelFactory.createModel before the model is returned, so listenersByType is
        // still empty and the notifications sent during this call reach no listener.
        initialize();
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "destroy");

        unregisterReceiver();
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onChangeNotifyStarted() {
        registerReceiver();
    }

    @Override
    public void onChangeNotifyEnded() {
        unregisterReceiver();
    }

    @Override
    public void onListenerAdded(EventType type) {

    }

    @Override
    public void onListenerRemoved(EventType type) {

    }

    @Override
    public void onAmbientChanged(boolean isAmbient) {

    }

    public final void registerReceiver() {
        // Needs an active change-notify request and visibility at the moment of the call;
        // onVisible does not retry it.
        if (!registered && isChangeNotifying() && isVisible()) {
            Logger.debug(TAG, "registerReceiver");

            registered = true;
        }
    }

    public final void unregisterReceiver() {
        try {
            if (!registered) {
                return;
            }
            Logger.debug(TAG, "unregisterReceiver");

            registered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getRemainedTime() {
        return remainedTime;
    }

    public String getTitle() {
        return title;
    }

    public void initialize() {
        updateRemainedTime();
    }

    public final void updateRemainedTime() {
        // Fixed test value.
        int targetRemainedTime = 56;
        Logger.debug(TAG, "targetRemainedTime[" + targetRemainedTime + "]");

        // remainedTime starts at 0, so the first call stores 56 and notifies both keys; later
        // calls find 56 equal and send nothing.
        if (targetRemainedTime != remainedTime) {
            Logger.debug(TAG, "update targetRemainedTime");

            remainedTime = targetRemainedTime;
            title = "TEST D-DAY ";

            // The day value is sent before the title, each to the listeners of its own type.
            notifyListeners(new DataTypeKey(EventType.DAYCOUNT_DAY), new DataValue(getRemainedTime()), false);
            notifyListeners(new DataTypeKey(EventType.DAYCOUNT_TITLE), new DataValue(getTitle()), false);
        }
    }
}
