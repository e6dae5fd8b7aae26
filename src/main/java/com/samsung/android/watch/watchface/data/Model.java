/*
 * Base class for data models. It keeps listeners per EventType, counts change-notify requests,
 * tracks visibility and ambient state, and lends subclasses a single-thread executor shared by all
 * models. create and destroy wrap the onCreate and onDestroy hooks, and destroy also returns the
 * executor. beginChangeNotify and endChangeNotify act as a reference count whose 0 to 1 and 1 to 0
 * steps call onChangeNotifyStarted and onChangeNotifyEnded. markVisible and markInvisible call
 * their hooks only when the state really changes.
 */
package com.samsung.android.watch.watchface.data;

import android.content.Context;
import android.os.Build;

import util.DumpPrinter;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import config.ComplicationConfig;
import logging.Logger;

public abstract class Model {
    private static final String TAG = "Model";
    public String modelName;
    public Context context;
    public boolean visible = false;
    public boolean inAmbient = false;
    public int changeNotifyCount = 0;
    public ExecutorService executor = null;
    /**
     * Holds only types that have a listener, because removeListener deletes lists that become
     * empty; hasListeners and the dump count rely on this.
     */
    public Map<EventType, List<DataListener>> listenersByType = new EnumMap(EventType.class);
    /**
     * One executor for every model in the process, counted by executorUsers; it is created on
     * first demand and shut down when the count returns to 0.
     */
    public static ExecutorService sharedExecutor;
    public static int executorUsers = 0;

    /**
     * Base constructor for {@link Model}.
     */
    public Model(Context context, String modelName) {
        this.context = context;
        this.modelName = modelName;
    }

    public void onCreate() {
    }

    public abstract void onVisible();

    public abstract void onInvisible();

    public abstract void onAmbientChanged(boolean isAmbient);

    public abstract void onListenerAdded(EventType type);

    public abstract void onListenerRemoved(EventType type);

    public void onRefresh() {
    }

    /**
     * This is used to forward the signal to Model for ambient mode changed.
     */
    public void setAmbient(boolean isAmbient) {
        inAmbient = isAmbient;
        onAmbientChanged(isAmbient);
    }

    public void onDestroy() {
    }

    /**
     * This is used to get the {@link Model} name.
     */
    public String getName() {
        return modelName;
    }

    /**
     * This is used to check if there is any data source that requests the data.
     */
    public boolean hasListeners() {
        return !listenersByType.isEmpty();
    }

    public void addListener(EventType type, DataListener listener) {
        List<DataListener> list = listenersByType.get(type);

        if (list == null) {
            list = new ArrayList<>();
            listenersByType.put(type, list);
        }

        // A duplicate is not added again, but onListenerAdded still runs on every call, repeats
        // included.
        if (!list.contains(listener)) {
            list.add(listener);
        }

        onListenerAdded(type);
    }

    public void removeListener(EventType type, DataListener listener) {
        List<DataListener> list = listenersByType.get(type);

        // The loop removes every copy of the listener; onListenerRemoved is called even when the
        // type had no list.
        if (list != null) {
            while (list.remove(listener));

            if (list.size() == 0) {
                listenersByType.remove(type);
            }
        }

        onListenerRemoved(type);
    }

    /**
     * This is used to check if there has been requests using this {@link Model}.
     */
    public boolean isChangeNotifying() {
        return changeNotifyCount > 0;
    }

    public boolean isInAmbient() {
        return inAmbient;
    }

    public boolean isVisible() {
        return visible;
    }

    public void beginChangeNotify() {
        ++changeNotifyCount;
        Logger.debug(TAG, "requestChangeNotifyCount:" + changeNotifyCount);

        // Only the 0 to 1 step starts notifying; for example, three begins followed by two ends
        // leave the count at 1 and the model still notifying.
        if (changeNotifyCount == 1) {
            // This is the first data source using the Model
            onChangeNotifyStarted();
        }
    }

