/*
 * Click listener for the bottom comment control. It records analytics, logs the click and opens
 * the comment input. Sensors tracking runs before the Robust patch check, so the click is counted
 * even when a patch takes over the rest of the method.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DynamicDetailActivity$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDetailActivity activity;

    DynamicDetailActivity$2(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        Class[] argTypes = new Class[]{View.class};
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12624, argTypes, Void.TYPE).isSupported) {
            return;
        }
        // The NBS enter call here and the exit call at the end bracket the handled work. A patched
        // return above skips both.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/activity/DynamicDetailActivity$2");
        // The event is recorded before the input is shown.
        StatServiceUtil.trackEvent("bc_detail", "function", "comment_bottom");
        activity.showCommentInput(false);
        NBSActionInstrumentation.onClickEventExit();
    }

}
