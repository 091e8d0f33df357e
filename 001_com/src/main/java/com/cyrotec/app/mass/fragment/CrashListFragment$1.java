/*
 * Forwards the list view's gestures to getData: load-more passes isRefresh false, pull-to-refresh
 * passes true, and neither shows the progress dialog.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.mass.view.CommonRecyclerView;

class CrashListFragment$1 implements CommonRecyclerView.onRefreshListener {
    final CrashListFragment fragment;

    CrashListFragment$1(CrashListFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoadMore() {
        fragment.getData(false, false);
    }

    public void onRefreshing() {
        fragment.getData(true, false);
    }
}
