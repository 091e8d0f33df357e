/*
 * Handles a tap on the follow button of one recommended customer. After analytics, it stops in two
 * cases: when the user has no phone number it sends them to SMS verification, and when the
 * customer is the user themself it shows a toast. Otherwise it shows a progress dialog and starts
 * the request through PluginWorkHelper.addInPhoneBook, storing the returned subscription on the
 * outer view. The callback BusinessCircleRecommendFollowView$3$1 later releases that subscription
 * and schedules the runnable that restyles followButton.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowCustomerInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleRecommendFollowView$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCustomerInfoEntity customer;
    /**
     * Button that the result runnable restyles and detaches from this listener after a successful
     * follow.
     */
    final TextView followButton;
    final UserBusinessCircleEntity userBusinessCircleEntity;
    final BusinessCircleRecommendFollowView outerView;

    BusinessCircleRecommendFollowView$3(BusinessCircleRecommendFollowView view, FollowCustomerInfoEntity followCustomerInfoEntity, TextView textView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.outerView = view;
        this.customer = followCustomerInfoEntity;
        this.followButton = textView;
        this.userBusinessCircleEntity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A handled patch returns before onClickEventEnter, so no matching exit call is owed.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10791, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleRecommendFollowView$3");
        // This event is sent on every unpatched tap, including taps that stop at the checks below.
        StatServiceUtil.trackEvent("recommend_follow_module", "function", "add_recommend_follow");
        if (!PhoneNumberManager.getInstance().hasPhoneNumber()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.outerView.getContext(), false);
            // Each early return pairs with the onClickEventEnter call above.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Comparing ids stops a self-follow before any dialog is shown or request is started.
        if (UserInfoManager.getInstance().getCustomerId() == this.customer.client_customer_id) {
            ToastUtil.show("\u4e0d\u80fd\u5173\u6ce8\u81ea\u5df1\uff01");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        ((YmtPluginActivity) BaseYMTApp.getApp().getCurrentActivity()).showProgressDialog();
        BusinessCircleRecommendFollowView$3$1 callback = new BusinessCircleRecommendFollowView$3$1(this);
        // The subscription is kept on the outer view so the callback can unsubscribe it when the
        // result arrives; a second tap before then overwrites the field.
        this.outerView.subscription = PluginWorkHelper.addInPhoneBook(this.customer.client_customer_id, "", "", callback, "", this.userBusinessCircleEntity.getStag());
        NBSActionInstrumentation.onClickEventExit();
    }
}
