/*
 * Handles taps on the praise icon: after a one-second double-click guard and an analytics event,
 * it asks the outer view to add a praise for its current circle and item.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;

public class BusinessCircleCommentInputView$2 implements View.OnClickListener {
    final BusinessCircleCommentInputView view;

    BusinessCircleCommentInputView$2(BusinessCircleCommentInputView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        if (OnSingleClickListenerUtil.isQuickDoubleClick(1000))
            return;
        StatServiceUtil.trackEvent("praise_click", "function", "input_praise");
        // Both ids must be non-zero; for example circleId 5 with itemId 0 sends nothing, though
        // the tap was already tracked.
        if ((this.view.circleId != 0L) && (this.view.itemId != 0L))
            this.view.addPraise(this.view.circleId, this.view.itemId);
    }
}
