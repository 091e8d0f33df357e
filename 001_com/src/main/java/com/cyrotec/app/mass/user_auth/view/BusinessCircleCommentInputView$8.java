/*
 * A deferred task that only asks the input method service to show the soft keyboard for the outer
 * view's edit box, with no listener callback.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.inputmethod.InputMethodManager;

public class BusinessCircleCommentInputView$8 implements Runnable {
    final BusinessCircleCommentInputView view;

    BusinessCircleCommentInputView$8(BusinessCircleCommentInputView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ((InputMethodManager)this.view.inputEditText.getContext().getSystemService("input_method")).showSoftInput(this.view.inputEditText, 0);
    }
}
