package app.complication;

import android.graphics.Canvas;
import android.graphics.Rect;

import c2.Complications;
import c2.Renderer;
import c2.v_2;

import f2.DefaultStyle;
import f2.a_2;

import java.time.ZonedDateTime;

/**
 * A default face renderer displaying nothing.
 */
public class DefaultFace implements Renderer {
    public a_2 style;

    public DefaultFace() {
        style = new DefaultStyle();
    }

    @Override
    public a_2 getStyle() {
        return style;
    }

    @Override
    public void setStyle(a_2 style, boolean immediate) {
        // A null style is replaced by DefaultStyle, so getStyle never returns null. immediate has
        // no effect here.
        this.style = style;
        if (this.style == null) {
            this.style = new DefaultStyle();
        }
    }

    @Override
    public void setProperties(v_2 properties) {

    }

    @Override
    public void draw(Canvas canvas, Rect faceFrame, ZonedDateTime dateTime, Complications complications, int burnInProtectionMode) {

    }
}
