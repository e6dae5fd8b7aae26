/*
 * Ten int constants, each the R.string id of one install-popup message, read from the generated R
 * class. They hold ids, not text, so the text is looked up from resources when it is used.
 */
package app.shortcut;

import com.samsung.android.watch.watchface.analogutility.R;

/**
 * Texts of the install popup, one per app that a complication tap may need.
 */
public class InstallPopupText {
    /**
     * Unlike the drawable id classes these fields are not alphabetical, and stopwatch and compass
     * have no field of the same name in DrawableIds.
     */
    public static final int reminder = R.string.install_popup_reminder;
    public static final int stopwatch = R.string.install_popup_stopwatch;
    public static final int timer = R.string.install_popup_timer;
    public static final int alarm = R.string.install_popup_alarm;
    public static final int health = R.string.install_popup_health;
    public static final int healthMonitor = R.string.install_popup_health_monitor;
    public static final int calendar = R.string.install_popup_calendar;
    public static final int compass = R.string.install_popup_compass;
    public static final int weather = R.string.install_popup_weather;
    public static final int worldClock = R.string.install_popup_world_clock;
}
