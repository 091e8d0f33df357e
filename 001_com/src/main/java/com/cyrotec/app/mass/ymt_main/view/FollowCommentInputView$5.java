/*
 * Closes the comment input on tap: it hides the soft keyboard through the host activity, passes
 * the current draft to the dismiss listener, then hides the view. Unlike the successful-submit
 * path, the listener here gets the typed text, not an empty string.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowCommentInputView$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCommentInputView inputView;

    FollowCommentInputView$5(FollowCommentInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15619, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The following cast needs the view's context to be a YmtPluginActivity; any other context
        // throws ClassCastException.
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/FollowCommentInputView$5");
        ((YmtPluginActivity) inputView.getContext()).hideImm();
        if (inputView.dismissListener != null && inputView.inputEditText != null) {
            inputView.dismissListener.onDismiss(inputView.inputEditText.getText().toString());
        }
        // The view is hidden even when no listener is set.
        inputView.setVisibility(View.GONE);
        NBSActionInstrumentation.onClickEventExit();
    }
}
