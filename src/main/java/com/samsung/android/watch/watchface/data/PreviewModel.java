package com.samsung.android.watch.watchface.data;

import android.content.Context;

/**
 * Base of the models that give fixed sample data for previews and the editor. register() and
 * unregister() count the items that show the preview, through the change-notify count; a preview
 * has nothing to start or stop when that count changes.
 */
public abstract class PreviewModel extends BasicModel {
    public PreviewModel(Context context, String name) {
        super(context, name);
    }

    public void register() {
        beginChangeNotify();
    }

    public void unregister() {
        endChangeNotify();
    }
}
