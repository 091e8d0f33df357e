/*
 * Forwards load-more callbacks from RecycleLoadMoreListener to the hall activity's presenter.
 * Instances come only from create, which returns them typed as the interface.
 */
package com.cyrotec.app.mass.farming.activity;

import com.cyrotec.app.plugin.common.listener.RecycleLoadMoreListener;

/**
 * Load more listener used by {@link FarmingHallActivity}.
 */
final class FarmingHallLoadMoreListener implements RecycleLoadMoreListener.IOnLoadeMoreListener {

    private final FarmingHallActivity activity;

    private FarmingHallLoadMoreListener(FarmingHallActivity activity) {
        this.activity = activity;
    }

    public static RecycleLoadMoreListener.IOnLoadeMoreListener create(FarmingHallActivity activity) {
        return new FarmingHallLoadMoreListener(activity);
    }

    @Override
    public void onLoadMore() {
        // Reads the activity's presenter field at call time rather than caching it.
        activity.presenter.onLoadMore();
    }
}
