package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh around a StickyListHeadersListView.
 */
public class PullToRefreshListViewPinnedHeader extends PullToRefreshAdapterViewBase<StickyListHeadersListView> {
    public PullToRefreshListViewPinnedHeader(Context context) {
        super(context);
    }

    public PullToRefreshListViewPinnedHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
        StickyListHeadersListView listView = new StickyListHeadersListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }
}
