package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListViewWithBottom extends PullToRefreshListView {
    public PullToRefreshListViewWithBottom(Context context) {
        super(context);
    }

    public PullToRefreshListViewWithBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
