/*
 * Horizontal scroll view that hands its current horizontal offset to one optional listener each
 * time the scroll position changes; the latest offset is also kept in a field.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

public class MyScrollView extends HorizontalScrollView {

    @Nullable
    private OnScrollListener scrollListener;
    /**
     * Last horizontal offset seen in onScrollChanged, read back through getScrollX.
     */
    private int scrollX;


    public interface OnScrollListener {
        void onScroll(int scrollX);
    }

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Each change overwrites the cached offset before the listener is called, so both see the
        // same value.
        scrollX = getScrollX();
        if (scrollListener != null) {
            scrollListener.onScroll(scrollX);
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollListener OnScrollListener) {
        this.scrollListener = OnScrollListener;
    }
}
