package com.samsung.android.watch.watchface.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import app.complication.TreePrinter;

/**
 * Draws a bitmap scaled to the widget's size, turned about a pivot and optionally tinted.
 */
public class ImageWidget extends FaceWidget {
    protected Bitmap image = null;
    protected int pivotX = 0;
    protected int pivotY = 0;
    protected float orientation = 0f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected final Rect destination = new Rect();

    public ImageWidget() {
        super("ImageWidget");
    }

    /**
     * @param image the bitmap to show, or null to show nothing
     */
    public void setImage(Bitmap image) {
        this.image = image;
        invalidate();
    }

    /**
     * Sets the point the image turns about, in the widget's own coordinates.
     */
    public void setPivot(int pivotX, int pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        invalidate();
    }

    /**
     * @param degrees clockwise turn about the pivot; 0 leaves the image upright, as a hand
     *                pointing at 12 o'clock
     */
    public void setOrientation(float degrees) {
        this.orientation = degrees;
        invalidate();
    }

    /**
     * Tints the image by multiplying every pixel with color: white parts take the color, grey
     * parts a darker shade of it, and the image's transparency is kept.
     */
    public void setColor(int color) {
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.rotate(orientation, pivotX, pivotY);
        destination.set(0, 0, width, height);
        canvas.drawBitmap(image, null, destination, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onDump(TreePrinter out) {
        out.printLine("image:" + (image != null ? image.getWidth() + "x" + image.getHeight() : "null")
                + " pivot:" + pivotX + "," + pivotY + " orientation:" + orientation
                + " tint:" + paint.getColorFilter());
    }
}
