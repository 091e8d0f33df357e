package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

public class PullToRefreshListViewPinnedHeader extends PullToRefreshAdapterViewBase<StickyListHeadersListView> {
    public PullToRefreshListViewPinnedHeader(Context context) {
        super(context);
    }

    public PullToRefreshListViewPinnedHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
