/*
 * Stand-in for the Wear OS watch-face library's ComplicationSlotsManager (androidx.wear.watchface).
 */
package androidx.wear.watchface;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.wear.watchface.style.CurrentUserStyleRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ComplicationSlotsManager {
    public interface TapCallback {
        void onComplicationSlotTapped(int complicationSlotId);
    }

    public final List<ComplicationSlot> slots;
    public final CurrentUserStyleRepository currentUserStyleRepository;
    private final List<TapCallback> tapCallbacks = new ArrayList<>();

    public ComplicationSlotsManager(Collection<ComplicationSlot> slots, CurrentUserStyleRepository currentUserStyleRepository) {
        this.slots = new ArrayList<>(slots);
        this.currentUserStyleRepository = currentUserStyleRepository;
    }

    public void addTapListener(TapCallback tapCallback) {
        tapCallbacks.add(tapCallback);
    }

    public void removeTapListener(TapCallback tapCallback) {
        tapCallbacks.remove(tapCallback);
    }

    /** The slot whose bounds, scaled to the screen, hold the point; null when none does. */
    public ComplicationSlot getComplicationSlotAt(int x, int y, Rect screen) {
        // Unlike the library's getComplicationSlotAt(x, y), which takes the screen from the
        // renderer, this stub needs the screen passed in, and the first listed slot that matches
        // wins.
        for (ComplicationSlot slot : slots) {
            RectF f = slot.complicationSlotBounds.bounds;
            if (x >= screen.left + f.left * screen.width() && x < screen.left + f.right * screen.width()
                    && y >= screen.top + f.top * screen.height() && y < screen.top + f.bottom * screen.height()) {
                return slot;
            }
        }
        return null;
    }

    void onComplicationSlotTapped(int complicationSlotId) {
        for (TapCallback tapCallback : new ArrayList<>(tapCallbacks)) {
            tapCallback.onComplicationSlotTapped(complicationSlotId);
        }
    }

    void onRendererCreated(WatchState watchState, Renderer renderer) {
        for (ComplicationSlot slot : slots) {
            slot.createRenderer(watchState, renderer);
        }
    }
}
