/*
 * Lays RecyclerView items out as horizontal pages of rows x columns cells (filled row by row) and
 * scrolls sideways through them. getSnapOffset gives the distance from the current scroll
 * position to the page that holds an item, which PagerGridSmoothScroller scrolls by.
 */
package com.gartevia.banxia.util.pager;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    private final int rows;
    private final int columns;
    private int offsetX;

    public PagerGridLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageCount() {
        return (getItemCount() + rows * columns - 1) / (rows * columns);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        offsetX = Math.max(0, Math.min(offsetX, Math.max(0, (pageCount() - 1) * pageWidth())));
        fill(recycler, state);
    }

    /** Lays out the items of the pages that are visible at the current offset. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int pageW = pageWidth();
        if (pageW <= 0 || state.getItemCount() == 0) return;
        int cellW = pageW / columns;
        int cellH = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        int perPage = rows * columns;
        int firstPage = offsetX / pageW;
        int end = Math.min(state.getItemCount(), (firstPage + 2) * perPage);
        for (int pos = firstPage * perPage; pos < end; pos++) {
            int page = pos / perPage;
            int left = getPaddingLeft() + page * pageW - offsetX + (pos % columns) * cellW;
            int top = getPaddingTop() + (pos % perPage) / columns * cellH;
            if (left >= getWidth() || left + cellW <= 0) continue;
            View child = recycler.getViewForPosition(pos);
            addView(child);
            measureChildWithMargins(child, pageW - cellW, getHeight() - getPaddingTop() - getPaddingBottom() - cellH);
            layoutDecoratedWithMargins(child, left, top, left + cellW, top + cellH);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (pageCount() - 1) * pageWidth());
        int consumed = Math.max(-offsetX, Math.min(dx, max - offsetX));
        offsetX += consumed;
        fill(recycler, state);
        return consumed;
    }

    /** {dx, dy} from the current position to the start of the page holding the item. */
    public int[] getSnapOffset(int targetPosition) {
        int page = targetPosition / (rows * columns);
        return new int[]{page * pageWidth() - offsetX, 0};
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(Integer.signum(getSnapOffset(targetPosition)[0]), 0);
    }
}
