/*
 * Stand-in for the Wear OS watch-face library's WatchFace (androidx.wear.watchface): the face type
 * (0 analog, 1 digital), its renderer and its tap listener (o() is setTapListener). Taps arrive
 * from the host through the engine (r_2) as DOWN 0, CANCEL 1 or UP 2.
 */
package c2;

import java.time.Instant;

import complicationslot.Complication;
import face.TapEvent;

public class d0_2 {
    public static final int TAP_DOWN = 0;
    public static final int TAP_CANCEL = 1;
    public static final int TAP_UP = 2;

    public interface TapListener {
        void onTapEvent(int tapType, TapEvent tapEvent, Complication complicationSlot);
    }

    public final int watchFaceType;
    public final v_2 renderer;
    private TapListener tapListener;

    public d0_2(int watchFaceType, v_2 renderer) {
        this.watchFaceType = watchFaceType;
        this.renderer = renderer;
    }

    public d0_2 o(TapListener tapListener) {
        this.tapListener = tapListener;
        return this;
    }

    /**
     * A tap at surface pixels (x, y). An UP inside a slot reaches the slot manager's tap callbacks
     * first; the listener hears every tap, and for an UP the slot it landed in, if any.
     */
    void onTap(int tapType, int x, int y, k_2 slots) {
        Complication slot = tapType == TAP_UP ? slots.getSlotAt(x, y, renderer.surfaceHolder.getSurfaceFrame()) : null;
        if (slot != null) {
            slots.onSlotTapped(slot.id);
            renderer.q();
        }
        if (tapListener != null) {
            tapListener.onTapEvent(tapType, new TapEvent(x, y, Instant.now()), slot);
        }
    }
}
