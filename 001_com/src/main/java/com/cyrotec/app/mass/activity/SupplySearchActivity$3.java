/*
 * Watches the search input of SupplySearchActivity. Empty text clears the results, the clear icon
 * and the shortcut row. Text over 18 characters shows a toast, and other text shows the shortcut
 * hint and requests matching results.
 */
package com.cyrotec.app.mass.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;

class SupplySearchActivity$3 implements TextWatcher {
    final SupplySearchActivity activity;

    SupplySearchActivity$3(SupplySearchActivity supplysearchactivity) {
        this.activity = supplysearchactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimmed first, so spaces alone count as empty and the 18-character limit counts only the
        // trimmed text.
        String text = editable.toString().trim();
        if (TextUtils.isEmpty(text)) {
            this.activity.initSearchListData(new ArrayList<>(), true);
            this.activity.clear_icon.setVisibility(View.INVISIBLE);
            this.activity.ll_go_to_direct_activity.setVisibility(View.GONE);
        } else {
            if (text.length() > 18) {
                ToastUtil.show("输入的字符不能超过18个");
            } else {
                this.activity.showHintToSupplyActivity(text);
                this.activity.doRequestSearch(text);
            }
        }
        // The adapter gets the trimmed text in every case, including over-long text that was not
        // searched.
        if (this.activity.searchResultAdapter != null) {
            this.activity.searchResultAdapter.setCurrentText(text);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Uses the untrimmed text, so spaces alone show the icon here, and afterTextChanged, which
        // runs next, hides it again.
        if (!TextUtils.isEmpty(charsequence)) {
            this.activity.clear_icon.setVisibility(View.VISIBLE);
            return;
        } else {
            this.activity.clear_icon.setVisibility(View.INVISIBLE);
            return;
        }
    }
}
