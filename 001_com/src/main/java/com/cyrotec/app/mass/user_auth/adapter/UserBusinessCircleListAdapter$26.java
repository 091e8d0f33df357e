/*
 * Renders part of a comment line as a tappable link and, on tap, opens the user card of the person
 * the comment replies to, read from to_customer_id. It is built the same way as the sender span,
 * from the adapter, the comment, a source string and the circle entry, and those fields never
 * change afterwards. updateDrawState gives the link a fixed colour with no underline. onClick
 * tracks the tap, then calls PluginWorkHelper.showUserCard with the reply-target id, the current
 * activity, the source, and a value the adapter derives from the circle entry.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserBusinessCircleListAdapter$26 extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Enclosing adapter, used only through access$11800 to turn circleEntity into the final
     * argument for showUserCard.
     */
    final UserBusinessCircleListAdapter adapter;
    final BusinessCircleCommentEntity commentEntity;
    final String source;
    final UserBusinessCircleEntity circleEntity;

    UserBusinessCircleListAdapter$26(UserBusinessCircleListAdapter adapter, BusinessCircleCommentEntity businessCircleCommentEntity, String str, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.adapter = adapter;
        this.commentEntity = businessCircleCommentEntity;
        this.source = str;
        this.circleEntity = userBusinessCircleEntity;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // A supported PatchProxy result means a patch has handled the call, so the method returns
        // without styling the text.
        if (PatchProxy.proxy(new Object[]{textPaint}, this, changeQuickRedirect, false, 9680, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
            return;
        }
        super.updateDrawState(textPaint);
        // Same colour constant as the sender span, so both names in a reply are drawn alike; the
        // underline is turned off.
        textPaint.setColor(-10587494);
        textPaint.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // Click tracking comes before the patch check and so also covers clicks that a patch
        // handles.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 9681, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        LocalLog.log(widget, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$26");
        // A comment with no reply target carries zero here, and then no card is opened.
        if (this.commentEntity.to_customer_id != 0) {
            PluginWorkHelper.showUserCard(this.commentEntity.to_customer_id, BaseYMTApp.getApp().getCurrentActivity(), this.source, UserBusinessCircleListAdapter.access$11800(this.adapter, this.circleEntity));
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
