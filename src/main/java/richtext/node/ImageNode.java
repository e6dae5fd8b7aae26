/*
 * Draws a bitmap scaled to a fixed node size along a path, turned to follow the chord between the
 * points where it starts and ends. The constructor fixes the bounds from size, baseline and
 * padding, and works out the bitmap-to-node scale. prepare compares the paint's shadow with the
 * last one seen and frees the blur bitmap when the shadow goes away. draw multiplies the bitmap by
 * the paint's color and draws the optional blur bitmap first as a shadow. It then restores the
 * paint's filter and shadow. fitWidth accepts the whole image or nothing.
 */
package richtext.node;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import app.complication.ColorUtils;
import app.complication.TreePrinter;

import logging.Logger;

// A node used to show a bitmap as content.
public class ImageNode extends TextNode {
    private static final String TAG = "ImageNode";

    public Bitmap bitmap;
    /**
     * A value of zero or less places the image entirely above the baseline.
     */
    public int baseline = -1;
    public int width;
    public int height;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public Rect bounds = new Rect();
  
    public boolean debug;
    public Paint debugPaint;
    
    // Shadow seen by the last prepare(), compared with the paint's shadow to
    // decide whether the blur bitmap is still valid.
    public NodePaint.ShadowParams shadow = new NodePaint.ShadowParams();
    
    // optional: this must be set to enable shadow
    public Bitmap blurBitmap = null;
    /**
     * draw uses blurPaint whenever blurBitmap is non-null, so the two must be set together.
     */
    public Paint blurPaint = null;
    
    public PathMeasure pathMeasure = new PathMeasure();
    
    public Matrix matrix = new Matrix();
    public Matrix blurMatrix = new Matrix();
    // The scale from the bitmap dimensions to the node dimensions.
    public float scaleX;
    public float scaleY;

    public ImageNode(Bitmap bitmap, int width, int height) {
        this(bitmap, width, height, -1);
    }
      
    public ImageNode(Bitmap bitmap, int width, int height, int baseline) {
        this(bitmap, width, height, baseline, 0, 0);
    }
      
    public ImageNode(Bitmap bitmap, int width, int height, int baseline, int paddingLeft, int paddingRight) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.baseline = baseline;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        
        // Bounds are relative to the baseline. With height 20 and baseline 15, top is -15 and
        // bottom is 5. With baseline -1, top is -20 and bottom stays 0.
        if(baseline <= 0) {
            bounds.top = -height;
        } else {
            bounds.top = -baseline;
            bounds.bottom = height - baseline;
        }
        // Left stays 0, so width() is the image width plus both paddings, and that is the advance
        // draw returns.
        bounds.right = width + paddingLeft + paddingRight;
        
