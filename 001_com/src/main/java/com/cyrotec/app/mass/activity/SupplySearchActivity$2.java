/*
 * Hides the soft keyboard of SupplySearchActivity whenever the list's scroll state changes, as
 * long as its input field exists.
 */
package com.cyrotec.app.mass.activity;

import android.widget.AbsListView;

class SupplySearchActivity$2 implements AbsListView.OnScrollListener {
    final SupplySearchActivity activity;

    SupplySearchActivity$2(SupplySearchActivity supplysearchactivity) {
        this.activity = supplysearchactivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // The new state is not checked, so starting and ending a scroll both hide the keyboard.
        if (this.activity.auto_input != null) {
            this.activity.hideImm();
        }
    }
}
