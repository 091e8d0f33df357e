/*
 * A LinearLayout that feeds each touch event it dispatches to an optional gesture detector before
 * normal dispatch. As a result, a caller's gesture listener sees the gesture even when a child
 * view consumes the touches.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 可以监听触摸事件的LinearLayout
 * 使用gestureListener
 */
public class RelativeOnTouchView extends LinearLayout {
    @Nullable
    private GestureDetector.OnGestureListener gestureListener;
    @Nullable
    private GestureDetector gestureDetector;


    public RelativeOnTouchView(Context context) {
        super(context);
        setupTouchable();
    }

    /**
     * Being clickable and long-clickable lets the view claim the down event when no child does, so
     * the rest of the gesture keeps arriving.
     */
    private void setupTouchable(){
        setFocusable(true);
        setClickable(true);
        setLongClickable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's return value is ignored, so the dispatch result is the same as without
        // it.
        if(gestureDetector != null){
            gestureDetector.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setOnGestureListener(GestureDetector.OnGestureListener onGestureListener){
        this.gestureListener = onGestureListener;
        // Each call builds a new detector, replacing the previous one. Until the first call,
        // touches pass through unchanged.
        gestureDetector = new GestureDetector(getContext(),onGestureListener);
    }

    public RelativeOnTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchable();
    }
}
