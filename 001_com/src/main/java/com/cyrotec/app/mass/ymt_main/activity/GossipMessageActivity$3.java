/*
 * Reacts to a pull-to-refresh on GossipMessageActivity's list. With no network it calls onError at
 * once and again one second later through a posted task. Otherwise it asks the presenter to reload
 * gossip messages for the current tab's product and turns load-more back on. The other pull
 * callbacks do nothing.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.view.PullToRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.NetUtil;

public class GossipMessageActivity$3 implements PullToRefreshLayoutWithHeaderView.OnPullListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GossipMessageActivity activity;

    GossipMessageActivity$3(GossipMessageActivity activity) {
        this.activity = activity;
    }

    public void onRefreshing(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12715, new Class[]{View.class}, Void.TYPE).isSupported) {
            // 无网络时结束刷新状态
            if (NetUtil.getNetworkType(BaseYMTApp.getContext()) == 0) {
                // The delayed second onError is posted on the recycler view, so it only happens
                // when that view exists; the immediate call below runs either way.
                if (this.activity.loadMoreRecyclerView != null) {
                    this.activity.loadMoreRecyclerView.postDelayed(new GossipMessageActivity$3$1(this), 1000L);
                }

                this.activity.onError();
            } else {
                if (this.activity.presenter != null) {
                    // currentTab is read without a null check, so it must be set before a refresh
                    // can start.
                    this.activity.presenter.loadGossipMessages(true, false, this.activity.currentTab.product_id);
                }

                if (this.activity.loadMoreRecyclerView != null) {
                    this.activity.loadMoreRecyclerView.setLoadMoreEnabled(true);
                }
            }

        }
    }

    public void onRefreshed() {
    }

    public void onCanRefreshing(View view) {
    }

    public void onPulling(View view) {
    }
}
