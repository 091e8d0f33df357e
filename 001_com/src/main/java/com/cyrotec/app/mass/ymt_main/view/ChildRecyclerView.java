/*
 * Passes an upward fling on to an enclosing ParentRecyclerView once this list has scrolled back to
 * its top. fling records the velocity of an accepted upward fling, onScroll adds up the vertical
 * distance scrolled since then, and when the scroll-state callback reports idle,
 * transferFlingToParent works out how much of the fling's travel was left and flings the parent
 * with that remainder. A new touch-down clears the pending velocity so a finger-stopped fling is
 * not handed on.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.ymt_main.util.FlingHelper;
import com.cyrotec.app.plugin.common.view.LoadMoreRecyclerView;
import com.cyrotec.app.util.DisplayUtil;

public class ChildRecyclerView extends LoadMoreRecyclerView implements LoadMoreRecyclerView.OnLoadMoreListener {
    private FlingHelper flingHelper;
    private int maxFlingVelocity;
    private int flingVelocity;
    /**
     * Set by an upward fling so the next onScroll call restarts the distance count at zero.
     */
    private boolean isFling;
    private int scrollDistance = 0;
    private ParentRecyclerView parentRecyclerView;

    public ChildRecyclerView(@NonNull Context context) {
        super(context);
        maxFlingVelocity = 0;
        flingVelocity = 0;
        isFling = false;
        parentRecyclerView = null;
        initFling(context);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maxFlingVelocity = 0;
        flingVelocity = 0;
        isFling = false;
        parentRecyclerView = null;
        initFling(context);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxFlingVelocity = 0;
        flingVelocity = 0;
        isFling = false;
        parentRecyclerView = null;
        initFling(context);
    }

    private void initFling(Context context) {
        flingHelper = new FlingHelper(context);
        // Velocity that FlingHelper gives for a travel of four screen heights.
        maxFlingVelocity = flingHelper.getVelocityFromDistance(DisplayUtil.getScreenHeight() * 4);
        // Overscroll effects are turned off for this list.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new touch clears any pending fling, so stopping a fling by hand does not make the
        // parent fling afterwards.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            flingVelocity = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Climbs the view hierarchy until it reaches a ParentRecyclerView and returns it.
     */
    public ParentRecyclerView findParentRecyclerView(){
        ViewParent parent = getParent();
        while (!(parent instanceof ParentRecyclerView)){
            parent = parent.getParent();
        }
        return (ParentRecyclerView) parent;
    }
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // A detached list neither flings nor records a velocity.
        if (!isAttachedToWindow()){
            return false;
        }

        boolean flingResult = super.fling(velocityX, velocityY);

        // Only accepted flings with negative velocityY, meaning upward, are kept for the parent;
        // any other fling clears the stored velocity.
        if (flingResult && velocityY < 0) {
            isFling = true;
            flingVelocity = velocityY;
        } else {
            flingVelocity = 0;
        }

        return flingResult;
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * True when the list cannot scroll further up, meaning its first content is fully in view.
     */
    boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    // Accumulates the vertical distance scrolled since the last upward fling
    @Override
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
        // The first scroll after an upward fling restarts the count, so scrollDistance covers only
        // the distance that fling has scrolled.
        if (isFling) {
            scrollDistance = 0;
            isFling = false;
        }
        scrollDistance += dy;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int newState) {
        // The hand-off is checked only when the state passed in equals SCROLL_STATE_IDLE, once the
        // list has stopped moving.
        if (newState == SCROLL_STATE_IDLE) {
            transferFlingToParent();
        }
    }

    private void transferFlingToParent() {
        parentRecyclerView = findParentRecyclerView();
        // Nothing happens unless the list has reached its top with an upward fling still pending;
        // otherwise the stored distance and velocity are kept.
        if (isAtTop() && flingVelocity != 0) {
            double flingDistance = flingHelper.getFlingDistance(flingVelocity);
            // The parent flings only if the fling would have travelled farther than the list
            // actually scrolled.
            if (flingDistance > Math.abs(scrollDistance)) {
                // scrollDistance is negative for upward scrolling, so adding it subtracts the
                // distance used: a 3000-pixel fling after scrolling -1200 leaves 1800 pixels,
                // which is turned back into a velocity and applied upward, hence the negated sign.
                double remainDistance = flingDistance + scrollDistance;
                int remainVelocity = flingHelper.getVelocityFromDistance(remainDistance);
                parentRecyclerView.fling(0, -remainVelocity);
            }
            scrollDistance = 0;
            flingVelocity = 0;
        }
    }
}
