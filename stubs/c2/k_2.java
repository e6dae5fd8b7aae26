/*
 * Stand-in for the Wear OS watch-face library's ComplicationSlotsManager (androidx.wear.watchface).
 * DataRequest is its TapCallback, addRequest/removeRequest add and remove one.
 */
package c2;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import complicationslot.Complication;

public class k_2 {
    public interface DataRequest {
        void onSlotTapped(int slotId);
    }

    public final List<Complication> slots;
    public final k2.a_2 currentUserStyleRepository;
    private final List<DataRequest> requests = new ArrayList<>();

    public k_2(Collection<Complication> slots, k2.a_2 currentUserStyleRepository) {
        this.slots = new ArrayList<>(slots);
        this.currentUserStyleRepository = currentUserStyleRepository;
    }

    public void addRequest(DataRequest request) {
        requests.add(request);
    }

    public void removeRequest(DataRequest request) {
        requests.remove(request);
    }

    /** The slot whose bounds, scaled to the screen, hold the point; null when none does. */
    public Complication getSlotAt(int x, int y, Rect screen) {
        for (Complication slot : slots) {
            RectF f = slot.bounds.bounds;
            if (x >= screen.left + f.left * screen.width() && x < screen.left + f.right * screen.width()
                    && y >= screen.top + f.top * screen.height() && y < screen.top + f.bottom * screen.height()) {
                return slot;
            }
        }
        return null;
    }

    void onSlotTapped(int slotId) {
        for (DataRequest request : new ArrayList<>(requests)) {
            request.onSlotTapped(slotId);
        }
    }

    void onRendererCreated(n0_2 watchState, v_2 renderer) {
        for (Complication slot : slots) {
            slot.createRenderer(watchState, renderer);
        }
    }
}
