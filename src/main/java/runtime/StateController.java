package runtime;

import util.DumpPrinter;

import java.util.ArrayList;

/**
 * Holds the four states of a watch face instance (preview, lock, visibility and ambient) and tells
 * its listeners when one of them changes. Setting a state to the value it already has notifies
 * nobody.
 */
public class StateController {
    public enum PreviewState {
        PREVIEW,
        NORMAL
    }

    public enum LockState {
        LOCKED,
        UNLOCKED
    }

    public enum VisibilityState {
        VISIBLE,
        INVISIBLE
    }

    public enum AmbientState {
        AMBIENT,
        NORMAL
    }

    /**
     * Called after the state has changed, so the getters already return the new value.
     */
    public interface Listener {
        void onVisibilityStateChanged(VisibilityState visibility);

        void onLockStateChanged(LockState lock);

        void onPreviewStateChanged(PreviewState preview);

        void onAmbientStateChanged(AmbientState ambient);
    }

    private PreviewState previewState = PreviewState.NORMAL;
    private LockState lockState = LockState.UNLOCKED;
    private VisibilityState visibilityState = VisibilityState.INVISIBLE;
    private AmbientState ambientState = AmbientState.NORMAL;
    private final ArrayList<Listener> listeners = new ArrayList<>();

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public PreviewState getPreviewState() {
        return previewState;
    }

    public LockState getLockState() {
        return lockState;
    }

    public VisibilityState getVisibilityState() {
        return visibilityState;
    }

    public AmbientState getAmbientState() {
        return ambientState;
    }

    // Listeners are called over a copy, so one may remove itself while being notified.

    public void setPreviewState(PreviewState state) {
        if (previewState != state) {
            previewState = state;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onPreviewStateChanged(state);
            }
        }
    }

    public void setLockState(LockState state) {
        if (lockState != state) {
            lockState = state;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onLockStateChanged(state);
            }
        }
    }

    public void setVisibilityState(VisibilityState state) {
        if (visibilityState != state) {
            visibilityState = state;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onVisibilityStateChanged(state);
            }
        }
    }

    public void setAmbientState(AmbientState state) {
        if (ambientState != state) {
            ambientState = state;
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onAmbientStateChanged(state);
            }
        }
    }

    public void dump(DumpPrinter printer) {
        printer.println("StateController: preview:" + previewState + " lock:" + lockState
                + " visibility:" + visibilityState + " ambient:" + ambientState
                + " listeners:" + listeners.size());
    }
}
