package faceconfig;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import layout.LayoutHolder;
import layout.LayoutOptions;
import logging.Logger;
import util.DumpPrinter;

/**
 * The settings of a face: the settings file gives each setting in order with its default and
 * candidates, and either a result file or layout options give the current selection. A selection
 * is written to the result file. While enabled, the store watches the result file, which the
 * companion may rewrite, and reports the keys whose value changed to its listeners. Listeners are
 * called on the main thread.
 */
public class SettingsStore extends LayoutHolder {
    private static final String TAG = "SettingsStore";

    public interface ChangeListener {
        void onSettingsChanged(List<String> changedKeys);
    }

    private final InputStream settingsFile;
    private final ResultFile resultFile;
    private List<SettingsFiles.Setting> settings = new ArrayList<>();
    private final List<ChangeListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask = this::refresh;
    private boolean enabled;
    private FileObserver observer;

    /**
     * A store whose selection comes from the layout options and is not written anywhere.
     */
    public SettingsStore(Context context, InputStream settingsFile, LayoutOptions options) {
        this.settingsFile = settingsFile;
        this.resultFile = null;
        this.layoutOptions = options;
    }

    /**
     * A store whose selection is kept in the result file.
     */
    public SettingsStore(Context context, InputStream settingsFile, ResultFile resultFile) {
        this.settingsFile = settingsFile;
        this.resultFile = resultFile;
    }

    /**
     * Reads the settings file, then the result file or the layout options over its defaults. Runs
     * once, and tells no listener.
     */
    public void load() throws IOException, XmlPullParserException {
        try (InputStream in = settingsFile) {
            settings = SettingsFiles.read(in);
        }
        if (resultFile != null) {
            take(resultFile.read());
        }
        if (layoutOptions != null) {
            take(toSettings(layoutOptions));
        }
    }

    /**
     * While enabled, changes of the result file are read and reported to the listeners.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (resultFile == null) {
            return;
        }
        if (enabled) {
            // The directory is watched, as the file may not exist yet and is replaced as a whole.
            final String name = resultFile.getFile().getName();
            observer = new FileObserver(resultFile.getFile().getParentFile(),
                    FileObserver.CREATE | FileObserver.MODIFY | FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
                @Override
                public void onEvent(int event, String path) {
                    if (name.equals(path)) {
                        handler.removeCallbacks(refreshTask);
                        handler.post(refreshTask);
                    }
                }
            };
            observer.startWatching();
        } else {
            observer.stopWatching();
            observer = null;
            handler.removeCallbacks(refreshTask);
        }
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * @return the position of the setting with this key, or -1.
     */
    public int indexOfKey(String key) {
        for (int i = 0; i < settings.size(); i++) {
            if (settings.get(i).key.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the index of the selected candidate of the setting at this position, or -1 for a
     * setting without candidates.
     */
    public int valueAt(int position) {
        SettingsFiles.Setting setting = settings.get(position);
        return setting.candidates.indexOf(setting.value);
    }

    /**
     * @return the selected value of the setting with this key, or null for an unknown key.
     */
    public String getString(String key) {
        int position = indexOfKey(key);
        return position >= 0 ? settings.get(position).value : null;
    }

    /**
     * Selects a value and writes the selection to the result file. Tells no listener.
     *
     * @return false for an unknown key or a value the setting does not take.
     */
    public boolean select(String key, String candidate) throws IOException {
        int position = indexOfKey(key);
        if (position < 0 || !settings.get(position).accepts(candidate)) {
            return false;
        }
        if (candidate.equals(settings.get(position).value)) {
            return true;
        }
        settings.get(position).value = candidate;
        if (resultFile != null) {
            resultFile.write(toXml());
        }
        return true;
    }

    /**
     * Reads the result file again and reports the keys whose value changed.
     */
    public void refresh() {
        if (resultFile == null) {
            return;
        }
        List<String> changedKeys;
        try {
            changedKeys = take(resultFile.read());
        } catch (IOException | XmlPullParserException e) {
            Logger.error(TAG, "cannot read " + resultFile.getFile() + ": " + e.getMessage());
            return;
        }
        notifyListeners(changedKeys);
    }

    public void resume() {
        refresh();
    }

    /**
     * Takes the layout options over the selection and reports the keys whose value changed.
     */
    @Override
    public void apply() {
        if (layoutOptions != null) {
            notifyListeners(take(toSettings(layoutOptions)));
        }
    }

    @Override
    public void dump(DumpPrinter printer) {
        printer.println("SettingsStore: enabled=" + enabled + " result="
                + (resultFile != null ? resultFile.getFile() : null));
        printer.indent();
        for (int i = 0; i < settings.size(); i++) {
            SettingsFiles.Setting setting = settings.get(i);
            printer.println("[" + i + "] " + setting.key + "=" + setting.value + " " + setting.candidates);
        }
        printer.unindent();
    }

    @Override
    public String toXml() {
        return SettingsFiles.toXml(settings);
    }

    /**
     * Takes the values that the settings accept and that differ from the current ones.
     *
     * @return the keys whose value changed.
     */
    private List<String> take(List<SettingsFiles.Setting> values) {
        List<String> changedKeys = new ArrayList<>();
        for (SettingsFiles.Setting value : values) {
            int position = indexOfKey(value.key);
            if (position >= 0 && settings.get(position).accepts(value.value)
                    && !value.value.equals(settings.get(position).value)) {
                settings.get(position).value = value.value;
                changedKeys.add(value.key);
            }
        }
        return changedKeys;
    }

    private static List<SettingsFiles.Setting> toSettings(LayoutOptions options) {
        List<SettingsFiles.Setting> values = new ArrayList<>();
        for (Map.Entry<String, String> entry : options.getValues().entrySet()) {
            values.add(new SettingsFiles.Setting(entry.getKey(), entry.getValue()));
        }
        return values;
    }

    private void notifyListeners(List<String> changedKeys) {
        if (changedKeys.isEmpty()) {
            return;
        }
        for (ChangeListener listener : new ArrayList<>(listeners)) {
            listener.onSettingsChanged(changedKeys);
        }
    }
}
