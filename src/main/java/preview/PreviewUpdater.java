package preview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import logging.Logger;
import util.MessageSender;

/**
 * Asks the companion to refresh the preview image of this watch face. The interactive instance
 * sets it up with init() and takes it down with release().
 */
public class PreviewUpdater {
    private static PreviewUpdater instance = null;

    private final Context context;

    private PreviewUpdater(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        instance = new PreviewUpdater(context);
    }

    /**
     * @return the updater, or null before init() or after release().
     */
    public static synchronized PreviewUpdater getInstance() {
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    /**
     * Sends "watchface_preview_update_request" with the package and, when the application names
     * its watch face class in the "com.samsung.android.watch.watchface" meta-data, the class name.
     */
    public void requestUpdate() {
        Bundle bundle = new Bundle();
        bundle.putString("msgId", "watchface_preview_update_request");
        bundle.putString("packageName", context.getPackageName());
        String className = getFaceClassName();
        if (className != null) {
            bundle.putString("className", context.getPackageName() + "." + className);
        }
        Logger.debug("PreviewUpdater", "requestUpdate className:" + className);
        MessageSender.send(context, bundle);
    }

    private String getFaceClassName() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString("com.samsung.android.watch.watchface") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
