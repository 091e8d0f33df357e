/*
 * Forwards every finished edit of the search box text to the activity's onSearchTextChanged. The
 * before and during callbacks are left empty.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BusinessCircleSearchActivity$1 implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleSearchActivity activity;

    BusinessCircleSearchActivity$1(BusinessCircleSearchActivity businessCircleSearchActivity) {
        this.activity = businessCircleSearchActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When a Robust patch reports that it handled the call (isSupported), the forward is
        // skipped, so the activity is not told about that edit.
        if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 8588, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            this.activity.onSearchTextChanged(s);
        }
    }
}
