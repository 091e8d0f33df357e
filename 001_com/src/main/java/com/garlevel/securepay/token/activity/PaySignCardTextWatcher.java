/*
 * Reformats PaySignActivity's card number field on every edit and drives the bank lookup from the
 * digits.
 */
package com.garlevel.securepay.token.activity;

import android.text.Editable;

import com.garlevel.securepay.token.util.CardNumberFormatter;
import com.garlevel.securepay.token.util.FormatResult;
import com.garlevel.securepay.token.widget.SimpleTextWatcher2;

import java.util.ArrayList;

class PaySignCardTextWatcher extends SimpleTextWatcher2 {
    final PaySignActivity activity;

    PaySignCardTextWatcher(PaySignActivity a) {
        activity = a;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The watcher is detached during setText so that the reformat does not re-enter this
        // method.
        activity.cardNoInput.removeTextChangedListener(this);
        FormatResult r = new FormatResult(editable.toString(),
                activity.cardNoInput.getSelectionStart());
        CardNumberFormatter.format(r);
        activity.cardNoInput.setText(r.text);
        activity.cardNoInput.setSelection(r.cursor);
        activity.cardNoInput.addTextChangedListener(this);
        String cardNo = r.text.replaceAll(" ", "");
        int len = cardNo.length();
        // Below 10 digits, the bank list and bank state are cleared. From 10 digits on, only the
        // first 10 are looked up; e.g. "1234 5678 9012" gives "1234567890", so longer input
        // repeats the lookup with the same prefix.
        if (len < 10) {
            activity.bankList = new ArrayList<>();
            activity.resetBankState();
        }
        if (len >= 10) {
            String checkCardNo = cardNo.substring(0, 10);
            activity.lookupBankInfo(checkCardNo);
        }
    }
}
