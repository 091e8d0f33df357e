/*
 * Connects RecycleLoadMoreListener's load-more callback to the fragment's presenter. The fragment
 * builds one through create in initViews.
 */
package com.cyrotec.app.mass.promotion.fragment;

import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;

final class SuggestSkuListFragmentLoadMoreListener implements RecycleLoadMoreListener.IOnLoadeMoreListener {

    private final SuggestSkuListFragment fragment;

    private SuggestSkuListFragmentLoadMoreListener(SuggestSkuListFragment fragment) {
        this.fragment = fragment;

    }

    public static RecycleLoadMoreListener.IOnLoadeMoreListener create(SuggestSkuListFragment fragment) {
        return new SuggestSkuListFragmentLoadMoreListener(fragment);
    }

    @Override
    public void onLoadMore() {
        // presenter is read when the callback fires, so it must still be non-null then. onDetach
        // sets it to null.
        fragment.presenter.onLoadMore();
    }
}
