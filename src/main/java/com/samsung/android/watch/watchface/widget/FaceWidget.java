package com.samsung.android.watch.watchface.widget;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.complication.TreePrinter;

import java.util.ArrayList;

/**
 * A node of the face's widget tree. Its geometry is relative to its parent, children draw in the
 * order they were added (the last one on top), and every change asks the root for a redraw through
 * invalidate().
 */
public class FaceWidget {
    protected final String name;
    protected FaceWidget parent = null;
    protected final ArrayList<FaceWidget> children = new ArrayList<>();
    protected int x = 0;
    protected int y = 0;
    protected int width = 0;
    protected int height = 0;
    protected float scale = 1f;
    protected boolean visible = true;
    protected final ArrayList<ResourceReadyListener> resourceReadyListeners = new ArrayList<>();

    public interface ResourceReadyListener {
        void onResourceReady(FaceWidget widget);
    }

    public FaceWidget(String name) {
        this.name = name;
    }

    /**
     * Appends child, which then draws above the children added before it. A child that still has a
     * parent is taken from it first.
     */
    public void add(FaceWidget child) {
        if (child.parent != null) {
            child.unparent();
        }
        children.add(child);
        child.parent = this;
        invalidate();
    }

    /**
     * Takes this widget out of its parent's children. Adding it again puts it on top.
     */
    public void unparent() {
        if (parent != null) {
            FaceWidget oldParent = parent;
            oldParent.children.remove(this);
            parent = null;
            oldParent.invalidate();
        }
    }

    /**
     * Unparents every child, leaving this widget empty.
     */
    public void removeChildren() {
        for (FaceWidget child : new ArrayList<>(children)) {
            child.unparent();
        }
    }

    public void setGeometry(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        invalidate();
    }

    /**
     * @return a copy of the geometry in the parent's coordinates.
     */
    public Rect getGeometry() {
        return new Rect(x, y, x + width, y + height);
    }

    /**
     * Scales the content about the widget's origin. The geometry itself is not scaled.
     */
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    /**
     * Asks for a redraw. Each widget passes it on to its parent; the root widget turns it into a
     * redraw request.
     */
    public void invalidate() {
        if (parent != null) {
            parent.invalidate();
        }
    }

    /**
     * Draws this widget and then its children, in this widget's coordinates. An invisible widget
     * draws nothing, children included.
     */
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(x, y);
        canvas.scale(scale, scale);
        onDraw(canvas);
        for (int i = 0; i < children.size(); i++) {
            children.get(i).draw(canvas);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Draws the widget's own content, below its children. The canvas origin is the widget's
     * top-left corner.
     */
    public void onDraw(Canvas canvas) {
    }

    /**
     * @return whether this widget's own resources are loaded. Widgets that load nothing are ready.
     */
    public boolean isResourceReady() {
        return true;
    }

    /**
     * @return whether every widget below this one is ready. The widget's own readiness is left to
     * isResourceReady, which the root defines by this method.
     */
    public boolean isResourceReadyIncludingChildren() {
        for (int i = 0; i < children.size(); i++) {
            FaceWidget child = children.get(i);
            if (!child.isResourceReady() || !child.isResourceReadyIncludingChildren()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs when a child has become ready: once the whole subtree is ready, this widget reports
     * itself ready too.
     */
    public void checkResourceReady() {
        if (isResourceReadyIncludingChildren()) {
            notifyResourceReady();
        }
    }

    /**
     * Tells this widget's listeners that it is ready, then lets the parent check its own subtree.
     */
    public void notifyResourceReady() {
        for (ResourceReadyListener listener : new ArrayList<>(resourceReadyListeners)) {
            listener.onResourceReady(this);
        }
        if (parent != null) {
            parent.checkResourceReady();
        }
    }

    public void addResourceReadyListener(ResourceReadyListener listener) {
        if (!resourceReadyListeners.contains(listener)) {
            resourceReadyListeners.add(listener);
        }
    }

    public void deleteResourceReadyListener(ResourceReadyListener listener) {
        resourceReadyListeners.remove(listener);
    }

    /**
     * Passes a tap to every visible widget of the subtree. The coordinates are handed on unchanged,
     * whatever the widgets' bounds; each tap listener tests them itself.
     *
     * @return whether any listener handled the tap
     */
    public boolean onTapCommand(int type, int x, int y, long time) {
        if (!visible) {
            return false;
        }
        boolean handled = false;
        for (FaceWidget child : new ArrayList<>(children)) {
            if (child.onTapCommand(type, x, y, time)) {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Prints this widget and, below it, its subtree.
     */
    public void dump(TreePrinter out) {
        out.resetFirstLine();
        out.printLine(name + " geometry:" + getGeometry() + " scale:" + scale + " visible:" + visible
                + " ready:" + isResourceReady());
        onDump(out);
        for (int i = 0; i < children.size(); i++) {
            out.pushBranch(i == children.size() - 1);
            children.get(i).dump(out);
            out.popIndent();
        }
    }

    /**
     * Prints the widget's own content after its first dump line.
     */
    protected void onDump(TreePrinter out) {
    }
}
