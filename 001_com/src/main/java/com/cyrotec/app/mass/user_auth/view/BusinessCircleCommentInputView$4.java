/*
 * Forwards a tap on the input area to the outer view's commentClickListener via onInputClick; with
 * no listener set, the tap does nothing.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

public class BusinessCircleCommentInputView$4 implements View.OnClickListener {
    final BusinessCircleCommentInputView view;

    BusinessCircleCommentInputView$4(BusinessCircleCommentInputView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        if (this.view.commentClickListener != null)
            this.view.commentClickListener.onInputClick();
    }
}
