/*
 * Pull listener for the fragment's swipe-refresh layout. Only the pulling callback does anything:
 * it hides the fragment's shieldFollowPop view while the user drags, and the refreshing and
 * can-refresh callbacks are left empty.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;

/**
 * 下拉刷新
 */
public class DynamicListNewFragment$2 implements SwipeRefreshLayoutWithHeaderView.OnPullListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListNewFragment fragment;

    DynamicListNewFragment$2(DynamicListNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshing(View refreshView) {
    }

    @Override
    public void onPulling(View refreshView) {
        // Unless a patch handles the call, the popup is hidden only when it exists and is VISIBLE
        // (0), by setting it to GONE (8). A null or already hidden view is left alone.
        if (!PatchProxy.proxy(new Object[]{refreshView}, this, changeQuickRedirect, false, 14348, new Class[]{View.class}, Void.TYPE).isSupported && this.fragment.shieldFollowPop != null && this.fragment.shieldFollowPop.getVisibility() == 0) {
            this.fragment.shieldFollowPop.setVisibility(8);
        }
    }

    @Override
    public void onCanRefreshing(View refreshView) {
    }
}
