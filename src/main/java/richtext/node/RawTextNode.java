/*
 * Plain text drawn along a path. prepare measures the text width and the font's ascent and descent
 * into bounds using the current paint. fitWidth, called while a layout truncates, works out how
 * many characters fit and records the prefix in limitedText. draw breaks the text to the available
 * width and returns the advance it measured. advances is a one-element buffer that breakText fills
 * with the measured width.
 */
package richtext.node;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import app.complication.TreePrinter;

import watchface2.FeatureFlags;

import logging.Logger;

public class RawTextNode extends TextNode {
    public static final String TAG = "RawTextNode";

    public String text;
    public Rect bounds = new Rect();
    public Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public String limitedText = null;
    public float[] advances = new float[1];
    /**
     * Set by fitWidth when the text is cut short, and cleared after the next draw logs it.
     */
    public boolean truncated = false;

    public RawTextNode(String text) {
        this.text = text;
    }

    @Override
    public float draw(Canvas canvas, Path path, float start, float availableWidth, float scale, NodePaint nodePaint) {
        // When limited, the available width is raised to at least the prefix's width, so draw
        // shows no fewer characters than fitWidth promised.
        if(limitedText != null) {
            float limitedTextWidth = nodePaint.measureText(limitedText);
            if(Float.compare(limitedTextWidth, availableWidth) > 0) {
                if(truncated) {
                    Logger.debug(TAG, "given width:" + availableWidth + " is smaller than limitedTextWidth:" + limitedTextWidth);
                }
                availableWidth = limitedTextWidth;
            } else {
                truncated = false;
            }
        }
        
        // Counts characters from the start that fit in availableWidth and writes their width into
        // advances[0].
        int num = nodePaint.breakText(text, true, availableWidth, advances);
        canvas.drawTextOnPath(text.substring(0, num), path, start, 0, nodePaint);
        if(truncated) {
            truncated = false;
            Logger.debug(TAG, "num:" + num + " advance:" + advances[0] + " availableWidth:" + availableWidth);
        }
        
        return advances[0];
    }

    @Override
    public final Rect getBounds() {
        return bounds;
    }

    @Override
    public void prepare(NodePaint nodePaint) {
        bounds.left = 0;
        // Ceil and floor round outward, so the integer bounds always cover the measured text.
        bounds.right = (int)Math.ceil(nodePaint.measureText(text));
        nodePaint.getFontMetrics(fontMetrics);
        // The ascent is negative, so top is negative, matching the baseline-relative bounds of the
        // other nodes.
        bounds.top = (int)Math.floor(fontMetrics.ascent);
        bounds.bottom = (int)Math.ceil(fontMetrics.descent);
    }

    @Override
    public int fitWidth(NodePaint nodePaint, int hintWidth) {
        int num = nodePaint.breakText(text, true, hintWidth, advances);
        // If not even one character fits, the method returns -1 so the layout tries an earlier
        // node.
        if(num > 0) {
            if(text.length() == num) {
                limitedText = null;
            } else {
                limitedText = text.substring(0, num);
                truncated = true;
            }
            // Example: for "Hello" with a hint of 30, if three characters measure 28.4,
            // limitedText becomes "Hel" and the method returns 29.
            return (int)Math.ceil(advances[0]);
        } else {
            limitedText = null;
            return -1;
        }

    }

    @Override
    public void dump(TreePrinter out) {
        // The flag decides whether the text itself or only its length appears in the dump.
        if(FeatureFlags.ENABLED) {
            out.printLine("RawTextNode text:" + text);
            if(limitedText != null) {
                out.printLine("limitedText:" + limitedText);
            }
        } else {
            out.printLine("RawTextNode text.length:" + text.length());
            if(limitedText != null) {
                out.printLine("limitedText.length:" + limitedText.length());
            }
        }
    }
}
