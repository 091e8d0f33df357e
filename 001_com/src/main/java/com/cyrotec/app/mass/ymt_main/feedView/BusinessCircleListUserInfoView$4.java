/*
 * Click handler for the add button in the hot list. It records a hot_circle_add stat event, sends
 * unverified users to SMS verification and refuses to add the signed-in user. It then shows a
 * progress dialog and calls addInPhoneBook with the entity's dynamic id. The subscription goes
 * into the view's hotAddSubscription, which the callback later unsubscribes before a UI-thread
 * Runnable updates the entity and calls setData.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListUserInfoView$4
implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListUserInfoView owner;
    final UserBusinessCircleEntity entity;
    /**
     * Carried through the callback chain so setData can redraw with the same stat source.
     */
    final String statSource;

    BusinessCircleListUserInfoView$4(BusinessCircleListUserInfoView view, UserBusinessCircleEntity entity, String statSource) {
        this.owner = view;
        this.entity = entity;
        this.statSource = statSource;
    }
    
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A supported patch result ends the click before any instrumentation, stat event or
        // request.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13840, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$4");
        StatServiceUtil.trackEventWithValidation("hot_circle_add", "", "");
        // When PhoneNumberManager.getInstance().hasPhoneNumberVerified() is false, the user goes to SMS verification. Every early
        // return calls onClickEventExit.
        if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.owner.getContext(), false);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The ids are compared as longs, so "0042" and 42 count as the same customer; customer_id
        // must parse or parseLong throws.
        if (UserInfoManager.getInstance().getCustomerId() == Long.parseLong(this.entity.customer_id)) {
            ToastUtil.show("\u4e0d\u80fd\u5173\u6ce8\u81ea\u5df1\uff01");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        ((YmtPluginActivity)BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();
        BusinessCircleListUserInfoView$4$1 callback = new BusinessCircleListUserInfoView$4$1(this);
        // Unlike the circle-list handler, this passes entity.dynamic_id; the dialog shown just
        // before is dismissed by the callback's Runnable.
        this.owner.hotAddSubscription = PluginWorkHelper.addInPhoneBook(Long.parseLong(this.entity.customer_id), this.entity.dynamic_id, callback, "", this.entity.getStag());
        NBSActionInstrumentation.onClickEventExit();
    }
}
