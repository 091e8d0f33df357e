/*
 * A RecyclerView that never reacts to touch itself, so the user cannot scroll it by gesture, while
 * its item views still receive touch events.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;

public class NoTouchableRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoTouchableRecyclerView(Context context) {
        super(context);
    }

    public NoTouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning false never claims a gesture for scrolling, so each touch goes on to the item
        // views under it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false leaves unhandled touches to the parent, so no drag or fling scroll
        // starts here.
        return false;
    }
}
