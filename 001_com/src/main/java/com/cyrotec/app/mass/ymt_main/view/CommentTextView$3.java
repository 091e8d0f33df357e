/*
 * Implements the expand span of a comment text view. A tap removes the text view's line limit and
 * then schedules a runnable that sets the view's spannableText again. Like the other spans, it
 * draws without an underline in the shared color resource. Tracking comes before the
 * patch-redirect check, and the work sits between the instrumentation enter and exit calls.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CommentTextView$3 extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommentTextView commentView;

    CommentTextView$3(CommentTextView view) {
        commentView = view;
    }

    @Override
    public void onClick(View widget) {
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 15502, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        LocalLog.log(widget, "com/cyrotec/app/mass/ymt_main/view/CommentTextView$3");
        // Integer.MAX_VALUE lifts the line limit completely, so later layout can show every line
        // of the text.
        commentView.textView.setMaxLines(Integer.MAX_VALUE);
        // The text is not reset within this click. It is set again 100 ms later through the view's
        // handler, after setMaxLines has taken effect.
        commentView.handler.postDelayed(new CommentTextView$3$1(this), 100L);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 15503, new Class[]{TextPaint.class},
                void.class).isSupported) {
            return;
        }
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(commentView.getResources().getColor(2131099690));
    }
}
