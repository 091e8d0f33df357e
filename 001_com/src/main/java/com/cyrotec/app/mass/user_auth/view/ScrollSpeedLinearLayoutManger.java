/*
 * A LinearLayoutManager whose smooth scrolls run at an adjustable pace, set through setSpeedFast
 * or setSpeedSlow, which each scale speedFactor by the screen density.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Before either setter is called, this default is still divided by density when scrolling, so
     * on a density of 3 each pixel takes 0.01 ms.
     */
    private float speedFactor = 0.03f;
    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    public void setSpeedFast(){
        speedFactor = 0.03f * context.getResources().getDisplayMetrics().density;
    }

    public void setSpeedSlow(){
        speedFactor = 0.1f * context.getResources().getDisplayMetrics().density;
    }

    /**
     * calculateSpeedPerPixel returns milliseconds per pixel. The setters multiply by the density
     * this divides by, so setSpeedFast gives 0.03 ms and setSpeedSlow 0.1 ms per pixel on any
     * screen, and 1000 px then take 30 or 100 ms.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        //平滑过度的处理方式
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return speedFactor / displayMetrics.density;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return ScrollSpeedLinearLayoutManger.this
                                .computeScrollVectorForPosition(targetPosition);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);

    }
}
