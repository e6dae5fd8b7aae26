/*
 * Stand-in for the Wear OS watch-face library's ComplicationSlotBounds: a slot's bounds as
 * fractions of the screen.
 */
package slotpolicy;

import android.graphics.RectF;

public class Placement {
    public final RectF bounds;

    public Placement(RectF bounds) {
        this.bounds = bounds;
    }
}
