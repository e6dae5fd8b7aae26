package richtext.node;

import android.graphics.Paint;

import app.complication.TreePrinter;

/**
 * Ends a font scope. It is a copy of the enclosing FontNode, so drawing it restores that font, or
 * the default typeface at a new paint's text size when no scope is left.
 */
public class FontPopNode extends FontNode {
    public FontPopNode() {
        super(null, new Paint().getTextSize());
    }
    public FontPopNode(FontNode node) {
        super(node);
    }
    @Override
    public void dump(TreePrinter out) {
        out.printLine("FontPopNode");
    }
}
