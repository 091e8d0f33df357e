/*
 * Scroll listener for the topic list that asks the activity's current presenter for more topics
 * when the list is at its bottom.
 */
package com.cyrotec.app.mass.farming.activity;

import androidx.recyclerview.widget.RecyclerView;

class FarmingTopicActivity$2 extends RecyclerView.OnScrollListener {
    final FarmingTopicActivity activity;

    FarmingTopicActivity$2(FarmingTopicActivity activity) {
        this.activity = activity;
    }

    // Loads the next page once the list has come to rest at its bottom.
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The bottom test adds the visible extent to the offset and compares the sum with the
        // total range. For example, extent 800 plus offset 1200 reaches range 2000. It is checked
        // only at idle, so a scroll settles into one request. false here differs from the true
        // used for the first load.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())) {
            activity.presenter.loadTopics(false);
        }
    }
}
