/*
 * Styles a clickable run of comment text so it draws without underline, in a color looked up from
 * the enclosing view's resources. Its click records the tap for analytics and writes a local log
 * entry, doing nothing more. Both methods first hand the call to PatchProxy and return at once if
 * it reports the call as supported.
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

public class GossipItemCommentView$1 extends ClickableSpan {

    /**
     * Shared by both PatchProxy checks below, and the only static state in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Enclosing view, used only to reach resources when the span color is set.
     */
    final GossipItemCommentView outerView;

    GossipItemCommentView$1(GossipItemCommentView view) {
        outerView = view;
    }

    /**
     * Only reports the click; the span itself triggers no action.
     */
    @Override
    public void onClick(View widget) {
        // Tracking runs before the PatchProxy check, so the click is recorded even when that check
        // ends the method early.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 15642, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The enter and exit calls bracket the log call in this order.
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        LocalLog.log(widget, "com/cyrotec/app/mass/ymt_main/view/GossipItemCommentView$1");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Draws the text without underline and in a fixed color.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 15643, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base draw state is applied first so that the two settings below override it.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // The color is resolved through the outer view's resources each time the span is drawn.
        ds.setColor(outerView.getResources().getColor(2131099765));
    }
}
