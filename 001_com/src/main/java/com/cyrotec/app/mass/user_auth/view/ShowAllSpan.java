/*
 * Clickable text span drawn in a fixed colour without underline. A tap on it runs only the
 * click-tracking, patch and logging hooks and does nothing else.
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

public class ShowAllSpan extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void updateDrawState(TextPaint ds) {
        // If a loaded patch supports this method, the styling below is skipped and the paint keeps
        // whatever the patch sets.
        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 10705, new Class[]{TextPaint.class},
                void.class).isSupported) {
            return;
        }
        // The superclass sets the link colour and underline first, so the two calls after it must
        // follow to override both.
        super.updateDrawState(ds);
        ds.setColor(0xff5e729a);  //设置内容颜色
        ds.setUnderlineText(false);  //设置是否有下划线
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10706, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Enter and exit are called back to back, so the span records a click with no work in
        // between.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListPublishView$1");
        NBSActionInstrumentation.onClickEventExit();
    }
}
