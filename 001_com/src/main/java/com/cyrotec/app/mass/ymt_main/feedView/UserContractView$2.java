package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserContractView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserContractView owner;
    final UserBusinessCircleEntity entity;

    UserContractView$2(UserContractView object, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.owner = object;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14176, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Enter and exit bracket the handler; only an unparseable customer id is caught between
        // them, so any other failure here skips the exit call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/UserContractView$2");
        // customer_id must parse as a long; an empty, missing or non-numeric id opens no chat.
        Long customerId;
        try {
            customerId = Long.valueOf(entity.customer_id);
        } catch (NumberFormatException e) {
            customerId = null;
        }
        if (customerId != null) {
            owner.startChat(customerId, entity.nick_name, entity.getStag());
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
