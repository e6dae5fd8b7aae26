/*
 * Stand-in for the Wear OS watch-face library's ComplicationSlotBounds: a slot's bounds as
 * fractions of the screen.
 */
package androidx.wear.watchface;

import android.graphics.RectF;

public class ComplicationSlotBounds {
    public final RectF bounds;

    public ComplicationSlotBounds(RectF bounds) {
        this.bounds = bounds;
    }
}
