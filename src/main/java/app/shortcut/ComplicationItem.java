/*
 * Abstract base for a tappable watch-face complication laid out on a 360-unit canvas.
 * setTapAreaRectangle stores a padded tap rectangle and creates a full-screen transparent
 * FillColorWidget that forwards taps to onTap, plus a TapFilter chain. onTap scales the physical
 * tap position to layout units and checks the detectTap flag, the NORMAL config, the area and
 * TAP_UP. handleTap then consults the filter and passes the complication type, launchIntent and a
 * per-instance receiver action to ComplicationIntentManager. Weather types register a TapReceiver
 * on that per-instance action. Static fields shared by all items track screen-reader state and
 * ping one ContentUpdateListener when tap areas change.
 */
package app.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;
import androidx.wear.watchface.WatchFace;

import app.complication.MessageIntentFactory;

import com.samsung.android.watch.watchface.widget.FillColorWidget;

import config.ComplicationConfig;
import watchface.WatchfaceContext;
import app.tap.TapFilter;
import app.tap.TapListener;
import item.BaseWatchItem;
import logging.Logger;

public abstract class ComplicationItem extends BaseWatchItem implements TapListener {

    /**
     * Shared by every item. notifyContentUpdated does nothing while it is null, and
     * initAccessibilityManager returns early.
     */
    public static ContentUpdateListener contentUpdateListener;

    /**
     * When false, onTap rejects every tap before any other check. Each setTapAreaRectangle call
     * overwrites it.
     */
    public boolean detectTap = true;
    public FillColorWidget fillColorWidget;
    public Intent launchIntent;
    /**
     * Stays NONE until setComplication and is reset to NONE by onDestroy.
     */
    public ShortcutIntents.ShortcutType complication = ShortcutIntents.ShortcutType.NONE;
    /**
     * isTapAreaReady requires this to be non-null, and onDestroy clears it.
     */
    public String tapTag = null;
    public boolean tapAreaPending = true;
    public static Handler handler = null;
    public TapReceiver tapReceiver;
    public TapFilter tapFilter = null;
    public TapFilter.TapFilterObserver tapFilterObserver = null;
    public TapFilter.TapFilterCallback tapFilterCallback = null;
    public MessageIntentFactory messageLauncher = null;

    /**
     * accessibility: used when screen reader enabled
     */
    public static AccessibilityManager accessibilityManager;
    /**
     * Mirrors AccessibilityManager.isEnabled() and is written only by updateScreenReaderEnabled.
     */
    public static boolean screenReaderEnabled = false;
    /**
     * initAccessibilityManager creates and registers the manager only while this is true.
     */
    public static boolean screenReaderRequired = false;
    /**
     * A single shared listener instance, registered once when the manager is first created.
     */
    public static final AccessibilityManager.AccessibilityStateChangeListener accessibilityStateListener =
            ComplicationItem::onAccessibilityStateChanged;
    /**
     * Set by the first NORMAL item that becomes visible, and gates initAccessibilityManager for
     * every item.
     */
    public static boolean isVisibleAfterScreenReaderInitialization;

    public interface ContentUpdateListener {
        void onContentUpdated();
    }

    /**
     * A receiver type for setBroadcastReceiver, which registers it on this item's unique tap
     * action.
     */
    public static abstract class TapReceiver extends BroadcastReceiver {
    }

    /**
     * Tap rectangle in 360-unit layout coordinates. It is empty until setTapAreaRectangle runs.
     */
    public Rect tapArea = new Rect(0, 0, 0, 0);

    public ComplicationItem(WatchfaceContext watchfaceContext, String name, ComplicationConfig config) {
        super(watchfaceContext, name, config);
    }


    // ********** accessibility ************

    public static float getDisplayScale() {
        // Layout uses a 360-unit-wide canvas, so scale is physical width divided by 360. For
        // example, a 450 px wide screen gives 1.25, and a tap at x=225 px maps to 180 layout
        // units.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        Logger.debugLazy("ComplicationBaseItem", () -> describeDisplayMetrics(displayMetrics));
        return (float) displayMetrics.widthPixels / 360.0F;
    }

