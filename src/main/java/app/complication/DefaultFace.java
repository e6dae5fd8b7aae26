/*
 * Empty canvas complication that keeps whatever complication data it is given so getData can hand
 * it back, and draws nothing in render.
 */
package app.complication;

import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.wear.watchface.CanvasComplication;
import androidx.wear.watchface.RenderParameters;
import androidx.wear.watchface.Renderer;
import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.NoDataComplicationData;

import java.time.ZonedDateTime;

/**
 * A default face renderer displaying nothing.
 */
public class DefaultFace implements CanvasComplication {
    /**
     * Current data, starting as NoDataComplicationData.
     */
    public ComplicationData style;

    public DefaultFace() {
        style = new NoDataComplicationData();
    }

    @Override
    public ComplicationData getData() {
        return style;
    }

    @Override
    public void loadData(ComplicationData style, boolean immediate) {
        // A null style is replaced by NoDataComplicationData, so getData never returns null.
        // immediate has no effect here.
        this.style = style;
        if (this.style == null) {
            this.style = new NoDataComplicationData();
        }
    }

    /**
     * Keeps nothing from the renderer.
     */
    @Override
    public void onRendererCreated(Renderer renderer) {

    }

    /**
     * Draws nothing, whatever data is loaded.
     */
    @Override
    public void render(Canvas canvas, Rect faceFrame, ZonedDateTime dateTime, RenderParameters renderParameters, int slotId) {

    }
}
