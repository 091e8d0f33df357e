/*
 * Watches the comment edit box and swaps the send button with the praise controls. Empty or
 * whitespace-only text dims and disables send. When showPraise is set, that text also hides send
 * and shows the praise container and icon. Any other text enables and shows send in full white,
 * and with showPraise it hides the praise controls.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class BusinessCircleCommentInputView$3 implements TextWatcher {
    final BusinessCircleCommentInputView view;

    BusinessCircleCommentInputView$3(BusinessCircleCommentInputView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimming makes "   " count as empty, while " hi " counts as text.
        if ((TextUtils.isEmpty(editable)) || (TextUtils.isEmpty(editable.toString().trim()))) {
            // An alpha of 0x80 gives roughly half-transparent white for the disabled state.
            this.view.sendButton.setTextColor(Color.parseColor("#80ffffff"));
            this.view.sendButton.setEnabled(false);
            if (this.view.showPraise) {
                // 8 is View.GONE and 0 is View.VISIBLE; without showPraise the send button stays
                // visible but disabled.
                this.view.sendButton.setVisibility(8);
                this.view.praiseContainer.setVisibility(0);
                this.view.praiseIcon.setVisibility(0);
            }
        } else {
            this.view.sendButton.setTextColor(Color.parseColor("#ffffff"));
            this.view.sendButton.setEnabled(true);
            // Shown again here because the empty branch may have hidden it.
            this.view.sendButton.setVisibility(0);
            if (this.view.showPraise) {
                this.view.praiseContainer.setVisibility(8);
                this.view.praiseIcon.setVisibility(8);
            }
        }
    }

    /**
     * Only the final text matters, so the other two callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
