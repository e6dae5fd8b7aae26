package watchface;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.Observer;
import androidx.wear.watchface.WatchState;

import logging.Logger;
import runtime.StateController;
import util.DumpPrinter;

import java.util.ArrayList;

/**
 * The Context a watch face instance and its items run in. Besides the host Context it owns the
 * instance's StateController and Logger, and republishes the watch state's instance id. The state
 * is null for the customize screen's preview, which has no instance id.
 */
public class WatchfaceContext extends ContextWrapper {
    private final WatchState state;
    private final StateController stateController = new StateController();
    private final Logger logger = new Logger();
    private final InstanceIdData instanceIdData = new InstanceIdData();
    /**
     * Feeds the state's instance id into instanceIdData while the interactive instance exists.
     */
    private final Observer<String> stateInstanceIdObserver = (String id) -> instanceIdData.publish(id);
    private boolean interactive = false;

    /**
     * The instance id as its observers see it: null values are never published, and an observer
     * added after the first id gets the current id at once.
     */
    public static final class InstanceIdData {
        private String value = null;
        private final ArrayList<Observer<String>> observers = new ArrayList<>();

        public void addObserver(Observer<String> observer) {
            if (!observers.contains(observer)) {
                observers.add(observer);
                if (value != null) {
                    observer.onChanged(value);
                }
            }
        }

        public void removeObserver(Observer<String> observer) {
            observers.remove(observer);
        }

        private void publish(String id) {
            if (id == null || id.equals(value)) {
                return;
            }
            value = id;
            for (Observer<String> observer : new ArrayList<>(observers)) {
                observer.onChanged(id);
            }
        }
    }

    public WatchfaceContext(Context base, WatchState state) {
        super(base);
        this.state = state;
    }

    public StateController getStateController() {
        return stateController;
    }

    public Logger getLogger() {
        return logger;
    }

    public InstanceIdData getInstanceIdData() {
        return instanceIdData;
    }

    /**
     * Called on the main thread when the interactive (NORMAL) instance is created. From then on the
     * state's instance id is republished through getInstanceIdData().
     */
    public void onInteractiveCreated() {
        interactive = true;
        if (state != null) {
            state.getWatchFaceInstanceId().observeForever(stateInstanceIdObserver);
        }
    }

    public void onInteractiveDestroyed() {
        interactive = false;
        if (state != null) {
            state.getWatchFaceInstanceId().removeObserver(stateInstanceIdObserver);
        }
    }

    /**
     * @return the watch face instance id given by the system, or null when there is none.
     */
    public String getWatchFaceId() {
        return state != null ? state.getWatchFaceInstanceId().getValue() : null;
    }

    /**
     * The favorite id is the number the instance id ends with, for example 3 for "favorite_3". It
     * is -1 when the id ends with no digits, as "defaultInstance" does, or when there is no id.
     */
    public int getFavoriteId() {
        String id = getWatchFaceId();
        if (id == null) {
            return -1;
        }
        int start = id.length();
        while (start > 0 && Character.isDigit(id.charAt(start - 1))) {
            start--;
        }
        // At most nine digits, so the value always fits in an int.
        if (start == id.length() || id.length() - start > 9) {
            return -1;
        }
        return Integer.parseInt(id.substring(start));
    }

    public void dump(DumpPrinter printer) {
        printer.println("WatchfaceContext: instanceId:" + getWatchFaceId() + " favoriteId:" + getFavoriteId()
                + " headless:" + (state != null && state.isHeadless()) + " interactive:" + interactive);
    }
}
