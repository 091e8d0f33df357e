/*
 * Click handler for the follow button on a list entry. After tracking the click, it sends users
 * without a verified phone number to SMS verification and refuses to let users follow their own
 * id. Otherwise it shows a progress dialog and calls PluginWorkHelper.addInPhoneBook with a $20$1
 * callback. The returned subscription is stored in adapter.refreshSubscription; $20$1 later
 * cancels it before $20$1$1 dismisses the dialog and updates the row.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserBusinessCircleListAdapter$20 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleEntity entity;
    final UserBusinessCircleListAdapter adapter;

    UserBusinessCircleListAdapter$20(UserBusinessCircleListAdapter adapter, UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9671, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$20");

        StatServiceUtil.trackEventWithValidation("hot_circle_add", "", "");
        // Unverified users are redirected and the follow is not attempted; the early return pairs
        // with onClickEventExit.
        if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.adapter.mContext, false);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Compares the logged-in customer id with the entry's: if the user is 1024 and customer_id
        // is "1024", the toast shows and no dialog or request follows. A null customer_id skips
        // this check.
        if (this.entity.customer_id != null && UserInfoManager.getInstance().getCustomerId() == Long.parseLong(this.entity.customer_id)) {
            // 不能关注自己
            ToastUtil.show("不能关注自己！");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // Shown only when an activity is set; $20$1$1 dismisses it under the same condition.
        if (this.adapter.activity != null) {
            ((YmtPluginActivity) this.adapter.activity).showProgressDialog();
        }

        SimpleEventCallback callback = new UserBusinessCircleListAdapter$20$1(this);
        if (this.entity.customer_id != null) {
            // The last argument is the page id derived from stag_url_add_focus, or "" when that
            // URL is null or yields no id, so null is never passed there.
            this.adapter.refreshSubscription = PluginWorkHelper.addInPhoneBook(Long.parseLong(this.entity.customer_id), this.entity.dynamic_id, callback, "",
                    this.entity.stag_url_add_focus != null && this.adapter.getDynamicPageId(this.entity.stag_url_add_focus) != null ? this.adapter.getDynamicPageId(this.entity.stag_url_add_focus) : "");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
