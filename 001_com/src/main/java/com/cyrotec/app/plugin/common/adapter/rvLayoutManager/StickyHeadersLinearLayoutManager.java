package com.cyrotec.app.plugin.common.adapter.rvLayoutManager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that keeps the current section's header row (an adapter position
 * for which StickyHeaders.isStickyHeader is true) pinned at the top, offset by the sticky header
 * translation, until the next header pushes it up. It also keeps the list's scrolled distance.
 */
public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {
    private int stickyHeaderTranslationY;
    private int scrollY;

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    public StickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setStickyHeaderTranslationY(int translationY) {
        this.stickyHeaderTranslationY = translationY;
        requestLayout();
    }

    /** Distance scrolled from the top of the list, in pixels. */
    public int getScrollY() {
        return scrollY;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (state.getItemCount() == 0) {
            scrollY = 0;
        }
        pinHeader();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scrollY = Math.max(0, scrollY + scrolled);
        pinHeader();
        return scrolled;
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        super.scrollToPositionWithOffset(position, offset);
        if (position == 0 && offset == 0) {
            scrollY = 0;
        }
    }

    private void pinHeader() {
        int count = getChildCount();
        if (count == 0 || !(getAdapterOfChildren() instanceof StickyHeaders)) {
            return;
        }
        StickyHeaders headers = (StickyHeaders) getAdapterOfChildren();
        View current = null;
        View next = null;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setTranslationY(0);
            int position = getPosition(child);
            if (position == RecyclerView.NO_POSITION || !headers.isStickyHeader(position)) {
                continue;
            }
            if (getDecoratedTop(child) <= stickyHeaderTranslationY) {
                if (current == null || position > getPosition(current)) {
                    current = child;
                }
            } else if (next == null || getDecoratedTop(child) < getDecoratedTop(next)) {
                next = child;
            }
        }
        if (current == null) {
            return;
        }
        float top = stickyHeaderTranslationY;
        if (next != null && getDecoratedTop(next) < top + current.getHeight()) {
            top = getDecoratedTop(next) - current.getHeight();
        }
        current.setTranslationY(top - getDecoratedTop(current));
        current.bringToFront();
    }

    private RecyclerView.Adapter adapter;

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        adapter = newAdapter;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        adapter = view.getAdapter();
    }

    private RecyclerView.Adapter getAdapterOfChildren() {
        return adapter;
    }
}
