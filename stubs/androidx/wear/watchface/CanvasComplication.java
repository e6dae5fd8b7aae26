/*
 * Stand-in for the Wear OS watch-face library's CanvasComplication (androidx.wear.watchface).
 */
package androidx.wear.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.wear.watchface.complications.data.ComplicationData;

import java.time.ZonedDateTime;

public interface CanvasComplication {
    interface InvalidateCallback {
        void onInvalidate();
    }

    ComplicationData getData();

    void loadData(ComplicationData complicationData, boolean loadDrawablesAsynchronous);

    void onRendererCreated(Renderer renderer);

    void render(Canvas canvas, Rect bounds, ZonedDateTime zonedDateTime, RenderParameters renderParameters, int slotId);

    /**
     * Empty default in this stub; the library declares drawHighlight with no body.
     */
    default void drawHighlight(Canvas canvas, Rect bounds, int boundsType, ZonedDateTime zonedDateTime, int color) {
    }
}
