/*
 * Linear layout manager that scrolls faster than the default and caps how long a scroll can take.
 * Each smoothScrollToPosition call builds a fresh LinearSmoothScroller aimed at the given position
 * and passes it to startSmoothScroll. The scroll direction comes from this manager's own
 * computeScrollVectorForPosition.
 */
package com.cyrotec.app.mass.user_auth.manager;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    public FastScrollLinearLayoutManager(final Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The library default is 25f per densityDpi, so 2f makes each pixel about twelve
                // times quicker. At 480 dpi, for example, that is roughly 0.0042 ms per pixel.
                return 2f / displayMetrics.densityDpi;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // Distances over 3000 px are timed as 3000, so a long jump never takes longer than
                // a 3000 px scroll would.
                if (dx > 3 * 1000) {
                    dx = 3 * 1000;
                }
                return super.calculateTimeForScrolling(dx);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return FastScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
