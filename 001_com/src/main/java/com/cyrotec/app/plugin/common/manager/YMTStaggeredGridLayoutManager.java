/*
 * Extends StaggeredGridLayoutManager so that exceptions thrown during layout or scroll-state
 * changes are caught, written to LocalLog and reported through Trace instead of propagating to
 * RecyclerView. Both constructors pass their arguments straight to the superclass.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class YMTStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public YMTStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public YMTStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The exception is swallowed here, so RecyclerView receives no error from this layout
        // pass; only the local log and the error trace record it, with the exception message as
        // detail.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YMTStaggeredGridLayoutManager");
            Trace.errorTraceDetail("ymt main page waterfull onlayout error", e.getMessage(), "com/ymt360/app/plugin/common/manager/YMTStaggeredGridLayoutManager");
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        try {
            super.onScrollStateChanged(state);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/manager/YMTStaggeredGridLayoutManager");
            Trace.errorTraceDetail("ymt main page waterfull onscrollstate error", e.getMessage(), "com/ymt360/app/plugin/common/manager/YMTStaggeredGridLayoutManager");
        }
    }
}
