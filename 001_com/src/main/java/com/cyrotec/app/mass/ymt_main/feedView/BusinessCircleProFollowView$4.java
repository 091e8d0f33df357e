/*
 * Handles the follow button of a recommended customer. After logging an analytics event it stops
 * early in two cases: when no phone number is bound, where it opens SMS verification instead, or
 * when the customer is the signed-in user. Otherwise it shows a progress dialog and calls
 * PluginWorkHelper.addInPhoneBook with a BusinessCircleProFollowView$4$1 callback. The returned
 * subscription is stored on the owner view so the callback can release it.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.FollowCustomerInfoEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleProFollowView$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleProFollowView owner;
    final FollowCustomerInfoEntity customer;
    /**
     * The tapped button is passed down so that the result handler can change its text, icon,
     * background and listener.
     */
    final TextView followBtn;
    final UserBusinessCircleEntity userEntity;

    BusinessCircleProFollowView$4(BusinessCircleProFollowView owner, FollowCustomerInfoEntity customer, TextView followBtn,
            UserBusinessCircleEntity userEntity) {
        this.owner = owner;
        this.customer = customer;
        this.followBtn = followBtn;
        this.userEntity = userEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13871, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleProFollowView$4");
        StatServiceUtil.trackEvent("recommend_follow_module", "function", "add_probably_follow");
        // Phone binding is checked first, so an unbound user is sent to verification even when the
        // customer is themselves.
        if (!PhoneNumberManager.getInstance().isPhoneBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", owner.getContext(), false);
            // Each early return calls onClickEventExit itself, which keeps the onClickEventEnter
            // above paired.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // Matching ids mean the customer is the current user. That case is refused with a toast
        // before any dialog or request.
        if (UserInfoManager.getInstance().getCustomerId() == customer.client_customer_id) {
            ToastUtil.show("不能关注自己！");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        ((YmtPluginActivity) (BaseYMTApp.getApp().getCurrentActivity())).showProgressDialog();
        BusinessCircleProFollowView$4$1 callback = new BusinessCircleProFollowView$4$1(this);

        // The subscription is kept on the owner view, where BusinessCircleProFollowView$4$1
        // unsubscribes it and sets it to null once the result arrives.
        owner.subscription = PluginWorkHelper.addInPhoneBook(customer.client_customer_id, "", "", callback, "", userEntity.getStag());
        NBSActionInstrumentation.onClickEventExit();
    }
}
