/*
 * Linear layout manager whose smooth scrolls use an adjustable time per pixel.
 * calculateSpeedPerPixel returns milliseconds per pixel as scrollSpeed divided by display density.
 * Because both setters multiply by density, the result is 0.03 ms or 0.1 ms per pixel on any
 * screen, and a larger value means a slower scroll. Before any setter runs, a density of 3 gives
 * 0.03 / 3 = 0.01 ms per pixel.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private float scrollSpeed = 0.03f;
    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    public void setSpeedFast() {
        this.scrollSpeed = 0.03f * context.getResources().getDisplayMetrics().density;
    }

    public void setSpeedSlow() {
        this.scrollSpeed = 0.1f * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return scrollSpeed / displayMetrics.density;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Scroll direction comes from the layout manager, so the scroller follows its
                // orientation and reverse-layout setting.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
