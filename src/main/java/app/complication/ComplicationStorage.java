/*
 * Keeps an in-memory map from slot keys of the form "slot_id_<n>" to complication provider
 * components, backed by the private preferences file "PublicComplicationStorage". The constructor
 * fills the map from preferences. putComponent and putComponentFlattened change only the map until
 * saveSettings writes it back. While a StorageListener is set, this object is registered for
 * preference changes, and each change clears and reloads the map before the listener is told.
 */
package app.complication;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class ComplicationStorage implements SharedPreferences.OnSharedPreferenceChangeListener {
    public interface StorageListener {
        void onStorageChanged();
    }

    public Context context;
    public SharedPreferences prefs;
    /**
     * Keys removed from preferences stay here mapped to null, because reloading overwrites entries
     * but never deletes them.
     */
    public Map<String, ComponentName> componentMap;
    public StorageListener listener = null;

    public ComplicationStorage(Context context) {
        this(context, null);
    }

    public ComplicationStorage(Context context, StorageListener listener) {
        componentMap = new HashMap<>();
        this.context = context.getApplicationContext();
        prefs = context.getSharedPreferences("PublicComplicationStorage", Context.MODE_PRIVATE);
        setListener(listener);
        loadSettings();
    }

    /**
     * Nulls every value but keeps the keys, so a following saveSettings would remove all of them
     * from preferences.
     */
    public void clearSlots() {
        for(Map.Entry<String, ComponentName> kv : componentMap.entrySet()) {
            Logger.info("PublicComplicationStorage", "set key:" + kv.getKey() + " to null!!");
            kv.setValue(null);
        }
    }

    /**
     * Final so a subclass cannot change what the constructor runs. Only keys that pass isSlotKey
     * are copied, and map entries absent from preferences are left as they are.
     */
    public final void loadSettings() {
        Map<String, ?> all = prefs.getAll();
        if(all != null) {
            for(Map.Entry<String, ?> kv : all.entrySet()) {
                String key = kv.getKey();

                if(!isSlotKey(key))
                    continue;

                String name = kv.getValue().toString();

                Logger.debug("PublicComplicationStorage", "key:" + key + " value:" + name);

                componentMap.put(key, name == null ? null : ComponentName.unflattenFromString(name));
            }
        }
    }

    public void saveSettings() {
        SharedPreferences.Editor editor = prefs.edit();

        for(Map.Entry<String, ComponentName> kv : componentMap.entrySet()) {
            String key = kv.getKey();
            ComponentName compName = kv.getValue();

            Logger.debug("PublicComplicationStorage", "key:" + key + " value:" + compName);

            // A null component removes the key rather than storing a value, so a later
            // loadSettings does not see that slot at all.
            if(compName != null)
                editor.putString(key, compName.flattenToString());
            else
                editor.remove(key);
        }

        // apply writes asynchronously; with a listener registered, the resulting change
        // notification runs onSharedPreferenceChanged and reloads this map.
        editor.apply();
    }

    public void putComponent(int slot, ComponentName component) {
        String key = slotKey(slot);
        componentMap.put(key, component);
    }

    public void putComponentFlattened(int slot, String flattenedName) {
        putComponent(slot, flattenedName == null ? null : ComponentName.unflattenFromString(flattenedName));
    }

    public void setListener(StorageListener listener) {
        // Registration changes only on a null/non-null transition, so swapping one listener for
        // another does not register this object twice.
        if(this.listener != null && listener == null) {
            Logger.info("PublicComplicationStorage", "unregisterOnSharedPreferenceChangeListener");
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
        else if(this.listener == null && listener != null) {
            Logger.info("PublicComplicationStorage", "registerOnSharedPreferenceChangeListener");
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        this.listener = listener;
    }

    public final String slotKey(int slot) {
        // For example slot 3 gives "slot_id_3".
        return "slot_id_" + Integer.toString(slot);
    }

    public final boolean isSlotKey(String key) {
        return key.startsWith("slot_id_");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Clearing first makes slots deleted from preferences read back as null; loadSettings
        // alone would keep their old components.
        clearSlots();
        loadSettings();

        if(listener != null)
            listener.onStorageChanged();
    }
}
