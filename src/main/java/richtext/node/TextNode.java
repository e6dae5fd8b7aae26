package richtext.node;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import app.complication.TreePrinter;

/**
 * Base of every node drawn along a path. Bounds are relative to a baseline at y=0, so top is
 * negative.
 */
public abstract class TextNode {
    // Draw the Node starting at start along the path using the nodePaint with the defined scale, if there's still space left, return the width it used.
    public abstract float draw(Canvas canvas, Path path, float start, float width, float scale, NodePaint nodePaint);
    public abstract void dump(TreePrinter out);
    /**
     * Empty by default, so nodes such as color nodes add no width or height.
     */
    public Rect getBounds() {
        return new Rect();
    }
    // Fit the node in given width, return the width used without beyond the hintWidth, -1 if failed
    public int fitWidth(NodePaint nodePaint, int hintWidth) {
        // Returns 0 by default, meaning the node fits while using no width.
        return 0;
    }
    // Prepare, e.g. convert all measures according to the input nodePaint
    public void prepare(NodePaint nodePaint) {}
    public void setDebug(boolean debug) {
    }
}
