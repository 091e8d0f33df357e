/*
 * Handles the keyboard's search action in the product input. It opens the result page only when
 * the typed text exactly equals the name of the first current search result. Otherwise it shows a
 * toast that says why the search did not open.
 */
package com.cyrotec.app.mass.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.plugin.common.util.ToastUtil;

class QuickSearchActivity$5 implements TextView.OnEditorActionListener {
    final QuickSearchActivity activity;

    QuickSearchActivity$5(QuickSearchActivity quickSearchActivity) {
        this.activity = quickSearchActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is the value of Android's EditorInfo.IME_ACTION_SEARCH; any other action goes straight
        // to the return.
        if (actionId == 3) {
            String str = v.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                // firstProductBySearch is reset to null when there are no results, so no earlier
                // product stays selected.
                if (this.activity.searchResult == null || this.activity.searchResult.size() <= 0) {
                    this.activity.firstProductBySearch = null;
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.no_match_product));
                } else {
                    this.activity.firstProductBySearch = this.activity.searchResult.get(0);
                    // String.equals is case-sensitive and the text is not trimmed, so trailing
                    // spaces or different letter case lead to the incomplete-name toast.
                    if (str.equals(this.activity.firstProductBySearch.getName())) {
                        this.activity.hideImm();
                        this.activity.addHistory(this.activity.firstProductBySearch);
                        // Hides the keyboard and records the product in history before leaving for
                        // the result page, passing 0 as the last argument.
                        this.activity.go2SearchResultActivity(this.activity, this.activity.firstProductBySearch, 0);
                    } else {
                        ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.input_complete_product_name));
                    }
                }
            } else {
                ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.product_name_cannot_be_empty));
            }
        }
        // Returning false leaves the action unconsumed, so the platform's default handling still
        // runs.
        return false;
    }
}
