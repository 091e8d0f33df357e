/*
 * A deferred task that requests the soft keyboard for the outer view's edit box with flag 0.
 * Afterwards it calls onInputClick on the listener it was built with, so the caller chooses who
 * hears about the click.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.inputmethod.InputMethodManager;

import com.cyrotec.app.mass.user_auth.linstener.onCommentOnClickLinstener;

public class BusinessCircleCommentInputView$7 implements Runnable {
    final BusinessCircleCommentInputView view;
    /**
     * Fixed when the task is created; null skips the callback.
     */
    final onCommentOnClickLinstener listener;

    BusinessCircleCommentInputView$7(BusinessCircleCommentInputView view, onCommentOnClickLinstener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        ((InputMethodManager)this.view.inputEditText.getContext().getSystemService("input_method")).showSoftInput(this.view.inputEditText, 0);
        if (this.listener != null)
            this.listener.onInputClick();
    }
}
