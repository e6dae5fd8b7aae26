/*
 * Stand-in for the Wear OS watch-face library's WatchFace (androidx.wear.watchface): the face type
 * (0 analog, 1 digital), its renderer and its tap listener. Taps arrive from the host through the
 * engine (ListenableWatchFaceService) as DOWN 0, CANCEL 1 or UP 2.
 */
package androidx.wear.watchface;

import java.time.Instant;

public class WatchFace {
    public static final int TAP_DOWN = 0;
    public static final int TAP_CANCEL = 1;
    public static final int TAP_UP = 2;

    public interface TapListener {
        void onTapEvent(int tapType, TapEvent tapEvent, ComplicationSlot complicationSlot);
    }

    public final int watchFaceType;
    public final Renderer renderer;
    private TapListener tapListener;

    public WatchFace(int watchFaceType, Renderer renderer) {
        this.watchFaceType = watchFaceType;
        this.renderer = renderer;
    }

    public WatchFace setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
        return this;
    }

    /**
     * A tap at surface pixels (x, y). An UP inside a slot reaches the slot manager's tap callbacks
     * first; the listener hears every tap, and for an UP the slot it landed in, if any.
     */
    void onTap(int tapType, int x, int y, ComplicationSlotsManager slots) {
        ComplicationSlot slot = tapType == TAP_UP ? slots.getComplicationSlotAt(x, y, renderer.surfaceHolder.getSurfaceFrame()) : null;
        if (slot != null) {
            slots.onComplicationSlotTapped(slot.id);
            renderer.invalidate();
        }
        if (tapListener != null) {
            tapListener.onTapEvent(tapType, new TapEvent(x, y, Instant.now()), slot);
        }
    }
}
