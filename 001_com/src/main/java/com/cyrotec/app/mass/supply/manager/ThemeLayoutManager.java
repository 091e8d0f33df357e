/*
 * Turns a linear RecyclerView layout into a page-by-page swiper: a PagerSnapHelper settles each
 * fling on one item, and the sign of the last horizontal scroll step decides the direction flag
 * sent to the page listener. Attach and detach callbacks from the RecyclerView report pages coming
 * in and going out, and the idle callback reports the page the snap helper settled on.
 */
package com.cyrotec.app.mass.supply.manager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.mass.supply.listener.OnViewPagerListener;

public class ThemeLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private OnViewPagerListener pageListener;
    private PagerSnapHelper snapHelper;
    /**
     * Last dx passed to scrollHorizontallyBy; never reset, so after scrolling stops it keeps the
     * sign of the final step.
     */
    private int scrollDelta;


    /**
     * Creates snapHelper like the three-argument constructor; onAttachedToWindow and
     * onScrollStateChanged use it.
     */
    public ThemeLayoutManager(Context context) {
        super(context);
        snapHelper = new PagerSnapHelper();
    }

    public ThemeLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        snapHelper = new PagerSnapHelper();
    }

    public void setPageListener(OnViewPagerListener listener) {
        this.pageListener = listener;
    }


    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        // Zero counts as forward here, while the attach callback treats zero as not forward.
        if (scrollDelta >= 0) {
            if (pageListener != null)
                pageListener.onPageRelease(true, getPosition(view));
        } else {
            if (pageListener != null)
                pageListener.onPageRelease(false, getPosition(view));
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        // Returns true regardless of the orientation passed to the constructor.
        return true;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        if (scrollDelta > 0) {
            if (pageListener != null) {
                Log.e("zkh","释放位置2:");
                pageListener.onPageSelected(getPosition(view), true);
            }
        } else {
            if (pageListener != null) {
                Log.e("zkh","释放位置3:");
                pageListener.onPageSelected(getPosition(view), false);
            }
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // Removing first keeps a repeated window attach from registering this listener twice.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                View snapView = snapHelper.findSnapView(this);
                if (snapView == null) break;
                int position = getPosition(snapView);
                if (pageListener != null) {
                    // Only forward scrolls report on idle; the second argument is true when the
                    // snapped page is the last item. Example: 5 items, snap on position 4 after dx
                    // 12 gives onPageSelected(4, true).
                    if (scrollDelta > 0) {
                        Log.e("zkh","释放位置=:"+scrollDelta);
                        pageListener.onPageSelected(position, position == getItemCount() - 1);
                    }
                }
                break;
            default:
                break;
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }


}
