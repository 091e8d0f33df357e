/*
 * Clickable span for the name of the user a comment replies to: it draws that name in a fixed
 * color without underline and, on tap, opens that user's card. It mirrors the sender span but
 * reads to_customer_id instead of from_customer_id. The comment, the source string and the parent
 * dynamic's stat tag are fixed at construction. Drawing and clicking each defer to the patch proxy
 * and run their own code only when no patch supports the call.
 */
package com.cyrotec.app.mass.user_auth.view;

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

public class BusinessCircleListCommentView$3 extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListCommentView listView;
    final BusinessCircleCommentEntity commentEntity;
    final String source;
    final UserBusinessCircleEntity dynamicEntity;

    BusinessCircleListCommentView$3(BusinessCircleListCommentView businessCircleListCommentView, BusinessCircleCommentEntity businessCircleCommentEntity, String str, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.listView = businessCircleListCommentView;
        this.commentEntity = businessCircleCommentEntity;
        this.source = str;
        this.dynamicEntity = userBusinessCircleEntity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // If a patch claims this call, neither the base style nor the overrides below are applied.
        if (!PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 10633, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
            // The super call must come first; setting color and underline afterwards is what
            // replaces the default link look.
            super.updateDrawState(ds);
            ds.setColor(-10587494);
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10634, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListCommentView$3");
            // A reply target id of 0 means the comment addresses no one, so nothing opens; only
            // the tracking calls above have run.
            if (this.commentEntity.to_customer_id != 0) {
                // The page is fetched at tap time and the dynamic's stat tag is forwarded with the
                // source, so the card request is attributed to this list.
                PluginWorkHelper.showUserCard(this.commentEntity.to_customer_id, BaseYMTApp.getInstance().getCurrentPage(), this.source, this.dynamicEntity.getStag());
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
