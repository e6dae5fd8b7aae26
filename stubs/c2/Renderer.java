/*
 * Stand-in for the Wear OS watch-face library's CanvasComplication: getStyle is getData, setStyle
 * loadData, setProperties onRendererCreated, draw render. Params is its InvalidateCallback.
 */
package c2;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.time.ZonedDateTime;

import f2.a_2;

public interface Renderer {
    interface Params {
        void onInvalidate();
    }

    a_2 getStyle();

    void setStyle(a_2 style, boolean immediate);

    void setProperties(v_2 renderer);

    void draw(Canvas canvas, Rect bounds, ZonedDateTime zonedDateTime, Complications renderParameters, int slotId);

    default void drawHighlight(Canvas canvas, Rect bounds, int boundsType, ZonedDateTime zonedDateTime, int color) {
    }
}
