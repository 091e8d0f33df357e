/*
 * Watches the search input. It shows or hides the clear icon as the text changes. After each edit
 * it trims the text, then either empties the result list or has the activity search for the text.
 */
package com.cyrotec.app.mass.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cyrotec.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

class QuickSearchActivity$4 implements TextWatcher {
    final QuickSearchActivity activity;
    final List products;

    QuickSearchActivity$4(QuickSearchActivity quickSearchActivity, List list) {
        this.activity = quickSearchActivity;
        this.products = list;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            // VISIBLE while there is text. INVISIBLE when empty keeps the icon's layout space.
            this.activity.clear_icon.setVisibility(View.VISIBLE);
        } else {
            this.activity.clear_icon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString().trim();
        // Empty or whitespace-only input shows an empty result list and sends no request.
        if (TextUtils.isEmpty(input)) {
            this.activity.initSearchListData(new ArrayList(), false);
            return;
        }
        // Inputs longer than one character, and single characters listed in
        // searchSpecialCharacter, are logged and passed to QuickSearchActivity$4$1.
        // doRequestSearch below runs for every non-empty input either way.
        if (input.length() > 1 || this.activity.searchSpecialCharacter.contains(input)) {
            LogUtil.s("----afterTextChanged----" + input);
            new QuickSearchActivity$4$1(this, input);
        }
        this.activity.doRequestSearch(input);
    }
}
