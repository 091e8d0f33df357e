/*
 * Text watcher that swaps the two send buttons as the input changes. Empty text shows btn_sent_img
 * and hides btn_sent_msg, and any text does the reverse.
 */
package com.cyrotec.app.mass.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class NativeChatDetailActivity$5 implements TextWatcher {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$5(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only this callback acts. The text is not trimmed, so a single space shows btn_sent_msg,
        // while the send handler rejects blank input after trimming.
        if (TextUtils.isEmpty(s.toString())) {
            this$0.btn_sent_img.setVisibility(View.VISIBLE);
            this$0.btn_sent_msg.setVisibility(View.GONE);
        } else {
            this$0.btn_sent_img.setVisibility(View.GONE);
            this$0.btn_sent_msg.setVisibility(View.VISIBLE);
        }
    }
}
