/*
 * Implements a clickable text span for a comment detail view. Tapping it opens the user card for
 * the view's toCustomerId, and its text is drawn without an underline in one color resource. A
 * click is reported to the analytics helper first and then checked against the patch redirect; the
 * real work runs between the instrumentation enter and exit calls.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class CommentDetailView$1 extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The owning view is read at click and draw time, so the current toCustomerId and resources
     * are used, not values captured when the span was built.
     */
    final CommentDetailView detailView;

    CommentDetailView$1(CommentDetailView view) {
        detailView = view;
    }

    @Override
    public void onClick(View widget) {
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        // trackViewOnClick has already run by this point, so a click handled by a redirect is
        // still tracked, but onClickEventEnter is skipped.
        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 15492, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        LocalLog.log(widget, "com/cyrotec/app/mass/ymt_main/view/CommentDetailView$1");
        // A toCustomerId of zero means there is no target, so no card opens; the exit call below
        // still runs and stays paired with the enter call.
        if (detailView.toCustomerId != 0) {
            PluginWorkHelper.showUserCard(detailView.toCustomerId);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 15493, new Class[]{TextPaint.class},
                void.class).isSupported) {
            return;
        }
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(detailView.getResources().getColor(2131099765));
    }
}
