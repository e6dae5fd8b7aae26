package richtext.node;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Typeface;

import app.complication.TreePrinter;

// A text node used to indicate the font(size and typeface) of the content in a NodePaint.
// When this node is being drawn, follows font nodes should use the
// font of this font node.
public class FontNode extends TextNode {
    /**
     * Only dump reads this. The typeface constructor leaves it as "empty".
     */
    public String family = "empty";
    public float textSize;
    public Typeface typeface;
	public FontNode(Typeface typeface, float fontSize) {
        this.typeface = typeface;
        textSize = fontSize;
    }

    /**
     * The draw scale is applied here but not in prepare, so measurement always uses the unscaled
     * size.
     */
    @Override
    public float draw(Canvas canvas, Path path, float start, float availableWidth, float scale, NodePaint nodePaint) {
        nodePaint.setTypeface(typeface);
		nodePaint.setTextSize(textSize * scale);
        return 0;
    }

    @Override
    public void prepare(NodePaint nodePaint) {
        super.prepare(nodePaint);
        nodePaint.setTypeface(typeface);
        nodePaint.setTextSize(textSize);
    }

    /**
     * The copy shares the same Typeface object.
     */
    public FontNode(FontNode node) {
        family = node.family;
        textSize = node.textSize;
        typeface = node.typeface;
    }

    @Override
    public void dump(TreePrinter out) {
        out.printLine("FontNode family:" + family + " size:" + textSize + " typeface:" + typeface);
    }
}
