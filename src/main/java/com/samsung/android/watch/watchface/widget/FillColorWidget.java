package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.complication.TreePrinter;
import app.tap.TapListener;

import java.util.ArrayList;

/**
 * Fills its area with one color and hands taps to its tap listeners. A color of 0 draws nothing,
 * which makes a transparent tap catcher.
 */
public class FillColorWidget extends FaceWidget {
    protected int color = 0;
    protected final Paint paint = new Paint();
    protected final ArrayList<TapListener> tapListeners = new ArrayList<>();

    public FillColorWidget() {
        super("FillColorWidget");
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void addTapListener(TapListener listener) {
        if (!tapListeners.contains(listener)) {
            tapListeners.add(listener);
        }
    }

    public void removeTapListener(TapListener listener) {
        tapListeners.remove(listener);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (color != 0) {
            canvas.drawRect(0, 0, width, height, paint);
        }
    }

    /**
     * Every listener gets the tap with its coordinates unchanged, whether or not it falls inside
     * this widget; the listeners do their own hit test.
     */
    @Override
    public boolean onTapCommand(int type, int x, int y, long time) {
        if (!visible) {
            return false;
        }
        boolean handled = super.onTapCommand(type, x, y, time);
        for (TapListener listener : new ArrayList<>(tapListeners)) {
            if (listener.onTap(type, x, y, time)) {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    protected void onDump(TreePrinter out) {
        out.printLine(String.format("color:0x%08x tapListeners:%d", color, tapListeners.size()));
    }
}
