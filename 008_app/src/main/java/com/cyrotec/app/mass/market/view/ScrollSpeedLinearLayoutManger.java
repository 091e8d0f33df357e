/*
 * Linear layout manager whose smooth scrolls use ScrollSpeedLinearLayoutManger$1, which reads
 * speedFactor on every scroll. The two setters scale that factor by screen density, so the
 * scroller's division by density leaves a fixed milliseconds-per-pixel rate.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private Context context;
    /**
     * Until a setter runs, this value is not density-scaled, so the pace differs by screen: 0.03
     * gives 0.01 ms per pixel at density 3 but 0.015 at density 2.
     */
    float speedFactor = 0.03f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new ScrollSpeedLinearLayoutManger$1(this, recyclerView.getContext(), position);
        // The constructor's position is only kept for onStop; the scroller's own target must still
        // be set here.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);

    }

    public void setFastScrollSpeed() {
        // With density 3 this stores 0.03, and the scroller divides it back to 0.01 ms per pixel on
        // any screen.
        speedFactor = 0.01f * context.getResources().getDisplayMetrics().density;
    }


    public void setNormalScrollSpeed() {
        speedFactor = 0.03f * context.getResources().getDisplayMetrics().density;
    }
}
