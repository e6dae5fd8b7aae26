/*
 * Keeps a selected color index and an ambient (AOD) flag, and notifies registered listeners each
 * time either is set. The three color tables are static and loaded from resources by the first
 * instance, so later instances share them. getColor picks the AOD or normal table by the flag and
 * indexes it with the selected index.
 */
package belnedor;

import android.content.Context;

import com.samsung.android.watch.watchface.analogutility.R;

import java.util.ArrayList;

public class ColorPalette {
    public static int[] utilityColors;
    public static int[] aodUtilityColors;
    public static int[] dayDateColors;
    public interface ColorListener {
        void onColorChanged(int id, int old);
    }

    public int selectedIndex = 0;
    public boolean aodMode = false;
    public final ArrayList<ColorListener> listeners = new ArrayList<>();

    public ColorPalette(Context context) {
        // Each table is filled only while still null, so resources are read once per process and
        // every palette reads the same arrays.
        if (utilityColors == null) {
            utilityColors = context.getResources().getIntArray(R.array.analog_utility_colors);
        }
        if (aodUtilityColors == null) {
            aodUtilityColors= context.getResources().getIntArray(R.array.aod_analog_utility_colors);
        }
        if (dayDateColors == null) {
            dayDateColors= context.getResources().getIntArray(R.array.complication_day_date_colors);
        }
    }

    public void addListener(ColorListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void notifyColorChanged(int n, int o) {
        for (ColorListener listener: listeners) {
            listener.onColorChanged(n,o);
        }
    }

    public void setSelectedIndex(int index) {
        // Setting the index it already holds sends no notification.
        if (selectedIndex != index) {
            int old = selectedIndex;
            selectedIndex = index;
            notifyColorChanged(index, old);
        }
    }
    
    public void setAodMode(boolean b) {
        aodMode = b;
        // Both arguments are the current index. The color listeners shown redraw whatever the
        // values are, so they still react to an AOD switch.
        notifyColorChanged(selectedIndex, selectedIndex);
    }
    public void removeListener(ColorListener listener) {
        listeners.remove(listener);
    }

    /**
     * selectedIndex must be a valid index into both tables, since either one may be read depending
     * on the flag.
     */
    public int getColor() {
        if (isAodMode()) {
            return aodUtilityColors[selectedIndex];
        } else {
            return utilityColors[selectedIndex];
        }
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getDefaultDayDateColor() {
        return dayDateColors[0];
    }

    public boolean isAodMode() {
        return aodMode;
    }
}
