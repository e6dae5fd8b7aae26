/*
 * Preview notification model that holds no data and ignores visibility, ambient and listener
 * events; its change-notify hooks come from PreviewModel.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;

public class PreviewNotificationModel extends PreviewModel {
    public PreviewNotificationModel(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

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
}
