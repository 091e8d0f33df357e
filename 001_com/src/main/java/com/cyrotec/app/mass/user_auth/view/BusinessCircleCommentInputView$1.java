/*
 * Handles taps on the send button: after a one-second double-click guard and an analytics event,
 * it passes the edit box's current text to the outer view's sendComment.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;

public class BusinessCircleCommentInputView$1 implements View.OnClickListener {
    final BusinessCircleCommentInputView view;

    BusinessCircleCommentInputView$1(BusinessCircleCommentInputView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        // A second tap within 1000 ms returns here, so it neither logs nor sends the same comment
        // twice.
        if (OnSingleClickListenerUtil.isQuickDoubleClick(1000))
            return;
        StatServiceUtil.trackEvent("comment_publish", "function", "click");
        // Only empty text is rejected here; whitespace-only text still passes.
        if (!TextUtils.isEmpty(this.view.inputEditText.getText()))
            this.view.sendComment(this.view.inputEditText.getText().toString());
    }
}
