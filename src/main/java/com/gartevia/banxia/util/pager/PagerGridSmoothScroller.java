/*
 * Smooth scroller that, once the target item is laid out, asks PagerGridLayoutManager for the
 * exact snap offset and scrolls by it, at a speed taken from PagerConfig. With any other layout
 * manager onTargetFound computes no distance, so the action keeps whatever the base scroller set.
 */
package com.gartevia.banxia.util.pager;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义的LinearSmoothScroller，主要用于解决计算滑动距离的问题
 */
public class PagerGridSmoothScroller extends LinearSmoothScroller {

    private RecyclerView mRecyclerView;

    public PagerGridSmoothScroller(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        mRecyclerView = recyclerView;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // 如果使用的是自定义GridLayoutManager,则提供自定义的计算距离
        if (layoutManager instanceof PagerGridLayoutManager) {
            int[] distances = ((PagerGridLayoutManager) layoutManager)
                    .getSnapOffset(mRecyclerView.getChildAdapterPosition(targetView));
            int dx = distances[0];
            int dy = distances[1];
            // The duration follows the longer axis, so offsets of (-300, 40) give 300 pixels. A
            // time of zero leaves the action unchanged.
            int distance = Math.max(Math.abs(dx), Math.abs(dy));

            final int time = calculateTimeForScrolling(distance);
            if (time > 0) {
                action.update(dx, dy, time, mDecelerateInterpolator);
            }
        }
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per inch divided by dpi gives milliseconds per pixel. For example, 60 at
        // 480 dpi is 0.125, so 300 pixels take about 38 ms.
        return PagerConfig.getMillisecondsPreInch() / displayMetrics.densityDpi;
    }

}
