/*
 * A ScrollView that never scrolls by itself to bring a focused or requested child area into view.
 * It reports every scroll position change to one optional listener.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

/**
 * 禁止滑动获取子view位置
 */
public class NoScroll2GetChildChangeScrollView extends ScrollView {
    @Nullable
    OnScrollChanged listener;

    public NoScroll2GetChildChangeScrollView(Context context) {
        super(context);
    }

    public NoScroll2GetChildChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScroll2GetChildChangeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ScrollView uses this delta when a child takes focus or asks for an area on screen; returning
     * 0 leaves the scroll position unchanged.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    /**
     * Forwards after super, so the listener sees positions already applied; with no listener set,
     * nothing is reported.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /** As setOnScrollChangedListener; null stops the reports. */
    public void setOnScrollChanged(OnScrollChanged listener) {
        setOnScrollChangedListener(listener);
    }

    public void setOnScrollChangedListener(OnScrollChanged listener) {
        this.listener = listener;
    }

    /**
     * Receives the new and the old horizontal and vertical scroll offsets.
     */
    public interface OnScrollChanged{
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