    /**
     * Needs a visible NORMAL item and a registered contentUpdateListener; otherwise there is
     * nothing to refresh.
     */
    public static void initAccessibilityManager(Context context) {
        Logger.debugLazy("ComplicationBaseItem", () -> describeAccessibilityState());

        // we don't have listener to update, no need to create accessibilityManager instance as we don't do update
        if (!isVisibleAfterScreenReaderInitialization || contentUpdateListener == null) {
            return;
        }

        // accessibility enabled check should be done only when accessibility is required.
        if (screenReaderRequired) {
            // The manager is created at most once, and the listener is registered only then.
            // updateScreenReaderEnabled reads the current state immediately.
            if (accessibilityManager == null) {
                accessibilityManager = context.getSystemService(AccessibilityManager.class);
                if (accessibilityManager != null) {
                    accessibilityManager.addAccessibilityStateChangeListener(accessibilityStateListener);
                    updateScreenReaderEnabled();
                } else {
                    Logger.error("ComplicationBaseItem", "initAccessibilityManager: accessibilityManager is null!");
                }
            } else {
                Logger.debug("ComplicationBaseItem", "initAccessibilityManager: accessibilityManager already created");
            }
        }
    }

    /**
     * Ignores the passed flag and re-reads isEnabled() through updateScreenReaderEnabled, so the
     * stored value comes from the manager.
     */
    public static void onAccessibilityStateChanged(boolean enabled) {
        Logger.info("ComplicationBaseItem", "onAccessibilityStateChanged: enabled = [" + enabled + "]");
        updateScreenReaderEnabled();
    }

    /**
     * Fires only when a screen reader is on and a listener is registered.
     */
    public static void notifyContentUpdated() {
        if (screenReaderEnabled && contentUpdateListener != null) {
            Logger.debug("ComplicationBaseItem", "notifyContentUpdated: updated!");
            contentUpdateListener.onContentUpdated();
        }
    }

