/*
 * Restricts an amount field to a digit-first number with at most two decimals. It edits the
 * Editable in place after each change and shows a toast when the first character or the integer
 * part is rejected.
 */
package com.cyrotec.app.plugin.common.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.util.ValidateUtils;
import com.cyrotec.basestyle.R;

public class AmountTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String temp = editable.toString();
        int posDot = temp.indexOf(".");

        // A non-digit first character is deleted, so ".5" becomes "5". Deleting fires
        // afterTextChanged again, so the early return leaves further checks to that call.
        if(!TextUtils.isEmpty(temp.trim())&&!checkFirstLetter(temp.trim().charAt(0))){
            editable.delete(0,1);
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.number_error));
            return;
        }

        if (posDot < 0) {
            // Without a dot, the last character is dropped whenever
            // ValidateUtils.isAmountValidateInEdit rejects the whole text.
            if (!TextUtils.isEmpty(temp)&&!ValidateUtils.isAmountValidateInEdit(temp)) {
                editable.delete(temp.length() - 1, temp.length());
                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.length_too_long));
            }
            return;
        } else {
            // Counts digits after the dot: in "12.345" the dot is at 2 and 5 - 2 - 1 = 3 > 2, so
            // the text is cut from index 5, leaving "12.34".
            if (temp.length() - posDot - 1 > 2) {
                editable.delete(posDot + 3, temp.length());
            }
        }
    }
    public boolean checkFirstLetter(char first){
        return (first>='0'&&first<='9');
    }
}
