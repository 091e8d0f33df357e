/*
 * Click listener that posts, on each click, the event name and payload fixed at construction to
 * the shared RxEvents bus. The click is tracked first, then a patch set in changeQuickRedirect may
 * take over, and otherwise the post is logged and wrapped in an instrumentation enter/exit pair.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleRefreshView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleRefreshView parentView;
    /**
     * Event key and payload come from the constructor and are posted unchanged on every click.
     */
    final String eventName;
    final String eventData;

    BusinessCircleRefreshView$1(BusinessCircleRefreshView businessCircleRefreshView, String str, String str2) {
        this.parentView = businessCircleRefreshView;
        this.eventName = str;
        this.eventData = str2;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Tracking has already run here, so a handled patch call skips only the logging and the
        // post.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10797, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v,"com/cyrotec/app/mass/user_auth/view/BusinessCircleRefreshView$1");
        RxEvents.getInstance().post(this.eventName, this.eventData);
        NBSActionInstrumentation.onClickEventExit();
    }
}
