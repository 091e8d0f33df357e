/*
 * Reacts to focus changes on PaySignActivity's card number, expiry and CVV2 fields. Leaving the
 * card field runs checkCardNo. Leaving the expiry or CVV2 field saves the raw value in the
 * activity and displays a masked copy, and focusing the field again restores the raw value for
 * editing.
 */
package com.garlevel.securepay.token.activity;

import android.view.View;
import android.widget.EditText;

import com.garlevel.securepay.token.util.DataUtils;

class PaySignFocusListener implements View.OnFocusChangeListener {
    final PaySignActivity activity;

    PaySignFocusListener(PaySignActivity a) {
        activity = a;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v == activity.cardNoInput) {
            activity.cardNoFocused = true;
        } else if (!hasFocus && v == activity.cardNoInput) {
            activity.cardNoFocused = false;
            String tn = ((EditText) v).getText().toString();
            activity.checkCardNo(tn);
        } else if (!hasFocus && v == activity.expiryInput) {
            // The raw value is captured before masking, so expiryValue never holds masked text.
            // Code reading the expiry must use this field, not the displayed text.
            activity.expiryValue = activity.expiryInput.getText().toString().replace(
                    " ", "");
            String expiry = DataUtils.maskSurname(activity.expiryValue);
            activity.expiryInput.setText(expiry);
        } else if (hasFocus && v == activity.expiryInput) {
            // Putting the stored raw value back lets the user edit the real expiry rather than the
            // masked text.
            activity.expiryInput.setText(activity.expiryValue);
        } else if (!hasFocus && v == activity.cvv2Input) {
            // As with the expiry, cvv2Value keeps the unmasked digits and the field shows only the
            // maskMiddle form while unfocused.
            activity.cvv2Value = activity.cvv2Input.getText().toString().replace(
                    " ", "");
            String cvv2 = DataUtils.maskMiddle(activity.cvv2Value);
            activity.cvv2Input.setText(cvv2);
        } else if (hasFocus && v == activity.cvv2Input) {
            activity.cvv2Input.setText(activity.cvv2Value);
        }
    }
}
