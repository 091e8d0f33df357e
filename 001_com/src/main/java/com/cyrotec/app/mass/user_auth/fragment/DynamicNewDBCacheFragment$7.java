/*
 * Click listener for the QA header. It records an event tagged with the fragment's type and sends
 * logged-out users to SMS verification. Otherwise it jumps to the entity's target_url and removes
 * the QA header from the adapter.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user_auth.apiEntity.QaInfoEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DynamicNewDBCacheFragment$7 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicNewDBCacheFragment fragment;
    final QaInfoEntity val$entity;

    DynamicNewDBCacheFragment$7(DynamicNewDBCacheFragment dynamicNewDBCacheFragment, QaInfoEntity qaInfoEntity) {
        this.fragment = dynamicNewDBCacheFragment;
        this.val$entity = qaInfoEntity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9983, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/fragment/DynamicNewDBCacheFragment$7");
        // A null type is reported as an empty string.
        StatServiceUtil.trackEvent("business_circle_qa_info", "function", this.fragment.type == null ? "" : this.fragment.type);
        if (!PhoneNumberManager.getInstance().isLoggedIn()) {
            // The exit call must also be made on this early return, to pair with the enter call
            // above.
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getCurrentActivity(), false);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // A null or empty target_url skips the jump, but the header is still removed.
        if (!TextUtils.isEmpty(this.val$entity.target_url)) {
            PluginWorkHelper.jump(this.val$entity.target_url);
        }
        // Removal happens only for a logged-in click, so a logged-out click leaves the QA header
        // in place.
        if (this.fragment.placeholderView != null && this.fragment.adapter != null) {
            this.fragment.adapter.removeHeaderView(this.fragment.placeholderView);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
