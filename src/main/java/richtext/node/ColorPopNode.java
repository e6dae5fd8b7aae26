/*
 * Closes a color scope, restoring the copied enclosing color or white when none remains.
 */
package richtext.node;

import app.complication.TreePrinter;

public class ColorPopNode extends ColorNode {
    public ColorPopNode() {}
    public ColorPopNode(ColorNode node) {
        super(node);
    }

    @Override
    public void dump(TreePrinter out) {
        out.printLine("ColorPopNode");
    }
}
