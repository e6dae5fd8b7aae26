/*
 * Reports changes of a system setting through a ContentObserver on the main looper, and reads the
 * setting's current value when asked. start() registers the observer and stop() unregisters it,
 * and the started flag makes repeated calls do nothing. The callback carries no value, so it must
 * call getState() to learn the new one.
 */
package util;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Watches the "hide information when locked" setting and runs a callback whenever it changes.
 */
public class HideInformationObserver {
    /**
     * Settings.System key of the setting: 0 (the default) shows information on the locked face, 1
     * hides it.
     */
    public static final String SETTING_KEY = "hide_information_when_locked";

    public enum State {
        SHOW,
        HIDE
    }

    private final Context context;
    private final ContentObserver observer;
    private boolean started = false;

    public HideInformationObserver(Context context, Runnable onChange) {
        this.context = context;
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                onChange.run();
            }
        };
    }

    public void start() {
        if (!started) {
            Uri uri = Settings.System.getUriFor(SETTING_KEY);
            // false: only this exact URI is watched, not URIs beneath it.
            context.getContentResolver().registerContentObserver(uri, false, observer);
            started = true;
        }
    }

    public void stop() {
        if (started) {
            context.getContentResolver().unregisterContentObserver(observer);
            started = false;
        }
    }

    public State getState() {
        // SHOW's ordinal, 0, is the default when the setting is absent. Any stored value other
        // than 1, such as 2, counts as SHOW.
        int value = Settings.System.getInt(context.getContentResolver(), SETTING_KEY, State.SHOW.ordinal());
        return value == State.HIDE.ordinal() ? State.HIDE : State.SHOW;
    }
}
