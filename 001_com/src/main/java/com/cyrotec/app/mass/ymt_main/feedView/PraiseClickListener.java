/*
 * Handles a tap on the praise button of one BCForwardCommentPraiseView. One instance is created on
 * each setUpData and keeps that bind's view, entity and request tag. A tap passes the double-click
 * filter and needs a non-empty style, which is also the value of the tracked event. The user must
 * then have a customer id or a bound phone number. Finally the progress dialog is shown and the
 * praise request is sent, with PraiseCallback handling the reply. Every path after the
 * instrumentation enter call ends with onClickEventExit.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
class PraiseClickListener implements View.OnClickListener {
    final BCForwardCommentPraiseView praiseView;
    final UserBusinessCircleEntity entity;
    final String tag;

    PraiseClickListener(BCForwardCommentPraiseView bcForwardCommentPraiseView, UserBusinessCircleEntity entity, String tag) {
        praiseView = bcForwardCommentPraiseView;
        this.entity = entity;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BCForwardCommentPraiseView$3");
        // With an empty style nothing happens, and not even the click is tracked.
        if (TextUtils.isEmpty(entity.style)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        StatServiceUtil.trackEventWithValidation("praise_click", "function", entity.style);

        // Verification is required only when both are missing: a customer id of 0 and no bound
        // phone. Either one is enough to go on.
        if (UserInfoManager.getInstance().getCustomerId() == 0
                && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", praiseView.getContext(), false);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The progress dialog shows only when the request goes out, and PraiseCallback dismisses
        // it. The ids are parsed as long, so non-numeric values throw NumberFormatException.
        if (!TextUtils.isEmpty(entity.customer_id) && !TextUtils.isEmpty(entity.dynamic_id)) {
            ((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();
            // tag is passed to API.fetchWithCallback unchanged, together with the callback that
            // updates this listener's view.
            API.fetchWithCallback(new UserInfoApi.BusinessCircleAddPraiseRequest(Long.parseLong(entity.customer_id), Long.parseLong(entity.dynamic_id)), new PraiseCallback(PraiseClickListener.this), tag);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // When either id is empty, no request is sent and no dialog is shown.
        NBSActionInstrumentation.onClickEventExit();
    }
}
