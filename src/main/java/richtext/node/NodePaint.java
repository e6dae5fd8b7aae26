/*
 * A Paint that also carries colorValue and keeps the last shadow set through setShadowLayer in
 * shadow, so the shadow can be read back and copied. The copy constructor and copyFrom carry both
 * extras across. set(Paint) resets colorValue to white. ShadowParams is a value holder whose
 * equals and hashCode let ImageNode detect that the shadow changed.
 */
package richtext.node;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Objects;

public class NodePaint extends Paint {
    public int colorValue = Color.WHITE;
    /**
     * The object is final and changes in place, so callers that need a snapshot must copy it.
     */
    public final ShadowParams shadow = new ShadowParams();
    public NodePaint() {
    }
    public NodePaint(int flags) {
        super(flags);
    }
    public NodePaint(NodePaint paint) {
        super(paint);
        // colorValue and the shadow are copied after super(), so they match the source paint.
        this.colorValue = paint.colorValue;
        // Goes through the overridden setShadowLayer, so the paint's drawing shadow and the shadow
        // record both match the source paint.
        setShadowLayer(paint.shadow.radius, paint.shadow.dx, paint.shadow.dy, paint.shadow.color);
    }
    public int getColorValue() {
        return colorValue;
    }
    public ShadowParams getShadow() {
        return shadow;
    }
    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }
    // Also records the shadow parameters so that getShadow() can report them.
    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        // The drawing shadow and the recorded values are updated together, which keeps getShadow
        // in step with what is drawn.
        super.setShadowLayer(radius, dx, dy, color);
        shadow.radius = radius;
        shadow.dx = dx;
        shadow.dy = dy;
        shadow.color = color;
    }
    // Copies the paint, its color filter, the color value and the shadow.
    public void copyFrom(NodePaint paint) {
        // This calls Paint.set directly, skipping the override below, so colorValue is copied
        // rather than reset.
        super.set(paint);
        setColorFilter(null);
        setColorFilter(paint.getColorFilter());
        this.colorValue = paint.colorValue;
        setShadowLayer(paint.shadow.radius, paint.shadow.dx, paint.shadow.dy, paint.shadow.color);
    }
    @Override
    public void set(Paint src) {
        // A plain Paint has no colorValue, so it is reset. The recorded shadow is not changed
        // here.
        super.set(src);
        // The same opaque white as the field's default.
        this.colorValue = Color.WHITE;
    }

    public static class ShadowParams {
        public float radius = 0.0f;
        public float dx = 0.0f;
        public float dy = 0.0f;
        public int color = Color.TRANSPARENT;
        
        public ShadowParams() {}
        public ShadowParams(float radius, float dx, float dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
        public ShadowParams(ShadowParams params) {
            this(params.radius, params.dx, params.dy, params.color);
        }
        
        @Override
        public boolean equals(Object o) {
            if(o instanceof ShadowParams) {
                ShadowParams that = (ShadowParams)o;
                
                // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
                return (Float.compare(this.radius, that.radius) == 0) &&
                       (Float.compare(this.dx, that.dx) == 0) &&
                       (Float.compare(this.dy, that.dy) == 0) &&
                       (this.color == that.color);
            }
            
            return false;
        }
        
        @Override
        public int hashCode() {
            // Hashes the same four fields that equals compares, so equal objects give equal
            // hashes.
            return Objects.hash(radius, dx, dy, color);
        }
    }
}
