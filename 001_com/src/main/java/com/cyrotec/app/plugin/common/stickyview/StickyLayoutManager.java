package com.cyrotec.app.plugin.common.stickyview;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.plugin.common.stickyview.exposed.StickyHeader;
import com.cyrotec.app.plugin.common.stickyview.exposed.StickyHeaderHandler;
import com.cyrotec.app.plugin.common.stickyview.exposed.StickyHeaderListener;

import java.util.List;

/**
 * Vertical LinearLayoutManager that keeps the row of the current section's header (an item of
 * the handler's data that is a StickyHeader) pinned at the top until the next header pushes it
 * up, and tells the listener when a header gets pinned or let go.
 */
public class StickyLayoutManager extends LinearLayoutManager {
    private final StickyHeaderHandler headerHandler;
    private StickyHeaderListener listener;
    private View pinnedView;
    private int pinnedPosition = RecyclerView.NO_POSITION;

    public StickyLayoutManager(Context context, StickyHeaderHandler headerHandler) {
        this(context, VERTICAL, false, headerHandler);
    }

    public StickyLayoutManager(Context context, int orientation, boolean reverseLayout, StickyHeaderHandler headerHandler) {
        super(context, orientation, reverseLayout);
        this.headerHandler = headerHandler;
    }

    public void setStickyHeaderListener(StickyHeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        pinHeader();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        pinHeader();
        return scrolled;
    }

    private boolean isHeader(List<?> data, int position) {
        return position >= 0 && position < data.size() && data.get(position) instanceof StickyHeader;
    }

    private void pinHeader() {
        List<?> data = headerHandler == null ? null : headerHandler.getAdapterData();
        if (data == null) {
            return;
        }
        View current = null;
        View next = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(0);
            ViewCompat.setTranslationZ(child, 0f);
            if (!isHeader(data, getPosition(child))) {
                continue;
            }
            if (getDecoratedTop(child) <= 0) {
                current = child;
            } else if (next == null) {
                next = child;
            }
        }
        int position = current == null ? RecyclerView.NO_POSITION : getPosition(current);
        if (position != pinnedPosition) {
            if (listener != null && pinnedView != null) {
                listener.headerDetached(pinnedView, pinnedPosition);
            }
            pinnedView = current;
            pinnedPosition = position;
            if (listener != null && current != null) {
                listener.headerAttached(current, position);
            }
        }
        if (current == null) {
            return;
        }
        int top = 0;
        if (next != null && getDecoratedTop(next) < current.getHeight()) {
            top = getDecoratedTop(next) - current.getHeight();
        }
        current.setTranslationY(top - getDecoratedTop(current));
        ViewCompat.setTranslationZ(current, 1f);
    }
}
