package com.cyrotec.app.plugin.common.view.ParallaxedView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Scroll listener of a ParallaxListView: while the first parallaxed header is scrolling out, it
 * moves down by a part of the distance scrolled and fades a little, so it seems to slide under
 * the list. Scroll events are passed on to the caller's own listener.
 */
public class ParallaxListViewHelper implements AbsListView.OnScrollListener {
    private static final float PARALLAX_FACTOR = 0.5f;

    private final ListView listView;
    private View parallaxedHeader;
    private AbsListView.OnScrollListener listener;

    public ParallaxListViewHelper(Context context, AttributeSet attrs, ListView listView) {
        this.listView = listView;
    }

    public void addParallaxedHeaderView(View v) {
        if (parallaxedHeader == null) {
            parallaxedHeader = v;
        }
    }

    public void addParallaxedHeaderView(View v, Object data, boolean isSelectable) {
        addParallaxedHeaderView(v);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (parallaxedHeader != null && view.getChildCount() > 0 && firstVisibleItem == 0) {
            View first = view.getChildAt(0);
            float scrolled = -first.getTop();
            parallaxedHeader.setTranslationY(scrolled * PARALLAX_FACTOR);
            if (first.getHeight() > 0) {
                parallaxedHeader.setAlpha(1f - Math.min(1f, scrolled / first.getHeight()) * 0.5f);
            }
        }
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
