/*
 * Keeps ChangeMobBindActivity's mobile field formatted as the user types. It normalises the text
 * and reformats it with CardNumberFormatter.formatShort. It then puts the cursor back and
 * refreshes the get-code and submit buttons.
 */
package com.garlevel.securepay.token.activity;

import android.text.Editable;

import com.garlevel.securepay.token.util.CardNumberFormatter;
import com.garlevel.securepay.token.util.FormatResult;
import com.garlevel.securepay.token.util.UiHelper;
import com.garlevel.securepay.token.widget.SimpleTextWatcher2;

class ChangeMobTextWatcher extends SimpleTextWatcher2 {
    final ChangeMobBindActivity activity;

    ChangeMobTextWatcher(ChangeMobBindActivity a) {
        activity = a;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int offset = 0;
        String temp = editable.toString();
        // Over 11 characters, spaces and dashes are removed, and offset counts them so the cursor
        // can be moved back; e.g. "123 4567 8901" (13 characters) becomes 11 digits with offset 2.
        // If the text is still over 11, it is left unformatted.
        if (temp.length() > 11) {
            int oldLen = temp.length();
            temp = temp.replaceAll(" ", "").replaceAll("-", "");
            int newLen = temp.length();
            offset = oldLen - newLen;
            if (temp.length() > 11) {
                return;
            }
        }
        // The watcher is detached while setText runs; otherwise setText would call
        // afterTextChanged again.
        activity.mobileInput.removeTextChangedListener(this);
        FormatResult r = new FormatResult(temp,
                activity.mobileInput.getSelectionStart() - offset);
        CardNumberFormatter.formatShort(r);
        activity.mobileInput.setText(r.text);
        activity.mobileInput.setSelection(r.cursor);
        activity.mobileInput.addTextChangedListener(this);
        // 11 digits plus the two separator spaces
        if (!UiHelper.isBlank(editable.toString()) && editable.length() == 13) {
            activity.updateGetCodeButton();
        }
        activity.updateSubmitButton();
    }
}
