/*
 * A scroll view that passes each scroll-position change, with new and old offsets, to at most one
 * listener.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

/**
 * ScrollView重写
 */
public class PublishSupplyScrollView extends ScrollView {

    /**
     * Holds one listener: setting another replaces it, and setting null stops forwarding.
     */
    @Nullable
    private PublishSupplyScrollViewListener scrollListener = null;

    public PublishSupplyScrollView(Context context) {
        super(context);
    }

    public PublishSupplyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishSupplyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 滑动的时候会调用
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base handling runs first, then the listener receives the same new and old offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    /**
     * 设置监听接口
     */
    public void setScrollViewListener(PublishSupplyScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    /**
     * 回调接口
     */
    public interface PublishSupplyScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
