package com.samsung.android.watch.watchface.data;

import android.content.Context;
import android.net.Uri;

/**
 * A model over another app's content provider: it reads the provider when it is created, and
 * watches it while the model has users, reading it again on each change.
 */
public abstract class ProviderModel extends BasicModel {
    public final ProviderRow source;

    public ProviderModel(Context context, String name, Uri uri, boolean descendants) {
        super(context, name);
        source = new ProviderRow(context, uri, descendants, this::read);
    }

    /**
     * Reads the provider and sends the events whose values changed.
     */
    public abstract void read();

    @Override
    public void onCreate() {
        read();
    }

    @Override
    public void onDestroy() {
        source.stop();
    }

    @Override
    public void onChangeNotifyStarted() {
        source.start();
    }

    @Override
    public void onChangeNotifyEnded() {
        source.stop();
    }
}