    public static void updateScreenReaderEnabled() {
        if (accessibilityManager != null) {
            Logger.info("ComplicationBaseItem", "updateScreenReaderEnabled: accessibility manager isEnabled = [" + accessibilityManager.isEnabled() + "]");
            screenReaderEnabled = accessibilityManager.isEnabled();
            notifyContentUpdated();
        } else {
            Logger.error("ComplicationBaseItem", "updateScreenReaderEnabled: accessibilityManager is null!");
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Only NORMAL items take part in accessibility setup and tap filtering.
        if (this.config != ComplicationConfig.NORMAL) {
            return;
        }

        // The first visible NORMAL item flips the shared flag and triggers accessibility setup
        // once for the whole class. Later visibility changes skip this block.
        if (!isVisibleAfterScreenReaderInitialization && visible) {
            Logger.debugLazy("ComplicationBaseItem", () -> describeVisibility(visible));
            isVisibleAfterScreenReaderInitialization = true;
            initAccessibilityManager(context);
        }

        // Keeps the filter callback's visibility in step with the item's.
        if (this.tapFilterCallback != null) {
            this.tapFilterCallback.setVisible(visible);
        }
    }

    public void initTapFilters() {
        if (this.config != ComplicationConfig.NORMAL) {
            return;
        }

        // The filter is built once, with observer and callback registered together.
        // releaseTapFilters removes both and nulls the filter, so this can rebuild it later.
        if (this.tapFilter == null) {
            this.tapFilter = new TapFilter();
            this.tapFilterObserver = new TapFilter.TapFilterObserver();
            this.tapFilterCallback = new TapFilter.TapFilterCallback();
            this.tapFilter.add(this.tapFilterObserver);
            this.tapFilter.add(this.tapFilterCallback);
        }
    }

    public final void createTapWidget() {
        if (this.config != ComplicationConfig.NORMAL) {
            return;
        }

        // The widget spans the whole 360x360 canvas with color 0, which is fully transparent in
        // ARGB. It catches taps anywhere without drawing, and onTap narrows them to tapArea.
        if (this.fillColorWidget == null) {
            this.fillColorWidget = new FillColorWidget();
            this.fillColorWidget.setGeometry(0, 0, 360, 360);
            this.fillColorWidget.setColor(0);
            getRootWidget().add(this.fillColorWidget);
            this.fillColorWidget.addTapListener(this);
        }
    }

    public void releaseTapFilters() {
        if (this.tapFilter != null) {
            this.tapFilter.remove(this.tapFilterObserver);
            this.tapFilter.remove(this.tapFilterCallback);
            this.tapFilter = null;
        }
    }

    @Override
    public boolean onTap(int tapType, int tapPosX, int tapPosY, long unused) {
        if (!detectTap) {
            return false;
        }

        Logger.debugLazy("ComplicationBaseItem", () -> describeTap(tapType, tapPosX, tapPosY));

        // getDisplayScale returns a float, so the division is in floating point and rounded to the
        // nearest layout unit.
        int convertedX = Math.round(tapPosX / getDisplayScale());
        int convertedY = Math.round(tapPosY / getDisplayScale());

        if (this.config != ComplicationConfig.NORMAL) {
            return false;
        }

        if (!isInTapArea(convertedX, convertedY)) {
            return false;
        }

        // Only a TAP_UP inside the area of a NORMAL item launches. Every earlier rejection returns
        // false.
        if (tapType != WatchFace.TAP_UP) {
            return false;
        }

        Logger.debugLazy("ComplicationBaseItem", () -> describeOnTap(convertedX, convertedY, tapType));

        // Exceptions from launching are printed and reported as an unhandled tap by returning
        // false.
        try {
            handleTap();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void handleTap() {
        // A filtered tap is dropped without launching. The filter is queried with the current
        // wall-clock time.
        if (this.tapFilter != null && this.tapFilter.isTapFiltered(2, 0, 0, System.currentTimeMillis())) {
            Logger.info("ComplicationBaseItem", "tap filtered!!");
            return;
        }

        launchComplicationIntent();
    }

    public void setComplication(ShortcutIntents.ShortcutType complication) {
        Logger.debugLazy("ComplicationBaseItem", () -> describeComplication(complication));
        this.complication = complication;

        // The message factory is created once per item, and only when the type is MESSAGE.
        if (complication == ShortcutIntents.ShortcutType.MESSAGE && this.messageLauncher == null) {
            messageLauncher = new MessageIntentFactory(this.context);
        }

        // Weather types register a receiver, which also sets launchIntent to this item's broadcast
        // Intent. Other types clear launchIntent, so getLaunchIntent falls back to the table
        // entry.
        if (ComplicationIntentManager.isWeatherComplication(complication)) {
            setBroadcastReceiver(new TapReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ComplicationIntentManager.startWeatherActivity(complication, context);
                }
            });
        } else {
            launchIntent = null;
        }
    }

    public void setLaunchIntent(Intent intent) {
        Logger.info("ComplicationBaseItem", "setLaunchIntent : " + intent);
        launchIntent = intent;
    }

    /**
     * Suffixes the action with this item's string form, giving each instance whose string form
     * differs its own action. A broadcast with it then reaches only that instance's receiver.
     */
    public String getTapReceiverAction(String action) {
        return action + "_" + ComplicationItem.this;
    }

    /**
     * The old receiver is unregistered first, so an item holds one receiver at a time; passing
     * null just unregisters. The launch Intent and the filter share one action, so
     * launchComplicationIntent's action match routes taps to the broadcast.
     */
    public void setBroadcastReceiver(TapReceiver receiver) {
        if (config != ComplicationConfig.NORMAL) {
            return;
        }

        Logger.debug("ComplicationBaseItem", "setBroadcastReceiver: start");
        unregisterTapReceiver();

        tapReceiver = receiver;
        if (tapReceiver == null) {
            return;
        }

        setLaunchIntent(new Intent(getTapReceiverAction("com.samsung.android.watch.watchface.item.ComplicationBase.OnTapReceiverAction")));

        IntentFilter filter = new IntentFilter();
        filter.addAction(getTapReceiverAction("com.samsung.android.watch.watchface.item.ComplicationBase.OnTapReceiverAction"));
        context.registerReceiver(tapReceiver, filter);
    }

    public final boolean isTapAreaReady() {
        return this.tapTag != null && !this.tapArea.isEmpty();
    }

    public boolean isNormalState() {
        return this.config == ComplicationConfig.NORMAL;
    }

    /**
     * Pads the rectangle by 5 units on each side and clamps it to the 0 to 360 canvas. For
     * example, (2,100,60,358) becomes (-3,95,65,363) and then (0,95,65,360).
     */
    public void setTapAreaRectangle(Rect rect, boolean detectTap) {
        if (rect == null) {
            Logger.error("ComplicationBaseItem", "setTapAreaRectangle: rect is null!");
            return;
        }

        // Works on a copy, so the caller's Rect is not modified.
        Rect tapAreaRect = new Rect(rect);

        int margin = 5;
        tapAreaRect.left -= margin;
        tapAreaRect.top -= margin;
        tapAreaRect.right += margin;
        tapAreaRect.bottom += margin;
        if (tapAreaRect.left < 0) {
            tapAreaRect.left = 0;
        }
        if (tapAreaRect.top < 0) {
            tapAreaRect.top = 0;
        }
        if (tapAreaRect.right > 360) {
            tapAreaRect.right = 360;
        }
        if (tapAreaRect.bottom > 360) {
            tapAreaRect.bottom = 360;
        }

        this.detectTap = detectTap;
        this.tapAreaPending = true;
        // Listeners are pinged only when the area actually changes and isTapAreaReady holds,
        // meaning tapTag is set and the area is non-empty.
        if (!this.tapArea.equals(tapAreaRect)) {
            this.tapArea = tapAreaRect;
            if (isTapAreaReady()) notifyContentUpdated();
        }

        Logger.info("ComplicationBaseItem", "rect = [" + rect + "], tapAreaRect = [" + tapArea.toString() + "], detectTap: " + detectTap);
        // Both calls are idempotent, creating the widget and filter only if absent. Calling this
        // repeatedly, or after onCreate, adds nothing twice.
        createTapWidget();
        initTapFilters();
    }

    public void setTapArea(Rect rect) {
        setTapAreaRectangle(rect, true);
    }

    /**
     * tapReceiver is cleared only after a successful unregister. If unregistering throws, the
     * field keeps the old receiver.
     */
    public final void unregisterTapReceiver() {
        if (tapReceiver == null) {
            return;
        }

        try {
            context.unregisterReceiver(tapReceiver);
            tapReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        Logger.debug("ComplicationBaseItem", "onCreate: start");
        // Same idempotent setup as setTapAreaRectangle, so either may run first.
        createTapWidget();
        initTapFilters();
    }

    @Override
    public void onDestroy() {
        Logger.debugLazy("ComplicationBaseItem", () -> describeOnDestroy());
        super.onDestroy();

        tapTag = null;
        // Detaching the listener stops the widget from forwarding taps to this destroyed item.
        if (fillColorWidget != null) {
            fillColorWidget.removeTapListener(this);
            fillColorWidget = null;
        }
        unregisterTapReceiver();
        launchIntent = null;
        complication = ShortcutIntents.ShortcutType.NONE;
        releaseTapFilters();
        // Runs last, after the item's state is cleared, so a running screen reader sees the
        // removal.
        notifyContentUpdated();
    }

    /**
     * Edges are inclusive. For example, with area (0,95,65,360), the point (65,360) hits. An
     * inverted rectangle never matches.
     */
    public final boolean isInTapArea(int x, int y) {
        if (this.tapArea.left <= this.tapArea.right && this.tapArea.top <= this.tapArea.bottom) {
            return x >= this.tapArea.left && x <= this.tapArea.right && y >= this.tapArea.top && y <= this.tapArea.bottom;
        }
        return false;
    }

    /**
     * Always passes this item's unique tap action, so a launchIntent set by setBroadcastReceiver
     * is broadcast rather than started as an activity.
     */
    public void launchComplicationIntent() {
        ComplicationIntentManager.launchComplicationIntent(context, this.complication, this.launchIntent,
                getTapReceiverAction("com.samsung.android.watch.watchface.item.ComplicationBase.OnTapReceiverAction"));
    }


    // ******************** describe ********************

    public static String describeDisplayMetrics(DisplayMetrics displayMetrics) {
        return "getDisplayScale: displayMetrics density = [" + displayMetrics.density + "], " +
                "scaledDensity = [" + displayMetrics.scaledDensity + "], " +
                "widthPixels = [" + displayMetrics.widthPixels + "]";
    }

    public static String describeAccessibilityState() {
        return "initAccessibilityManager: isVisibleAfterScreenReaderInitialization = ["
                + isVisibleAfterScreenReaderInitialization + "], isScreenReaderRequired = ["
                + screenReaderRequired + "]"
                + " contentUpdateListener = [" + contentUpdateListener + "]";
    }

    private String describeOnDestroy() {
        return "onDestroy: start, complication: [" + this.complication.toString() + "]";
    }

    public static String describeTap(int tapType, int tapPosX, int tapPosY) {
        return " tapType : " + tapType + ", x:" + tapPosX + ", y: " + tapPosY;
    }

    private String describeOnTap(int convertedX, int convertedY, int tapType) {
        return "onTapCommand => complication: [" + complication.toString() + "], " +
                "convertedX: [" + convertedX + "], convertedY: [" + convertedY + "], tapType: [" + tapType + "]";
    }

    public static String describeVisibility(boolean visible) {
        return "onVisibilityChanged: visible = [" + visible + "], isVisibleAfterScreenReaderInitialization = [" + ComplicationItem.isVisibleAfterScreenReaderInitialization + "]";
    }

    public static String describeComplication(ShortcutIntents.ShortcutType complication) {
        return "setComplication: complication = [" + complication.toString() + "]";
    }
}
