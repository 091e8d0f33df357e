/*
 * Hides the soft keyboard each time the list's scroll state changes, both when a scroll starts and
 * when it stops; onScroll is left empty.
 */
package com.cyrotec.app.mass.activity;

import android.widget.AbsListView;

class QuickSearchActivity$3 implements AbsListView.OnScrollListener {
    final QuickSearchActivity activity;

    QuickSearchActivity$3(QuickSearchActivity quickSearchActivity) {
        this.activity = quickSearchActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The null check skips the hide while auto_input is still unset.
        if (this.activity.auto_input != null) {
            this.activity.hideImm();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
