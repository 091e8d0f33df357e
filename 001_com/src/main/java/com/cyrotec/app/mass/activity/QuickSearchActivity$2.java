/*
 * The first time the search input gains focus, it clears that focus and posts a keyboard hide to
 * the input's queue, so the keyboard is hidden after the focus change settles.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

class QuickSearchActivity$2 implements View.OnFocusChangeListener {
    final QuickSearchActivity activity;

    QuickSearchActivity$2(QuickSearchActivity quickSearchActivity) {
        this.activity = quickSearchActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // isFirst is set false at once, so later focus changes pass through untouched.
        if (hasFocus && this.activity.isFirst) {
            this.activity.isFirst = false;
            this.activity.auto_input.clearFocus();
            this.activity.auto_input.post(new QuickSearchActivity$2$1(this));
        }
    }
}
