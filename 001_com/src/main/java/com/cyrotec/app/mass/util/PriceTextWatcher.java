/*
 * Filters a price field as the user types: it removes a lone space or a leading non-digit, undoes
 * a keystroke that fails ValidateUtils.isNumericBelowLimit, and cuts decimals beyond two places.
 * The first three cases also show a toast. Subclasses get the resulting text through
 * onInputChanged, which does nothing here.
 */
package com.cyrotec.app.mass.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class PriceTextWatcher implements TextWatcher {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When the patch proxy reports the call as supported, the patch handles it and the body
        // below is skipped. Deleting from s inside afterTextChanged makes Android call this
        // watcher again with the shorter text.
        if (!PatchProxy.proxy(new Object[]{s}, this, quickRedirect, false, 2768, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            String temp = s.toString();
            // posDot is taken from the text before any deletion. With "12.345" it is 2, so 6 - 2 -
            // 1 = 3 decimals exceeds 2, and delete(5, 6) leaves "12.34".
            int posDot = temp.indexOf(".");

            if (!TextUtils.isEmpty(temp) && temp.equals(" ")) {
                s.delete(0, 1);
                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.number_error));
            } else {
                if (temp != null && !TextUtils.isEmpty(temp.trim()) && !isDigit(temp.trim().charAt(0))) {
                    s.delete(0, 1);
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.number_error));
                } else if (!TextUtils.isEmpty(temp) && !ValidateUtils.isNumericBelowLimit(temp)) {
                    // Drops the character before the cursor, so one over-limit keystroke is undone.
                    int end = Selection.getSelectionEnd(s);
                    // The selection end is -1 when there is no selection and 0 when the cursor is
                    // at the start; both fall back to the end of the text.
                    if (end <= 0) {
                        end = temp.length();
                    }
                    s.delete(end - 1, end);
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.length_too_long));
                } else if (posDot > 0 && temp.length() - posDot - 1 > 2) {
                    // 最多保留两位小数
                    s.delete(posDot + 2 + 1, temp.length());
                }
                // This runs after any trimming and also inside each nested call that the deletions
                // trigger, so a subclass can see the same text more than once.
                onInputChanged(s.toString());
            }
        }
    }

    /**
     * Accepts ASCII digits only, so a leading dot or minus sign counts as invalid.
     */
    public boolean isDigit(char temp) {
        return temp >= '0' && temp <= '9';
    }

    public void onInputChanged(String input) {

    }
}
