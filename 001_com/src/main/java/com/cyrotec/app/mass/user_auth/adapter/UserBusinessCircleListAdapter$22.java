/*
 * Click handler for the comment action on a list entry. It tracks the click tagged with the
 * adapter's source and requires a verified phone number. It then records the clicked position in
 * adapter.index and opens the entry's target_url with a flag that asks the page to show its
 * comment input.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserBusinessCircleListAdapter$22 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleEntity entity;
    final int position;
    final UserBusinessCircleListAdapter adapter;

    UserBusinessCircleListAdapter$22(UserBusinessCircleListAdapter adapter, int position, UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.position = position;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9675, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$22");

        // The label is built by concatenation: source "home" gives "type_home_list", and a null
        // source gives "type_null_list".
        StatServiceUtil.trackEventWithValidation("comment_click", "function", "type_" + this.adapter.source + "_list");
        // Unverified users go to SMS verification and return before adapter.index changes, unlike
        // $2, which sets the index on every click.
        if (!PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.adapter.mContext, false);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        this.adapter.index = this.position;

        if (!TextUtils.isEmpty(this.entity.target_url)) {
            // The flag is appended with &, which expects target_url to already carry a query:
            // "page?id=5" becomes "page?id=5&show_input=true". An empty or null target_url opens
            // nothing.
            PluginWorkHelper.jump(this.entity.target_url + "&show_input=true");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
