package com.cyrotec.app.mass.ymt_main.view;

import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keeps the send button state and the 70-character limit in step with the input.
 */
public class FollowCommentInputView$2 implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCommentInputView inputView;

    FollowCommentInputView$2(FollowCommentInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 15616,
                new Class[]{Editable.class}, void.class).isSupported) {
            return;
        }
        // The button is enabled only for non-whitespace content. It is made visible here but never
        // hidden.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.toString().trim())) {
            inputView.submitButton.setTextColor(Color.parseColor("#ffffff"));
            inputView.submitButton.setEnabled(true);
            inputView.submitButton.setVisibility(View.VISIBLE);
            // Text over 70 characters is trimmed, and the trimmed text is cut to its first 70
            // characters if it is still too long. The setText call fires this watcher again. The
            // text is now at most 70, so it does not cut again.
            if (s.length() > 70) {
                String text = s.toString().trim();
                if (text.length() > 70) {
                    text = text.substring(0, 70);
                }
                inputView.inputEditText.setText(text);
                inputView.inputEditText.setSelection(text.length());
                inputView.lengthHandler.sendMessage(new Message());
            }
        } else {
            inputView.submitButton.setTextColor(Color.parseColor("#80ffffff"));
            inputView.submitButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
