/*
 * RecyclerView subclass for the main page. Both of its overrides, the vertical scroll check and
 * touch interception, return RecyclerView's own result, so it scrolls and intercepts touches
 * exactly like its parent.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MainPageRecyclerView extends RecyclerView {
    private int lastY;
    private View headerView;
    private boolean intercepting = false;
    private int offsetY;

    public MainPageRecyclerView(Context context) {
        super(context);
    }

    public MainPageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainPageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollVertically(direction);
    }


    /**
     * Returning the parent's result lets RecyclerView's own drag detection decide when touches on
     * children are taken over.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }
}
