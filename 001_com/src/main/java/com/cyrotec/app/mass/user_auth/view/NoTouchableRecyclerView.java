/*
 * A RecyclerView that never scrolls by touch, since it neither intercepts nor consumes touch
 * events.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 不可操作的Recyclerview
 */
public class NoTouchableRecyclerView extends RecyclerView {
    public NoTouchableRecyclerView(Context context) {
        super(context);
    }

    public NoTouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // False lets touches reach child views rather than starting a scroll.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Unconsumed events go back to the parent view.
        return false;
    }
}
