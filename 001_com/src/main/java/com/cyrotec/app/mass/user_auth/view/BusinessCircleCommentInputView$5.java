/*
 * Handles taps on the comment icon: after a one-second double-click guard and an analytics event,
 * it calls onCommentIconClick on the outer view's commentClickListener, if one is set.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;

public class BusinessCircleCommentInputView$5 implements View.OnClickListener {
    final BusinessCircleCommentInputView view;

    BusinessCircleCommentInputView$5(BusinessCircleCommentInputView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        // Taps under 1000 ms apart return here and skip both the event and the listener.
        if (OnSingleClickListenerUtil.isQuickDoubleClick(1000))
            return;
        StatServiceUtil.trackEvent("comment_click", "function", "input_comment");
        if (this.view.commentClickListener != null)
            this.view.commentClickListener.onCommentIconClick();
    }
}
