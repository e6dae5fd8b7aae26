package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import app.complication.TreePrinter;
import layout.LayoutCache;
import richtext.node.NodeLayout;
import richtext.node.NodePaint;

/**
 * Draws a NodeLayout on one horizontal line, centred vertically in the widget and aligned left,
 * centre or right. With the ellipsis on, text wider than the widget is cut and ends with "...";
 * without it, the whole text is drawn and may overflow the widget.
 */
public class TextWidget extends FaceWidget {
    public enum Align {
        LEFT,
        CENTER,
        RIGHT
    }

    protected NodeLayout textNodes = null;
    protected Align align = Align.LEFT;
    protected boolean ellipsis = false;
    /**
     * The base paint the layout draws with. Text outside any color scope is white.
     */
    protected final NodePaint paint = new NodePaint(Paint.ANTI_ALIAS_FLAG);

    public TextWidget() {
        super("TextWidget");
        paint.setColor(Color.WHITE);
    }

    public void setAlign(Align align) {
        this.align = align;
        invalidate();
    }

    public void setTextNodes(NodeLayout textNodes) {
        this.textNodes = textNodes;
        // The layout caches its measure, which depends on this widget's width and ellipsis.
        if (textNodes != null) {
            textNodes.reset();
        }
        invalidate();
    }

    public void setEllipsis(boolean ellipsis) {
        this.ellipsis = ellipsis;
        if (textNodes != null) {
            textNodes.reset();
        }
        invalidate();
    }

    @Override
    public void setGeometry(int x, int y, int width, int height) {
        if (textNodes != null && width != this.width) {
            textNodes.reset();
        }
        super.setGeometry(x, y, width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (textNodes == null) {
            return;
        }
        // Only the ellipsis limits the text to the widget's width.
        int limit = ellipsis ? width : -1;
        Rect visible = textNodes.getVisibleBounds(paint, limit, ellipsis);
        float start;
        if (align == Align.CENTER) {
            start = (width - visible.width()) / 2f;
        } else if (align == Align.RIGHT) {
            start = width - visible.width();
        } else {
            start = 0f;
        }
        // The text's box, from the highest ascent to the lowest descent, is centred vertically.
        // For example, a box from -23 to 6 in a 36 px high widget gives a baseline at 26.5.
        float baseline = height / 2f - (visible.top + visible.bottom) / 2f;
        // A cut layout was measured against the full width, so it draws with that width.
        float length = ellipsis ? width : Math.max(width, visible.width());
        Path path = LayoutCache.getInstance().getBaseline(start, baseline, length);
        textNodes.draw(canvas, path, 0f, length, 1f, paint, ellipsis);
    }

    @Override
    protected void onDump(TreePrinter out) {
        out.printLine("align:" + align + " ellipsis:" + ellipsis);
        if (textNodes != null) {
            textNodes.dump(out);
        }
    }
}
