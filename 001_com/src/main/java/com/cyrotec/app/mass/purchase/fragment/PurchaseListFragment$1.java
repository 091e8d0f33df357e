/*
 * Listens for pull-to-refresh gestures on the fragment's swipe layout and only acts at the
 * refreshing stage, where it calls the fragment's fetchPurchaseList with both flags true; the
 * pulling and can-refresh stages do nothing.
 */
package com.cyrotec.app.mass.purchase.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;

public class PurchaseListFragment$1 implements SwipeRefreshLayoutWithHeaderView.OnPullListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PurchaseListFragment fragment;

    PurchaseListFragment$1(PurchaseListFragment purchaseListFragment2) {
        this.fragment = purchaseListFragment2;
    }

    @Override
    public void onPulling(View view) {
    }

    @Override
    public void onCanRefreshing(View view) {
    }

    @Override
    public void onRefreshing(View view) {
        // The fetch runs only when PatchProxy reports that no patch handled this call.
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4499, new Class[]{View.class}, Void.TYPE).isSupported) {
            this.fragment.fetchPurchaseList(true, true);
        }
    }
}
