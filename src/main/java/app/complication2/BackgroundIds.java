/*
 * Seven int constants, each read from the generated R class; no code runs here, and a drawable
 * that is renamed or removed breaks the build at its field.
 */
package app.complication2;

import com.samsung.android.watch.watchface.analogutility.R;

/**
 * Overlay backgrounds of the complication providers, as drawable resource ids.
 */
public class BackgroundIds {
    public static final int calendar = R.drawable.compl_bg_calendar;
    public static final int health = R.drawable.compl_bg_health;
    public static final int healthMonitor = R.drawable.compl_bg_health_monitor;
    public static final int phone = R.drawable.compl_bg_phone;
    /**
     * Shares its name with DrawableIds.recentApps but holds a different resource, so the class
     * name decides which one is meant.
     */
    public static final int recentApps = R.drawable.compl_bg_recent_apps;
    public static final int timer = R.drawable.compl_bg_timer;
    public static final int weather = R.drawable.compl_bg_weather;
}
