/*
 * Pull-to-refresh listener for the bid list: only the refreshing stage does work, asking the
 * owning fragment to reload from scratch, while the pulling and can-refresh stages are left empty.
 */
package com.cyrotec.app.mass.purchase.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;

public class BidListFragment$1 implements SwipeRefreshLayoutWithHeaderView.OnPullListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BidListFragment fragment;

    BidListFragment$1(BidListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPulling(View pullView) {

    }

    @Override
    public void onCanRefreshing(View pullView) {

    }

    @Override
    public void onRefreshing(View pullView) {
        // When an installed patch reports that it handled the call, the original body is skipped.
        if (PatchProxy.proxy(new Object[]{pullView}, this, changeQuickRedirect, false, 4425, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        fragment.loadData(true, true);
    }
}
