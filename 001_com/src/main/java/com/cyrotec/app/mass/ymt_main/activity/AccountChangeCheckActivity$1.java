/*
 * Watches an input field's text and shows the activity's submit button only when the text is
 * exactly 11 characters long; the other two watcher callbacks do nothing.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountChangeCheckActivity$1 implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AccountChangeCheckActivity activity;

    AccountChangeCheckActivity$1(AccountChangeCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // When a patch redirect is installed and reports the call as handled, the patched code
        // runs instead and this body is skipped.
        if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 12422,
                new Class[]{Editable.class}, void.class).isSupported) {
            return;
        }
        if (editable.length() == 11) {
            activity.submitButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's layout space, so a length of 10 or 12 hides it without
            // shifting other views.
            activity.submitButton.setVisibility(View.INVISIBLE);
        }
    }
}