    public void endChangeNotify() {
        --changeNotifyCount;
        Logger.debug(TAG, "requestChangeNotifyCount:" + changeNotifyCount);

        if (changeNotifyCount == 0) {
            changeNotifyCount = 0;
            onChangeNotifyEnded();
        } else if (changeNotifyCount < 0) {
            changeNotifyCount = 0;
            Logger.warn(TAG, "wrong requestChangeNotifyCount[" + changeNotifyCount + "] reset to 0!!");
            new Exception().printStackTrace();
        }
    }

    public abstract void onChangeNotifyStarted();

    public abstract void onChangeNotifyEnded();

    public void markVisible() {
        if (!visible) {
            visible = true;
            onVisible();
        }
    }

    public void markInvisible() {
        if (visible) {
            visible = false;
            onInvisible();
        }
    }

    /**
     * Only the NORMAL config counts as a request; pair each call with releaseIfNormal using the
     * same config to keep the count balanced.
     */
    public static void forwardIfNormal(Model activeModel, ComplicationConfig config) {
        if (config == ComplicationConfig.NORMAL) {
            activeModel.beginChangeNotify();
        }
    }

    public static void releaseIfNormal(Model activeModel, ComplicationConfig config) {
        if (config == ComplicationConfig.NORMAL) {
            activeModel.endChangeNotify();
        }
    }

    public void refresh() {
        onRefresh();
    }

    public final void create() {
        onCreate();
    }

    public final void destroy() {
        onDestroy();
        // Runs after onDestroy, so a subclass can still use the executor while it tears down.
        releaseExecutor();
    }

    public final void releaseExecutor() {
        if (executor != null) {
            executor = null;

            Logger.debug(TAG, "modelExecutorServiceCount:" + executorUsers);
            if (--executorUsers < 0) {
                Logger.warn(TAG, "wrong modelExecutorServiceCount!! [" + executorUsers + "] set to 0!!");
                executorUsers = 0;
            }

            // shutdown lets queued tasks finish but accepts no new ones; the next obtainExecutor
            // creates a fresh executor.
            if (executorUsers == 0 && sharedExecutor != null) {
                sharedExecutor.shutdown();
                sharedExecutor = null;

                Logger.debug(TAG, "modelExecutorService shutdown!!");
            }
        }
    }

    public final void dump(DumpPrinter writer) {
        writer.println("name:" + modelName);
        writer.println("isVisible:" + visible);
        writer.println("isInAmbient:" + inAmbient);
        writer.println("requestChangeNotifyCount:" + changeNotifyCount);
        writer.println("number of active DataSources:" + listenersByType.size());

        // Per-type listener counts are printed only when debug logging is on or on an eng build.
        if (Logger.isDebugEnabled() || "eng".equals(Build.TYPE)) {
            writer.indent();

            for (Map.Entry<EventType, List<DataListener>> entry : listenersByType.entrySet()) {
                writer.println("DataSourceType:" + entry.getKey() + " listener.size:" + entry.getValue().size());
            }

            writer.unindent();
        }

        dumpDetails(writer);
    }

    public void dumpDetails(DumpPrinter writer) {
    }

    public final ExecutorService obtainExecutor() {
        // A model counts once however often it asks, because executor stays set until
        // releaseExecutor; two models give executorUsers 2, and destroying one leaves 1 with the
        // thread still running.
        if (executor == null) {
            if (sharedExecutor == null) {
                sharedExecutor = Executors.newSingleThreadExecutor();

                executorUsers = 0;

                Logger.debug(TAG, "modelExecutorService created!!");
            }

            ++executorUsers;

            Logger.debug(TAG, "modelExecutorServiceCount:" + executorUsers);

            executor = sharedExecutor;
        }

        return executor;
    }

    public boolean hasListenerInRange(EventType from, EventType to) {
        // Half-open range of event codes: from is included and to is not, so codes 10 to 13 check
        // 10, 11 and 12.
        for (int i = from.code(); i < to.code(); i++) {
            if (listenersByType.get(EventType.fromCode(i)) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * isComplicationOnly is not read here; listeners of the key's type run synchronously, in the
     * order they were added, on the calling thread.
     */
    public void notifyListeners(DataTypeKey key, DataValue data, boolean isComplicationOnly) {
        List<DataListener> list = listenersByType.get(key.getType());

        if (list != null) {
            for (DataListener l : list) {
                l.onDataChanged(key, data);
            }
        }
    }
}
