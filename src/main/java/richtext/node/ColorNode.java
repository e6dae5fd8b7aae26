package richtext.node;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;

import app.complication.TreePrinter;

// A node used to indicate color of the content in a NodePaint.
// When this node is being drawn, follows color nodes should use the
// color of this color node.
public class ColorNode extends TextNode {
    /**
     * Defaults to opaque white.
     */
    public int color = Color.WHITE;
    public ColorNode() {}
    public ColorNode(int color) {
        this.color = color;
    }
    public ColorNode(ColorNode node) {
        this.color = node.color;
    }
    /**
     * Draws nothing and advances 0. It only sets the paint color that the nodes after it draw
     * with.
     */
    @Override
    public float draw(Canvas canvas, Path path, float start, float availableWidth, float scale, NodePaint nodePaint) {
        nodePaint.setColor(color);
        return 0;
    }
    @Override
    public void dump(TreePrinter out) {
        out.printLine(String.format("ColorNode color:0x%x", color));
    }
}
