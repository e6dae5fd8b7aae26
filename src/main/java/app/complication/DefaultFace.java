package app.complication;

import android.graphics.Canvas;
import android.graphics.Rect;

import c2.Complications;
import c2.Properties;
import c2.Renderer;

import f2.DefaultStyle;
import f2.Style;

import java.time.ZonedDateTime;

/**
 * A default face renderer displaying nothing.
 */
public class DefaultFace implements Renderer {
    public Style style;

    public DefaultFace() {
        style = new DefaultStyle();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public void setStyle(Style style, boolean immediate) {
        // A null style is replaced by DefaultStyle, so getStyle never returns null. immediate has
        // no effect here.
        this.style = style;
        if (this.style == null) {
            this.style = new DefaultStyle();
        }
    }

    @Override
    public void setProperties(Properties properties) {

    }

    @Override
    public void draw(Canvas canvas, Rect faceFrame, ZonedDateTime dateTime, Complications complications, int burnInProtectionMode) {

    }
}
