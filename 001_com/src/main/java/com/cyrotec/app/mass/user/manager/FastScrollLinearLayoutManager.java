/*
 * Linear layout manager with quicker smooth scrolls: each request builds a LinearSmoothScroller
 * with a lower per-pixel time and a capped timing distance, then starts it toward the given
 * position.
 */
package com.cyrotec.app.mass.user.manager;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 加快滑动速度
 *
 */
public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int calculateTimeForScrolling(int dx) {
                // Distances above 3000 px are timed as 3000 px, so a 10000 px request takes no
                // longer than a 3000 px one.
                if (dx > 3000) {
                    dx = 3000;
                }
                return super.calculateTimeForScrolling(dx);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, equal to 2 ms per inch: at 480 dpi one pixel takes about
                // 0.0042 ms, so 3000 px takes about 13 ms.
                return 2.0F / displayMetrics.densityDpi;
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
