/*
 * Implements a clickable span for the recipient's name in a comment reply. Tapping it opens the
 * user card for the reply's to_customer_id, with the app's current page and the reply's oStag. Its
 * draw state matches the sender span: no underline, and the same color resource. Analytics
 * tracking comes before the patch-redirect check, and the card call is bracketed by
 * instrumentation enter and exit.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CommentTextView$2 extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommentTextView commentView;

    CommentTextView$2(CommentTextView view) {
        commentView = view;
    }

    @Override
    public void onClick(View widget) {
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 15500, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        LocalLog.log(widget, "com/cyrotec/app/mass/ymt_main/view/CommentTextView$2");
        // The reply is read when the tap happens, not when the span is built. Only the customer id
        // differs from the sender span.
        PluginWorkHelper.showUserCard(commentView.reply.to_customer_id, BaseYMTApp.getApp().getCurrentPage(), "", commentView.reply.oStag);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 15501, new Class[]{TextPaint.class},
                void.class).isSupported) {
            return;
        }
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // This uses the same color resource as the sender and expand spans, so all clickable parts
        // of a comment look alike.
        ds.setColor(commentView.getResources().getColor(2131099690));
    }
}
