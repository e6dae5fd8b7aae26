package richtext.node;

import app.complication.TreePrinter;

/**
 * Ends a font scope. It is a copy of the enclosing FontNode, so drawing it restores that font.
 */
public class FontPopNode extends FontNode {
    public FontPopNode(FontNode node) {
        super(node);
    }
    @Override
    public void dump(TreePrinter out) {
        out.printLine("FontPopNode");
    }
}