        // This maps bitmap pixels to node units. A 40-pixel-wide bitmap in a 20-wide node gives a
        // scaleX of 0.5. A bitmap with zero width or height gives an infinite scale.
        this.scaleX = (float)width / bitmap.getWidth();
        this.scaleY = (float)height / bitmap.getHeight();
    }
    
    @Override
    public float draw(Canvas canvas, Path path, float start, float availableWidth, float scale, NodePaint nodePaint) {
        float bitmapWidth = bounds.width() * scale;
        
        // Returning 0 without drawing leaves the caller's remaining width unchanged.
        if(availableWidth < bitmapWidth) {
            return 0;
        }
        
        float[] pos = new float[2];
        float[] pos2 = new float[2];
        float[] pos3 = new float[2];
        float[] tan = new float[2];
        
        pathMeasure.setPath(path, false);
        pathMeasure.getPosTan(start, pos, tan);
        pathMeasure.getPosTan(start + bitmapWidth/2, pos3, tan);
        pathMeasure.getPosTan(start + bitmapWidth, pos2, tan);
        
        // On a curved path the straight chord between the two ends is shorter than the arc length
        // bitmapWidth.
        float dist = distance(pos, pos2);
        
        // Half the difference between the image width and the chord, used to center the image over
        // the chord. Padding is left out here because it uses width, not bounds.
        float deltaWidth = (this.width * scale - dist) / 2;
        // atan2 takes the x difference first, so the angle is measured from the y axis. For a
        // horizontal left-to-right path, atan2(dx, 0) is 90, and 90 minus 90 is 0, so no rotation
        // is applied.
        float degrees = (float)(Math.atan2(pos2[0] - pos[0], pos2[1] - pos[1]) * 180 / Math.PI - 90);
        
        // The pre-operations act on bitmap points in reverse order. The bitmap is first scaled to
        // node size, then by the draw scale about the baseline, then rotated about the baseline
        // point. Last, the top edge is moved so the baseline sits on the path.
        matrix.setTranslate(pos[0] - deltaWidth, pos[1] + bounds.top);
        matrix.preRotate(-degrees, deltaWidth, -bounds.top);
        matrix.preScale(scale, scale, 0, baseline);
        matrix.preScale(scaleX, scaleY, 0, 0);
        
        // getShadow returns the paint's own object, so it is copied before the shadow is cleared
        // to keep the values for the restore below.
        NodePaint.ShadowParams shadowParamsBackup = new NodePaint.ShadowParams(nodePaint.getShadow());
        // the bitmap is drawn without the paint's shadow; the blur bitmap stands in for it
        nodePaint.clearShadowLayer();
        
        ColorFilter colorFilterBackup = nodePaint.getColorFilter();
        int color = ColorUtils.blend(nodePaint.getColor(), nodePaint.getColorValue());
        // A multiply filter tints every pixel by the color, so a white image takes on the blended
        // text color.
        nodePaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        
        if(blurBitmap != null) {
            // The pivots are shifted by blurRadius, and the translation is shifted by the shadow
            // offset minus blurRadius, so the blur image lands at the shadow offset from the
            // bitmap.
            int blurRadius = (int)shadow.radius;
            float blurDeltaX = shadowParamsBackup.dx - blurRadius;
            float blurDeltaY = shadowParamsBackup.dy - blurRadius;
            blurMatrix.setTranslate(pos[0] - deltaWidth + blurDeltaX, pos[1] + bounds.top + blurDeltaY);
            blurMatrix.preRotate(-degrees, deltaWidth + blurRadius, -bounds.top + blurRadius);
            blurMatrix.preScale(scale, scale, blurRadius, baseline + blurRadius);
            blurMatrix.preScale(scaleX, scaleY, blurRadius, blurRadius);
            // The blur is tinted white at the text color's alpha, so only its opacity follows the
            // text color.
            blurPaint.setColorFilter(new PorterDuffColorFilter(androidx.core.graphics.ColorUtils.setAlphaComponent(Color.WHITE, Color.alpha(color)), PorterDuff.Mode.MULTIPLY));
            canvas.drawBitmap(blurBitmap, blurMatrix, blurPaint);
        }
        
        canvas.drawBitmap(bitmap, matrix, nodePaint);
        
        // Restores the paint so that later nodes drawn with it still get the original filter and
        // shadow.
        nodePaint.setColorFilter(colorFilterBackup);
        nodePaint.setShadowLayer(shadowParamsBackup.radius, shadowParamsBackup.dx, shadowParamsBackup.dy, shadowParamsBackup.color);
        
        if(debug) {
            Path bitmapRect = new Path();
            
            bitmapRect.addRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), Path.Direction.CW);
            bitmapRect.transform(matrix);
            
            canvas.drawPath(bitmapRect, debugPaint);
        }
        
        return bitmapWidth;
    }

    public final float distance(float[] pos, float[] pos2) {
        float dx = pos[0] - pos2[0];
        float dy = pos[1] - pos2[1];
        return PointF.length(dx, dy);
    }

    @Override
    public void dump(TreePrinter out) {
        out.printLines("ImageNode image:" + bitmap);
        if(bitmap != null) {
            out.printLines(" bitmap size:" + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        out.printLine("\nnode size:" + width + "x" + height + " baseline:" + baseline + " paddingLeft:" + paddingLeft+ " paddingRight:" + paddingRight);
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public int fitWidth(NodePaint nodePaint, int hintWidth) {
        // An image cannot be partly shown: it fits whole or the method returns -1.
        if(bounds.width() <= hintWidth) {
            return bounds.width();
        } else {
            return -1;
        }
    }

    @Override
    public void setDebug(boolean debug) {
        super.setDebug(debug);

        // The debug paint is created or released only when the flag actually changes.
        if(this.debug != debug) {
            Logger.debug(TAG, "mDebug[" + this.debug + "]->[" + debug + "]");
            this.debug = debug;

            if(debug) {
                debugPaint = new Paint();
                debugPaint.setColor(ColorUtils.parseColor("#FFFF0050%"));
                debugPaint.setStyle(Paint.Style.STROKE);
                debugPaint.setStrokeWidth(2);
            } else {
                debugPaint = null;
            }
        }
    }

    @Override
    public void prepare(NodePaint nodePaint) {
        NodePaint.ShadowParams currentShadowParams = nodePaint.getShadow();

        // Work happens only when the shadow differs from the one seen last, so repeated measures
        // are cheap.
        if(!shadow.equals(currentShadowParams)) {
            shadow = new NodePaint.ShadowParams(currentShadowParams);
            // A positive radius only logs a warning, because the blur bitmap must be supplied from
            // outside.
            if(shadow.radius > 0) {
                warnShadowNeedsBlur();
            } else {
                // release buffer memory
                if(blurBitmap != null) {
                    blurBitmap.recycle();
                    blurBitmap = null;
                }
                blurPaint = null;
            }
        }
    }
    
    public final void warnShadowNeedsBlur() {
        Logger.debug(TAG, "set BlurBitmap using withBlurBitmap() to enable shadow!!");
    }
}
