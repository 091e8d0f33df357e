/*
 * A recycler view that takes the touch stream from its children while its list sits at the top and
 * the finger is not moving up. dispatchTouchEvent records the finger's direction before normal
 * dispatch, and onInterceptTouchEvent combines that flag with canPullDown.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.view.SaveStatesRecyclerView;

public class RecommendRecyclerView extends SaveStatesRecyclerView {
    private View topChildView;
    private int lastY;
    private int activePointerId;
    private boolean scrollingUp = false;

    public RecommendRecyclerView(Context context) {
        super(context);
    }

    public RecommendRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only a staggered-grid layout can report true. With no children the result is true; otherwise
     * the first child's top must equal the px_24 dimension and span 0's first visible position
     * must be 0.
     */
    public boolean canPullDown() {
        boolean ret = false;
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int[] into;
            into = ((StaggeredGridLayoutManager) getLayoutManager()).findFirstVisibleItemPositions(null);
            if (getChildCount() > 0) {
                ret = getChildAt(0).getY() == getResources().getDimensionPixelSize(R.dimen.px_24) && into[0] == 0;
            } else {
                ret = true;
            }
            return ret;
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 99.6 becomes
                // 100.
                lastY = (int) (ev.getY() + 0.5f);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
                // If the tracked pointer is no longer present, the move is ignored and the flag
                // keeps its last value.
                if (index < 0 || index >= MotionEventCompat.getPointerCount(ev)) {
                    break;
                }

                final int y = (int) (MotionEventCompat.getY(ev, index) + 0.5f);
                // E.g. lastY 500 and y 480 give dy = -20, so the finger is moving up; dy of zero
                // counts as not moving up.
                final int dy = y - lastY;

                // Remember whether the finger is moving up
                if (dy < 0) {
                    scrollingUp = true;
                } else if (dy >= 0) {
                    scrollingUp = false;
                }

                lastY = y;
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean isIntercept = false;
        // Returning true takes the rest of the gesture from the children;
        // requestDisallowInterceptTouchEvent(false) lets ancestors intercept again.
        if (canPullDown() && !scrollingUp) {
            isIntercept = true;
            requestDisallowInterceptTouchEvent(false);
            return isIntercept;
        }
        return super.onInterceptTouchEvent(e);
    }

}
