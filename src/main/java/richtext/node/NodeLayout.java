/*
 * Holds a sequence of text nodes (text, images, and font and color markers), measures it against a
 * width limit, and draws it along a path with optional ellipsis truncation. Builder tracks font
 * and color scopes on stacks so each pop node carries the state to restore. measure caches its
 * result in bounds until reset. When the width is exceeded it finds limitIndex, the last node that
 * still fits with room for the ellipsis, and lets that node trim itself through fitWidth. draw
 * then stops after limitIndex and draws the ellipsis there. measure, or either bounds getter, must
 * run before draw.
 */
package richtext.node;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import app.complication.ColorUtils;
import app.complication.TreePrinter;

import java.util.ArrayList;
import java.util.Stack;

public class NodeLayout {
    public ArrayList<TextNode> nodes = new ArrayList<TextNode>();
    public TextNode ellipsis = new RawTextNode("...");
    public Rect bounds = null;
    public Rect boundsLimited = null;
    /**
     * -1 means no node crosses the width limit, or that measuring has not run.
     */
    public int limitIndex = -1;
    /**
     * A working paint that draw resets from the caller's paint each time, so font and color nodes
     * never change the caller's paint.
     */
    public NodePaint paint = new NodePaint();
    
    public static class Builder {
        public ArrayList<TextNode> nodes = new ArrayList<TextNode>();
        public Stack<FontNode> fontStack = new Stack<FontNode>();
        public Stack<ColorNode> colorStack = new Stack<ColorNode>();
        public Stack<Object> shadowStack = new Stack<Object>();
        public Stack<Object> paintStack = new Stack<Object>();
        
        public Builder addNode(TextNode node) {
            nodes.add(node);
            return this;
        }
        public Builder addNodes(ArrayList<TextNode> nodes) {
            // The shallow clone lets entries be replaced without changing the source layout's
            // list.
            ArrayList<TextNode> newNodes = (ArrayList<TextNode>)nodes.clone();

            boolean fontUnended = !fontStack.empty();
            boolean colorUnended = !colorStack.empty();
            boolean shadowUnended = !shadowStack.empty();
            boolean paintUnended = !paintStack.empty();

            // Walks backwards so that only the last pop node of each kind is replaced. For
            // example, if this builder has font A open and the added nodes end with a FontPopNode,
            // that node becomes a copy of A, so A stays in effect after the added nodes.
            for(int i = newNodes.size() - 1; i >= 0; i--) {
                TextNode node = newNodes.get(i);
                
                if(node instanceof FontPopNode) {
                    if(fontUnended) {
                        newNodes.set(i, new FontNode(fontStack.peek()));
                        fontUnended = false;
                    }
                } else if(node instanceof ColorPopNode) {
                    if(colorUnended) {
                        newNodes.set(i, new ColorNode(colorStack.peek()));
                        colorUnended = false;
                    }
                }

                if((!fontUnended) && (!colorUnended) && (!shadowUnended) && (!paintUnended)) {
                    break;
                }
            }
            this.nodes.addAll(newNodes);
            
            return this;
        }
        public Builder addLayout(NodeLayout layout) {
            addNodes(layout.nodes);
            return this;
        }
        public Builder addText(String text) {
            nodes.add(new RawTextNode(text));
            return this;
        }
        public Builder pushFont(FontNode fontNode) {
            fontStack.push(fontNode);
            // A copy goes into the list, so the stacked node and the listed node are separate
            // objects.
            nodes.add(new FontNode(fontStack.peek()));
            return this;
        }
        public Builder pushTypeface(Typeface typeface, float fontSize) {
            return pushFont(new FontNode(typeface, fontSize));
        }
        public Builder pushColor(int color) {
            colorStack.push(new ColorNode(color));
            nodes.add(new ColorNode(colorStack.peek()));
            return this;
        }
        public Builder pushColorName(String colorName) {
            return pushColor(ColorUtils.parseColor(colorName));
        }
        public Builder popFont() {
            // An empty stack throws EmptyStackException. When no font scope is left, the pop node
            // falls back to the default font, as popColor falls back to white.
            fontStack.pop();
            if(fontStack.empty()) {
                nodes.add(new FontPopNode());
            } else {
                nodes.add(new FontPopNode(fontStack.peek()));
            }
            return this;
        }
        public Builder popColor() {
            // An empty stack throws EmptyStackException; otherwise the pop node copies the
            // enclosing color, or white when none remains.
            colorStack.pop();
            if(colorStack.empty()) {
                nodes.add(new ColorPopNode());
            } else {
                nodes.add(new ColorPopNode(colorStack.peek()));
            }
            return this;
        }
        public NodeLayout build() {
            return new NodeLayout(this);
        }
    }
    
    public NodeLayout() {
    }

    public NodeLayout(Builder builder) {
        // The builder's list is shared, not copied, so adding to the builder afterwards changes
        // this layout.
        this.nodes = builder.nodes;
    }
    
