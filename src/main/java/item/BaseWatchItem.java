package item;

import android.animation.Animator;

import com.samsung.android.watch.watchface.widget.FaceWidget;

import config.ComplicationConfig;
import runtime.StateController;
import util.DumpPrinter;
import watchface.WatchfaceContext;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One part of a watch face (dial, hands, a complication...) with its own widget subtree. The face
 * calls init() to build it and release() to tear it down, and passes on state changes through the
 * on...Changed hooks. The state getters read the instance's StateController, so they are right even
 * before the face passes on its first change.
 */
public class BaseWatchItem {
    private static final AtomicInteger nextId = new AtomicInteger();

    /**
     * Set before any subclass field initializer runs, so those may already use it.
     */
    public final WatchfaceContext context;
    /**
     * The instance type the item was built for; null when none was given.
     */
    public final ComplicationConfig config;
    private final String name;
    public final FaceWidget rootWidget;
    /**
     * The screen state last passed to onScreenStateChanged.
     */
    private boolean screenOn;
    /**
     * The lock state last passed on, given to onModeChanged as the old mode.
     */
    private boolean modeLocked;
    private final int id = nextId.incrementAndGet();

    public BaseWatchItem(WatchfaceContext context, String name) {
        this(context, name, null);
    }

    public BaseWatchItem(WatchfaceContext context, String name, ComplicationConfig config) {
        this.context = context;
        this.name = name;
        this.config = config;
        rootWidget = new FaceWidget(name);
    }

    /**
     * @return the root of the item's widgets; the same widget for the item's whole life.
     */
    public FaceWidget getRootWidget() {
        return rootWidget;
    }

    /**
     * Builds the item. The screen and lock states start from the current state, so only later
     * changes reach onScreenStateChanged and onModeChanged.
     */
    public void init() {
        screenOn = isScreenOn();
        modeLocked = isPrivacyLocked();
        onCreate();
    }

    /**
     * Tears the item down. Its widgets are taken off the root widget, so init() may build the item
     * again.
     */
    public void release() {
        onDestroy();
        rootWidget.removeChildren();
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    /**
     * A visible face resumes the item; the screen state follows the visibility.
     */
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            onResume();
        }
        updateScreenState();
    }

    /**
     * Passes the change on to onModeChanged with the previous lock state.
     */
    public void onLockChanged(boolean locked) {
        if (locked != modeLocked) {
            boolean oldMode = modeLocked;
            modeLocked = locked;
            onModeChanged(oldMode);
        }
    }

    public void onPreviewChanged(boolean preview) {
    }

    /**
     * @param ambient    whether the face is now in ambient mode
     * @param visible    whether the face is visible
     * @param animations where the item adds the animations of the switch; null when the face is
     *                   invisible
     */
    public void onAmbientChanged(boolean ambient, boolean visible, ArrayList<Animator> animations) {
        updateScreenState();
    }

    public void onLocaleChanged() {
    }

    public void stopAmbientAnimation() {
    }

    /**
     * Called when the screen turns on (the face is visible and not in ambient mode) or off.
     */
    public void onScreenStateChanged(boolean screenOn) {
    }

    /**
     * Called each time the face becomes visible.
     */
    public void onResume() {
    }

    /**
     * Called when the privacy lock changes; isPrivacyLocked() gives the new mode.
     *
     * @param oldMode the previous lock state
     */
    public void onModeChanged(boolean oldMode) {
    }

    private void updateScreenState() {
        boolean on = isScreenOn();
        if (on != screenOn) {
            screenOn = on;
            onScreenStateChanged(on);
        }
    }

    public boolean isVisible() {
        return context.getStateController().getVisibilityState() == StateController.VisibilityState.VISIBLE;
    }

    public boolean isPreview() {
        return context.getStateController().getPreviewState() == StateController.PreviewState.PREVIEW;
    }

    public boolean isAodMode() {
        return context.getStateController().getAmbientState() == StateController.AmbientState.AMBIENT;
    }

    public boolean isScreenOn() {
        return isVisible() && !isAodMode();
    }

    public boolean isPrivacyLocked() {
        return context.getStateController().getLockState() == StateController.LockState.LOCKED;
    }

    public void dump(DumpPrinter printer) {
        printer.println("config:" + config + " screenOn:" + screenOn + " locked:" + modeLocked);
    }

    /**
     * Unique per instance: ComplicationItem builds a broadcast action of its own from it.
     */
    @Override
    public String toString() {
        return name + "#" + id;
    }
}
