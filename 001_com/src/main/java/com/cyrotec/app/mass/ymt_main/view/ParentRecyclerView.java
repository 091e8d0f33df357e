package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.plugin.common.adapter.rvLayoutManager.StickyHeadersLinearLayoutManager;

/**
 * Outer list of the vertical search page whose last item holds ChildRecyclerViews. While the
 * outer list can still scroll up, it takes an inner list's upward scroll and fling first; the inner
 * list scrolls once the outer one has reached its end. ChildRecyclerView hands any fling left over
 * at its top back to this list.
 */
public class ParentRecyclerView extends RecyclerView {

    public ParentRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initLayoutManager(Context context) {
        setLayoutManager(new StickyHeadersLinearLayoutManager(context));
    }

    @Nullable
    @Override
    public StickyHeadersLinearLayoutManager getLayoutManager() {
        return (StickyHeadersLinearLayoutManager) super.getLayoutManager();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes) {
        return target instanceof ChildRecyclerView && (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // Scrolling the content up: the outer list moves first until it cannot.
        if (dy > 0 && canScrollVertically(1)) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (velocityY > 0 && canScrollVertically(1)) {
            fling(0, (int) velocityY);
            return true;
        }
        return false;
    }
}
