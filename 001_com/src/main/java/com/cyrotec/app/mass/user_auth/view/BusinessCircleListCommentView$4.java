/*
 * Click handler for the comment action on a list entry. A verified phone number is required first:
 * without one, it opens SMS verification and stops there. With one, tapping a comment written by
 * someone else records a stat event and opens the dynamic's link with the input box requested.
 * Tapping one's own comment does nothing further. The analytics hook, patch-proxy check and
 * enter/exit instrumentation wrap the body as in the span handlers.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListCommentView$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListCommentView listView;
    final BusinessCircleCommentEntity commentEntity;
    final UserBusinessCircleEntity dynamicEntity;
    final String source;

    BusinessCircleListCommentView$4(BusinessCircleListCommentView businessCircleListCommentView, BusinessCircleCommentEntity businessCircleCommentEntity, UserBusinessCircleEntity userBusinessCircleEntity, String str) {
        this.listView = businessCircleListCommentView;
        this.commentEntity = businessCircleCommentEntity;
        this.dynamicEntity = userBusinessCircleEntity;
        this.source = str;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10635, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListCommentView$4");
            // Sent on every unpatched tap before the verification check, so it also counts taps
            // that end in verification.
            StatServiceUtil.trackEventWithValidation("comment_click", "function", "click");
            if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
                // The enclosing view supplies the Context; on this branch no stat event beyond the
                // one above is sent.
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.listView.getContext(), false);
            } else if (this.commentEntity.from_customer_id != UserInfoManager.getInstance().getCustomerId()) {
                StatServiceUtil.trackEventFull("dynamic_go_click", "click", this.dynamicEntity.style, this.source, null);
                // An empty URL skips the jump, yet the stat event above has already been sent.
                if (!TextUtils.isEmpty(this.dynamicEntity.target_url)) {
                    // The suffix starts with '&', so the result is a well-formed query only when
                    // target_url already contains '?'; for example "x?id=5" becomes
                    // "x?id=5&show_input=true".
                    PluginWorkHelper.jump(this.dynamicEntity.target_url + "&show_input=true");
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