    public void measure(NodePaint nodePaint, int width, boolean withEllipsis) {
        // A second call does nothing until reset() clears bounds, even if the width or ellipsis
        // flag differs.
        if(bounds == null) {
            bounds = new Rect();
            // Node prepare calls set the typeface and size on this copy rather than on the
            // caller's paint.
            NodePaint paint = new NodePaint(nodePaint);
            limitIndex = -1;
            
            Stack<Integer> ellipsisWidthStack = new Stack<Integer>();
            Stack<FontNode> fontStack = new Stack<FontNode>();
            int ellipsisWidth;
            
            // The ellipsis width in the starting font sits at the bottom of the stack.
            ellipsis.prepare(paint);
            ellipsisWidth = ellipsis.getBounds().width();
            ellipsisWidthStack.push(ellipsisWidth);
            for(int i = 0; i < nodes.size(); i++) {
                TextNode node = nodes.get(i);
                Rect nodeBounds = null;

                node.prepare(paint);
                nodeBounds = node.getBounds();
                bounds.right += nodeBounds.width();
                bounds.top = Math.min(bounds.top, nodeBounds.top);
                bounds.bottom = Math.max(bounds.bottom, nodeBounds.bottom);

                // A width of -1 means no limit. Font tracking stops once the limit node is found,
                // so the stacks only describe nodes up to limitIndex.
                if((width != -1) && (limitIndex == -1)) {
                    if(node instanceof FontNode) {
                        fontStack.push((FontNode)node);
                        // The font node's prepare has just changed the paint, so the ellipsis is
                        // measured again in that font.
                        ellipsis.prepare(paint);
                        ellipsisWidth = ellipsis.getBounds().width();
                        ellipsisWidthStack.push(ellipsisWidth);
                    }
                    
                    // limitIndex becomes the first node whose running right edge passes width.
                    if(bounds.right > width) {
                        limitIndex = i;
                        boundsLimited = new Rect(bounds);
                    }
                }
            }
            
            // update limitIndex
            if(limitIndex != -1) {
                TextNode node;
                // The walk starts with the width of all nodes up to and including limitIndex.
                int consumedWidth = boundsLimited.width();
                int availableWidth = -1;

                if(!fontStack.empty()) {
                    fontStack.peek().prepare(paint);
                }
                
                // Each step removes one node's width and tries to fit that node into what is left
                // after the ellipsis. Example: width 100, widths 40, 50 and 30, and ellipsis 10.
                // At i=2 the text gets 0 and fitWidth returns -1. At i=1 it gets 50, and if it
                // uses 48 then limitIndex is 1 and the right edge is 98.
                for(int i = limitIndex; i >= 0; i--) {
                    node = nodes.get(i);
                    consumedWidth -= node.getBounds().width();

                    // Uses the ellipsis width measured in the font that is active at this node.
                    ellipsisWidth = withEllipsis ? ellipsisWidthStack.peek().intValue() : 0;
                    
                    availableWidth = width - consumedWidth - ellipsisWidth;
                    
                    if(availableWidth >= 0) {
                        availableWidth = node.fitWidth(paint, availableWidth);
                    } else {
                        availableWidth = -1;
                    }
                    
                    if(availableWidth >= 0) {
                        limitIndex = i;
                        // Sets the ellipsis bounds in the current font, because draw reads its
                        // width from getBounds.
                        ellipsis.prepare(paint);
                        boundsLimited.right = consumedWidth + availableWidth + ellipsisWidth;
                        break;
                    }
                    
                    // Stepping back past a font node drops its entries and restores the previous
                    // font, or a fresh copy of the caller's paint when no font is left.
                    if(node instanceof FontNode) {
                        ellipsisWidthStack.pop();
                        if(!fontStack.empty()) {
                            fontStack.pop();
                            
                            if(!fontStack.empty()) {
                                fontStack.peek().prepare(paint);
                            } else {
                                paint = new NodePaint(nodePaint);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Must be called before measure can run again, for example after the width changes.
     */
    public void reset() {
        bounds = null;
        boundsLimited = null;
        limitIndex = -1;
    }
    
    public void draw(Canvas canvas, Path path, float start, float width, float scale, NodePaint nodePaint, boolean withEllipsis) {
        paint.copyFrom(nodePaint);

        for(int i = 0; i < nodes.size(); i++) {
            TextNode node = nodes.get(i);
            float newWidth = width;

            // At the limit node, the ellipsis width is held back from the space the node may use.
            if(withEllipsis) {
                if(limitIndex == i) {
                    newWidth -= ellipsis.getBounds().width() * scale;
                }
            }
            float advance = node.draw(canvas, path, start, newWidth, scale, paint);
            start += advance;
            // The remaining width is counted from the reduced value, so the held-back ellipsis
            // space is not included in it.
            width = newWidth - advance;
            
            // After the limit node, the ellipsis gets the leftover space plus the space held back,
            // and width is set to 0 to end the loop.
            if(limitIndex == i) {
                if(withEllipsis) {
                    newWidth = width;
                    newWidth += ellipsis.getBounds().width() * scale;
                    ellipsis.draw(canvas, path, start, newWidth, scale, paint);
                }
                width = 0;
            }
            
            // The loop also stops early when a node uses up all the remaining width.
            if(width <= 0) {
                break;
            }
        }
    }
    
    public void dump(TreePrinter out) {
        out.printLine("bounds:" + bounds + " boundsLimited:" + boundsLimited);
        out.printLine("textNodes:");
        out.pushIndent();
        for(int i = 0; i < nodes.size(); i++) {
            out.printLines("[" + i + "]:");

            out.pushIndent();
            nodes.get(i).dump(out);
            out.popIndent();
        }
        out.popIndent();
    }

    public void setDebug(boolean debug) {
        for(TextNode node : nodes) {
            node.setDebug(debug);
        }
    }

    /**
     * Measures only on the first call, so later width or ellipsis arguments are ignored until
     * reset().
     */
    public Rect getVisibleBounds(NodePaint nodePaint, int width, boolean withEllipsis) {
        if(bounds == null) {
            measure(nodePaint, width, withEllipsis);
        }
        
        return boundsLimited != null ? boundsLimited : bounds;
    }

    public Rect getBounds(NodePaint nodePaint, int width, boolean withEllipsis) {
        if(bounds == null) {
            measure(nodePaint, width, withEllipsis);
        }
        
        return bounds;
    }
}
