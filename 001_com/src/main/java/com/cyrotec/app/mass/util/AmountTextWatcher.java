/*
 * Keeps an amount field numeric as the user types. It strips a leading non-digit, trims integer
 * input that ValidateUtils rejects and cuts decimals to two places, showing a toast in the first
 * two cases.
 */
package com.cyrotec.app.mass.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * 去除金额小数点两位数以上限制
 */
public class AmountTextWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 2584, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        String content = editable.toString();
        int posDot = content.indexOf(".");
        // Only the character at index 0 is removed per pass, so ".5" becomes "5". The delete
        // triggers afterTextChanged again, so the check reruns on the shorter text.
        if (!TextUtils.isEmpty(content) && (content.trim().isEmpty() || !isDigit(content.trim().charAt(0)))) {
            editable.delete(0, 1);
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.number_error));
        } else if (posDot < 0) {
            if (!TextUtils.isEmpty(content) && !ValidateUtils.isNumericWithinLimit(content)) {
                // Without a dot, a rejected value loses its last character.
                editable.delete(content.length() - 1, content.length());
                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.length_too_long));
            }
        } else {
            // Digits after the dot are counted. For "12.345" the dot is at 2 and 6 - 2 - 1 = 3
            // exceeds 2, so delete(5, 6) leaves "12.34".
            if (content.length() - posDot - 1 > 2) {
                editable.delete(posDot + 3, content.length());
            }
        }
    }

    /**
     * Accepts only ASCII 0 to 9.
     */
    public boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }
}
