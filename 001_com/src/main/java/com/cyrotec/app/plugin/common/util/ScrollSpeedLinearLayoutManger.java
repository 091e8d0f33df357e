/*
 * Extends LinearLayoutManager so that programmatic smooth scrolls use an adjustable speed,
 * expressed as milliseconds spent per pixel, instead of the default scroller timing.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可控制平滑滚动速度的LinearLayoutManager
 */

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {

        super(context);
        this.context = context;
    }


    /*速度快*/
    public void setSpeedFast() {
        // calculateSpeedPerPixel divides by density, so this gives 0.03 ms per pixel on any
        // screen: 200 px take 6 ms. The slow setting's 0.3 gives 60 ms for the same distance.
        this.scrollSpeed = 0.03f * context.getResources().getDisplayMetrics().density;
    }

    /*速度慢*/
    public void setSpeedSlow() {
        this.scrollSpeed = 0.3f * context.getResources().getDisplayMetrics().density;
    }

    /*移动一个位置需要的时间，值越大速度越慢*/
    private float scrollSpeed = 0.03f;

    @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Before either setter runs, the default 0.03 is divided by density, so at density
                // 2 a pixel takes 0.015 ms.
                return scrollSpeed / displayMetrics.density;
            }

            @Override public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroll direction comes from the enclosing manager's own layout logic.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
