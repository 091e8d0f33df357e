/*
 * Routes a ListView's header additions and scroll listening through a ParallaxListViewHelper. init
 * installs the helper as the list's actual scroll listener through super.setOnScrollListener, and
 * the overridden setOnScrollListener hands any outside listener to the helper instead of replacing
 * it.
 */
package com.cyrotec.app.plugin.common.view.ParallaxedView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

/**
 * 支持视差头部的 ListView
 */
public class ParallaxListView extends ListView {
    @Nullable
    private ParallaxListViewHelper parallaxHelper;

    public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Adds the view as a normal list header and also registers it with the helper.
     */
    public void addParallaxedHeaderView(View v) {
        super.addHeaderView(v);
        parallaxHelper.addParallaxedHeaderView(v);
    }

    public void addParallaxedHeaderView(View v, Object data, boolean isSelectable) {
        super.addHeaderView(v, data, isSelectable);
        parallaxHelper.addParallaxedHeaderView(v, data, isSelectable);
    }

    protected void init(Context context, AttributeSet attrs) {
        parallaxHelper = new ParallaxListViewHelper(context, attrs, this);
        super.setOnScrollListener(parallaxHelper);
    }

    /**
     * The helper always stays installed as the list's listener.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        parallaxHelper.setOnScrollListener(listener);
    }
}
