/*
 * Runs a search when the keyboard's action key sends the search action.
 */
package com.cyrotec.app.mass.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class SupplySearchActivity$4 implements TextView.OnEditorActionListener {
    final SupplySearchActivity activity;

    SupplySearchActivity$4(SupplySearchActivity supplysearchactivity) {
        this.activity = supplysearchactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH. Returning false leaves the default handling of the
        // action to the system.
        if (i == 3) {
            this.activity.searchWord();
        }
        return false;
    }
}
