/*
 * Clickable text span for the business-circle video view. It draws its text in a fixed colour with
 * no underline, and on a tap it only records click analytics and a local log entry. Like the other
 * listener in this view, each method first offers the call to a loaded patch and returns early if
 * one handled it.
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

public class BusinessCircleVideoView$2 extends ClickableSpan {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleVideoView outerView;

    BusinessCircleVideoView$2(BusinessCircleVideoView view) {
        outerView = view;
    }

    /**
     * Runs whenever the span is drawn. Calling super first applies the default link styling, and
     * the two lines after it override that styling's colour and underline.
     */
    public void updateDrawState(TextPaint paint) {
        if (PatchProxy.proxy(new Object[]{
                paint
        }, this, changeQuickRedirect, false, 10846, new Class[]{
                TextPaint.class
        }, Void.TYPE).isSupported) {
            return;
        } else {
            super.updateDrawState(paint);
            // Opaque ARGB colour that replaces the link colour set by super.
            paint.setColor(0xFF5E729A);
            paint.setUnderlineText(false);
            return;
        }
    }

    public void onClick(final View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 10847, new Class[]{
                View.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // Only logging sits between enter and exit, so a tap on this span changes no view or data
        // state.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoView$2");
        NBSActionInstrumentation.onClickEventExit();
    }
}
