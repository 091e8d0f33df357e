/*
 * Click listener that only records the tap: it reports it to analytics, defers to a hot patch if
 * one is installed, and logs the view between paired instrumentation enter and exit calls. It
 * reads and changes nothing on the input view.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowCommentInputView$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCommentInputView inputView;

    FollowCommentInputView$4(FollowCommentInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15618, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/FollowCommentInputView$4");
        // Exit matches the enter call above; a patched run returns before either.
        NBSActionInstrumentation.onClickEventExit();
    }
}
