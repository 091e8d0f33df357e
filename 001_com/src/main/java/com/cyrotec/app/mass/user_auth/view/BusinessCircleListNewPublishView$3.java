/*
 * Clickable text span tied to a BusinessCircleListNewPublishView. It draws its text in one fixed
 * color with no underline. A click on it is only recorded by the analytics and log hooks and leads
 * to no navigation.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListNewPublishView$3 extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListNewPublishView publishView;

    BusinessCircleListNewPublishView$3(BusinessCircleListNewPublishView publishView) {
        this.publishView = publishView;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (!PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 10699, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
            super.updateDrawState(ds);
            // The color is set after super.updateDrawState so that it overrides the default link
            // color applied there. The int is a packed ARGB value, as Paint.setColor expects.
            ds.setColor(-10587494);
            ds.setUnderlineText(false);
        }
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View widget) {
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 10700, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        LocalLog.log(widget, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListNewPublishView$3");
        // Exit follows enter immediately because this span does nothing else when clicked.
        NBSActionInstrumentation.onClickEventExit();
    }
}
