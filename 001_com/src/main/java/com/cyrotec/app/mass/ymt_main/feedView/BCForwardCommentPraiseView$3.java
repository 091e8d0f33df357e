/*
 * Handles a praise tap for a captured entity. It records a "praise_click" event tagged with the
 * entity's style and requires either a customer id or a phone number. It then shows a progress
 * dialog and sends an asynchronous BusinessCircleAddPraiseRequest. The callback for that request,
 * BCForwardCommentPraiseView$3$1, reads this listener's entity and owner. The dialog is opened
 * here and closed in that callback, or closed here directly when the request cannot be built.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BCForwardCommentPraiseView$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleEntity entity;
    /**
     * Tag passed to API.sendAsyncToTag together with the request.
     */
    final String sourceTag;
    final BCForwardCommentPraiseView owner;

    BCForwardCommentPraiseView$3(BCForwardCommentPraiseView owner, UserBusinessCircleEntity entity, String sourceTag) {
        this.owner = owner;
        this.entity = entity;
        this.sourceTag = sourceTag;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13732, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BCForwardCommentPraiseView$3");
        // An empty style ends the click before the stat event, so an entity without a style is
        // neither tracked nor praised.
        if (TextUtils.isEmpty(this.entity.style)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        StatServiceUtil.trackEvent("praise_click", "function", this.entity.style);
        // Verification is demanded only when both checks fail, meaning the customer id is 0 and
        // there is no phone number. Either one alone lets the praise go ahead.
        if (UserInfoManager.getInstance().getCustomerId() == 0 && !PhoneNumberManager.getInstance().hasPhoneNumber()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.owner.getContext(), false);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).showProgressDialog();
        if (TextUtils.isEmpty(this.entity.customer_id) || TextUtils.isEmpty(this.entity.dynamic_id)) {
            // 无法发起请求，关闭刚显示的进度框
            ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).dismissProgressDialog();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // Both ids are parsed from the entity's strings as long values. A new callback is made for
        // each click and keeps this listener, so it can update the same entity and view.
        API.sendAsyncToTag(new UserInfoApi.BusinessCircleAddPraiseRequest(Long.parseLong(this.entity.customer_id), Long.parseLong(this.entity.dynamic_id)),
                new BCForwardCommentPraiseView$3$1(this), this.sourceTag);
        NBSActionInstrumentation.onClickEventExit();
    }
}
