/*
 * Computes horizontal RecyclerView item offsets so the first item's centre lands startPadding from
 * the start, the last item's centre lands endPadding from the end, and inner items get spacing on
 * each side. It also caches each item's offsets and width in paddingItems by adapter position.
 * getItemOffsets measures each child through layoutItem before reading its width, then writes or
 * refreshes the cache. onItemInserted and onItemRemoved patch cached neighbours and positions when
 * the adapter changes, and getPaddingItem and getItemCount read the cache.
 */
package melvino;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class PaddingItemDecoration extends RecyclerView.ItemDecoration {
    public final int startPadding;
    public final int endPadding;
    public final int spacing;

    /**
     * Index i holds the entry for adapter position i. getItemOffsets appends an entry when none
     * exists yet at currentPosition and overwrites it otherwise, and in this class only
     * onItemRemoved drops entries.
     */
    public final List<PaddingItem> paddingItems = new ArrayList<>();
    /**
     * These hold the right offset last given to a final item and the left offset last given to
     * item 0, and only getItemOffsets writes them.
     */
    public int lastItemRight;
    public int firstItemLeft;
    private static final String TAG = "PaddingItemDecoration";

    public static String newItemMessage(int position, View view) {
        return "[New Padding Deco] position " + position + " Size : " + view.getWidth();
    }

    public static String replaceItemMessage(int position, View view) {
        return "[Replace Padding Deco] position " + position + " Size : " + view.getWidth();
    }

    private String insertedMessage(int position) {
        return "[itemInserted] : " + position + " / " + paddingItems.size();
    }

    private String removedMessage(int position) {
        return "[itemRemoved] : " + position + " / " + paddingItems.size();
    }

    public PaddingItemDecoration(int startPadding, int endPadding, int spacing) {
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int currentPosition = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();

        if (currentPosition == 0) {
            layoutItem(view, parent);
            // For example, startPadding 100 and a 60-wide first child give left = 100 - 30 = 70,
            // so the child spans 70 to 130 with its centre at 100, and its right side gets
            // spacing.
            outRect.left = startPadding - view.getWidth() / 2;
            outRect.right = spacing;
            firstItemLeft = outRect.left;
            // An only item is the last one too, so it ends on endPadding.
            if (currentPosition == itemCount - 1) {
                outRect.right = endPadding - view.getWidth() / 2;
                lastItemRight = outRect.right;
            }
        } else if (currentPosition == itemCount - 1) {
            layoutItem(view, parent);
            outRect.left = spacing;
            outRect.right = endPadding - view.getWidth() / 2;
            lastItemRight = outRect.right;
        } else {
            layoutItem(view, parent);
            // Inner items get spacing on both sides, so two inner neighbours end up 2 * spacing
            // apart.
            outRect.left = outRect.right = spacing;
        }

        if (paddingItems.size() <= currentPosition) {
            PaddingItem paddingItem = new PaddingItem(currentPosition, outRect.left, outRect.right, view.getWidth());
            paddingItems.add(paddingItem);
            Logger.debugLazy(TAG, () -> newItemMessage(currentPosition, view));
        } else {
            paddingItems.get(currentPosition).setPosition(currentPosition);
            paddingItems.get(currentPosition).setLeft(outRect.left);
            paddingItems.get(currentPosition).setRight(outRect.right);
            paddingItems.get(currentPosition).setWidth(view.getWidth());
            Logger.debugLazy(TAG, () -> replaceItemMessage(currentPosition, view));
        }
    }

    // measures and lays out the item so that its width is known before it is attached
    public final void layoutItem(View itemView, ViewGroup parent) {
        if (itemView.getLayoutParams() == null) {
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // With UNSPECIFIED parent specs, getChildMeasureSpec yields UNSPECIFIED for the
        // WRAP_CONTENT params set above, so the child reports its natural size. Laying it out at
        // 0,0 then makes getWidth() return that measured width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        itemView.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), itemView.getLayoutParams().width),
                ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), itemView.getLayoutParams().height));
        itemView.layout(0, 0, itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
    }

    public int getItemCount() {
        return paddingItems.size();
    }

    /**
     * Returns the cached entry, or logs an error and returns null for an index below 0 or not less
     * than the cache size.
     */
    public PaddingItem getPaddingItem(int index) {
        if ((index >= 0) && (index < paddingItems.size())) {
            return paddingItems.get(index);
        } else {
            Logger.error(TAG, "index is wrong : " + index + " / " + paddingItems.size());
            return null;
        }
    }

    /**
     * Adjusts cached entries around an insertion without adding one. An insertion at 0 sets entry
     * 1's left to spacing, and every entry after index gets position iter + 1; with 4 entries,
     * onItemInserted(1) renumbers entries 2 and 3 to 3 and 4. When index is the last cached index,
     * the entry before it gets right = spacing.
     */
    public void onItemInserted(int index) {
        Logger.debugLazy(TAG, () -> insertedMessage(index));
        if (index + 1 < paddingItems.size()) {
            if (index == 0) {
                paddingItems.get(index + 1).setLeft(spacing);
            }
            for (int iter = index + 1; iter < paddingItems.size(); iter++) {
                paddingItems.get(iter).setPosition(iter + 1);
            }
        }

        if (index + 1 == paddingItems.size()) {
            if (index - 1 >= 0) {
                paddingItems.get(index - 1).setRight(spacing);
            }
        }
    }

    /**
     * Entry 1 becomes the new first item with left = startPadding - width / 2, and later entries
     * get position iter - 1. When the last entry goes, its predecessor takes right = endPadding -
     * width / 2. For example, with 3 entries, endPadding 100 and entry 1 width 60,
     * onItemRemoved(2) sets entry 1's right to 70 and drops entry 2. An index at or past the cache
     * size changes nothing.
     */
    public void onItemRemoved(int index) {
        Logger.debugLazy(TAG, () -> removedMessage(index));
        if (index + 1 < paddingItems.size()) {
            if (index == 0) {
                paddingItems.get(index + 1).setLeft(startPadding - paddingItems.get(index + 1).getItemWidth() / 2);
            }
            for (int iter = index + 1; iter < paddingItems.size(); iter++) {
                paddingItems.get(iter).setPosition(iter - 1);
            }
        }

        if (index + 1 == paddingItems.size()) {
            if (index - 1 >= 0) {
                paddingItems.get(index - 1).setRight(endPadding - paddingItems.get(index - 1).getItemWidth() / 2);
            }
        }

        if (index < paddingItems.size()) {
            paddingItems.remove(index);
        }
    }

    public int getFirstItemLeft() { return this.firstItemLeft; }

    /**
     * Mutable record of one item's position, left and right offsets and measured width, updated in
     * place by the decoration.
     */
    public static class PaddingItem {
        public int position;
        public int left;
        public int right;
        public int width;

        public int getLeft() { return left; }

        public int getRight() { return right; }

        public int getItemWidth() { return width; }

        public PaddingItem(int position, int left, int right, int width) {
            this.position = position;
            this.left = left;
            this.right = right;
            this.width = width;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public void setPosition(int position) { this.position = position; }

        public void setWidth(int width) { this.width = width; }
    }


}
